/*
 * Wires PlayBackActivity's view fields and click handlers to views found under one root, and
 * undoes that wiring in unbind. The constructor looks up each view by id, casts it where the
 * activity keeps a field, and sends taps to onViewClicked or onHorizontalViewClicked. Every
 * clickable view is also kept in a private field here, so unbind can detach its listener even when
 * the activity has no field for it. The binding is used once: after unbind, the target is gone and
 * a second call throws.
 */
package com.garlaza.dvrapp.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlaza.dvrapp.R;
import com.garlaza.dvrapp.play.PlayBackLayout;
import com.garlaza.dvrapp.play.SeekTimeBar;
import com.garlaza.dvrapp.widget.ModuleView;

public class PlayBackActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind, so it also shows whether unbind has already run.
   */
  private PlayBackActivity target;

  /**
   * This and the View fields below hold the clickable views only so that unbind can remove their
   * listeners; they are never read for anything else.
   */
  private View viewPlayPause;

  private View viewPlayPauseHorizontal;

  private View viewSegmentation;

  private View viewSegmentationHorizontal;

  private View viewBackup;

  private View viewTimeline;

  private View ivCloseFuncPannel2;

  private View viewPlaySlow;

  private View viewPlayFast;

  private View viewStop;

  private View leftRl;

  private View rightRl;

  private View viewBackupHorizontal;

  private View viewTimelineHorizontal;

  private View viewPlaySlowHorizontal;

  private View viewPlayFastHorizontal;

  private View viewStopHorizontal;

  /**
   * Uses the window's decor view as the search root, so any id in the activity's content can be
   * found.
   */
  public PlayBackActivity_ViewBinding(PlayBackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The source view must already contain every id looked up here; a missing id or a view of the
   * wrong type makes the matching ButterKnife lookup throw, naming the field or method from the
   * description string.
   */
  public PlayBackActivity_ViewBinding(final PlayBackActivity target, View source) {
    this.target = target;

    View view;
    // A plain field with no click handler needs only one lookup that finds and casts in a single
    // step.
    target.iv_snap = Utils.findRequiredViewAsType(source, R.id.iv_snap, "field 'iv_snap'", ImageView.class);
    target.rl_title = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rl_title'", RelativeLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_channel = Utils.findRequiredViewAsType(source, R.id.tv_channel, "field 'tv_channel'", TextView.class);
    target.playback_function_horizontal = Utils.findRequiredViewAsType(source, R.id.playback_function_horizontal, "field 'playback_function_horizontal'", LinearLayout.class);
    target.fl_playbackLayout = Utils.findRequiredViewAsType(source, R.id.fl_playbackLayout, "field 'fl_playbackLayout'", FrameLayout.class);
    target.playbackLayout = Utils.findRequiredViewAsType(source, R.id.playbackLayout, "field 'playbackLayout'", PlayBackLayout.class);
    // A view that needs both a field and a handler is found once, untyped, then cast for the
    // field, so the same object gets the listener.
    view = Utils.findRequiredView(source, R.id.view_play_pause, "field 'view_play_pause' and method 'onViewClicked'");
    target.view_play_pause = Utils.castView(view, R.id.view_play_pause, "field 'view_play_pause'", ModuleView.class);
    viewPlayPause = view;
    // ButterKnife's debouncing listener ignores further clicks until the main thread has run its
    // reset, so a fast double tap calls the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Ids ending in _horizontal are sent to onHorizontalViewClicked, while the others go to
    // onViewClicked; both methods receive the tapped view and must branch on its id.
    view = Utils.findRequiredView(source, R.id.view_play_pause_horizontal, "field 'view_play_pause_horizontal' and method 'onHorizontalViewClicked'");
    target.view_play_pause_horizontal = Utils.castView(view, R.id.view_play_pause_horizontal, "field 'view_play_pause_horizontal'", ModuleView.class);
    viewPlayPauseHorizontal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHorizontalViewClicked(v);
      }
    });
    // The field is viewSegmentation, although its id is view_segmentation; renaming either side
    // means editing both the cast and the unbind line.
    view = Utils.findRequiredView(source, R.id.view_segmentation, "field 'viewSegmentation' and method 'onViewClicked'");
    target.viewSegmentation = Utils.castView(view, R.id.view_segmentation, "field 'viewSegmentation'", ModuleView.class);
    viewSegmentation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_segmentation_horizontal, "field 'view_segmentation_horizontal' and method 'onHorizontalViewClicked'");
    target.view_segmentation_horizontal = Utils.castView(view, R.id.view_segmentation_horizontal, "field 'view_segmentation_horizontal'", ModuleView.class);
    viewSegmentationHorizontal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHorizontalViewClicked(v);
      }
    });
    // The seek bar and the two ConstraintLayout panels are only looked up; they get no click
    // handling from this class.
    target.seekTimeBar = Utils.findRequiredViewAsType(source, R.id.seekTimeBar, "field 'seekTimeBar'", SeekTimeBar.class);
    target.funcPannel2 = Utils.findRequiredViewAsType(source, R.id.funcPannel2, "field 'funcPannel2'", ConstraintLayout.class);
    target.funcPannel1 = Utils.findRequiredViewAsType(source, R.id.funcPannel1, "field 'funcPannel1'", ConstraintLayout.class);
    // From here on, views get a handler but no target field. The activity sees them only as the v
    // argument and must tell them apart by id.
    view = Utils.findRequiredView(source, R.id.view_backup, "method 'onViewClicked'");
    viewBackup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_timeline, "method 'onViewClicked'");
    viewTimeline = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The close button for funcPannel2 goes to onViewClicked, so that method also handles hiding
    // or closing the second panel.
    view = Utils.findRequiredView(source, R.id.iv_close_funcPannel2, "method 'onViewClicked'");
    ivCloseFuncPannel2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_play_slow, "method 'onViewClicked'");
    viewPlaySlow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_play_fast, "method 'onViewClicked'");
    viewPlayFast = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_stop, "method 'onViewClicked'");
    viewStop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // left_rl and right_rl go to onViewClicked, the same as the other ids without the _horizontal
    // suffix.
    view = Utils.findRequiredView(source, R.id.left_rl, "method 'onViewClicked'");
    leftRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.right_rl, "method 'onViewClicked'");
    rightRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // From here on, the _horizontal twins of backup, timeline, slow, fast and stop follow the same
    // pattern but call onHorizontalViewClicked.
    view = Utils.findRequiredView(source, R.id.view_backup_horizontal, "method 'onHorizontalViewClicked'");
    viewBackupHorizontal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHorizontalViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_timeline_horizontal, "method 'onHorizontalViewClicked'");
    viewTimelineHorizontal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHorizontalViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_play_slow_horizontal, "method 'onHorizontalViewClicked'");
    viewPlaySlowHorizontal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHorizontalViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_play_fast_horizontal, "method 'onHorizontalViewClicked'");
    viewPlayFastHorizontal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHorizontalViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_stop_horizontal, "method 'onHorizontalViewClicked'");
    viewStopHorizontal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHorizontalViewClicked(v);
      }
    });
  }

  /**
   * Must run at most once, after the constructor, and typically when the activity is being torn
   * down.
   */
  @Override
  public void unbind() {
    PlayBackActivity target = this.target;
    // A second call fails fast here, before touching views whose private references are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a repeated call hits the check above instead of dereferencing
    // nulled fields.
    this.target = null;

    // Nulling the activity's fields drops its references to the views, so the view tree is not
    // kept alive through them.
    target.iv_snap = null;
    target.rl_title = null;
    target.tv_title = null;
    target.tv_channel = null;
    target.playback_function_horizontal = null;
    target.fl_playbackLayout = null;
    target.playbackLayout = null;
    target.view_play_pause = null;
    target.view_play_pause_horizontal = null;
    target.viewSegmentation = null;
    target.view_segmentation_horizontal = null;
    target.seekTimeBar = null;
    target.funcPannel2 = null;
    target.funcPannel1 = null;

    // Each listener's anonymous class holds the activity, so removing it breaks the path from view
    // back to activity before the reference is dropped.
    viewPlayPause.setOnClickListener(null);
    viewPlayPause = null;
    viewPlayPauseHorizontal.setOnClickListener(null);
    viewPlayPauseHorizontal = null;
    viewSegmentation.setOnClickListener(null);
    viewSegmentation = null;
    viewSegmentationHorizontal.setOnClickListener(null);
    viewSegmentationHorizontal = null;
    viewBackup.setOnClickListener(null);
    viewBackup = null;
    viewTimeline.setOnClickListener(null);
    viewTimeline = null;
    ivCloseFuncPannel2.setOnClickListener(null);
    ivCloseFuncPannel2 = null;
    viewPlaySlow.setOnClickListener(null);
    viewPlaySlow = null;
    viewPlayFast.setOnClickListener(null);
    viewPlayFast = null;
    viewStop.setOnClickListener(null);
    viewStop = null;
    leftRl.setOnClickListener(null);
    leftRl = null;
    rightRl.setOnClickListener(null);
    rightRl = null;
    viewBackupHorizontal.setOnClickListener(null);
    viewBackupHorizontal = null;
    viewTimelineHorizontal.setOnClickListener(null);
    viewTimelineHorizontal = null;
    viewPlaySlowHorizontal.setOnClickListener(null);
    viewPlaySlowHorizontal = null;
    viewPlayFastHorizontal.setOnClickListener(null);
    viewPlayFastHorizontal = null;
    viewStopHorizontal.setOnClickListener(null);
    viewStopHorizontal = null;
  }
}
