/*
 * Binds a PlayActivity to the views of its playback screen and wires their clicks. Vertical-layout
 * controls (channel grids, image quality, control, search and the left and right areas) send
 * clicks to onViewClicked. The horizontal versions send clicks to onHorizontalViewClicked. Every
 * clickable view is also kept in a field of this binding, which lets unbind detach its listener
 * after the activity's fields are nulled. Construction must come first, and unbind may run only
 * once.
 */
package com.garlaza.dvrapp.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlaza.dvrapp.R;
import com.garlaza.dvrapp.play.PlayLayout;
import com.garlaza.dvrapp.widget.ModuleView;

/**
 * A null target marks bindings already cleared. The View fields below exist only so that unbind
 * can remove the fourteen click listeners set in the constructor.
 */
public class PlayActivity_ViewBinding implements Unbinder {
  private PlayActivity target;

  /**
   * Holds the same object as target.channel1, but typed as View and owned by the binding, so it
   * survives the activity's fields being nulled.
   */
  private View channel1;

  private View channel4;

  private View channel9;

  private View channel16;

  private View channel1Horizontal;

  private View channel4Horizontal;

  private View channel9Horizontal;

  private View channel16Horizontal;

  private View imagequality;

  private View imagequalityHorizontal;

  private View control;

  /**
   * viewSearch, leftRl and rightRl have no counterpart field in the activity; these references are
   * the only way unbind can reach their listeners.
   */
  private View viewSearch;

  private View leftRl;

  private View rightRl;

  /**
   * Searches the window's decor view, so the content view must already be set or the first
   * required lookup throws.
   */
  public PlayActivity_ViewBinding(PlayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws an IllegalStateException naming the field or method when the id is
   * missing, and castView throws when the view is not of the declared type, so every id below must
   * exist in every layout variant this activity uses.
   */
  public PlayActivity_ViewBinding(final PlayActivity target, View source) {
    this.target = target;

    View view;
    target.linearLayout_horizontal = Utils.findRequiredViewAsType(source, R.id.linearLayout_horizontal, "field 'linearLayout_horizontal'", LinearLayout.class);
    target.linearLayout_vertical = Utils.findRequiredViewAsType(source, R.id.linearLayout_vertical, "field 'linearLayout_vertical'", LinearLayout.class);
    // One lookup both fills the field and attaches the handler, which is why the description names
    // the field and onViewClicked together.
    view = Utils.findRequiredView(source, R.id.channel_1, "field 'channel1' and method 'onViewClicked'");
    target.channel1 = Utils.castView(view, R.id.channel_1, "field 'channel1'", ModuleView.class);
    channel1 = view;
    // The debouncing listener disables itself until a runnable it posts to the main thread
    // re-enables it, so a fast double tap on a channel button fires one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.channel_4, "field 'channel4' and method 'onViewClicked'");
    target.channel4 = Utils.castView(view, R.id.channel_4, "field 'channel4'", ModuleView.class);
    channel4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.channel_9, "field 'channel9' and method 'onViewClicked'");
    target.channel9 = Utils.castView(view, R.id.channel_9, "field 'channel9'", ModuleView.class);
    channel9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.channel_16, "field 'channel16' and method 'onViewClicked'");
    target.channel16 = Utils.castView(view, R.id.channel_16, "field 'channel16'", ModuleView.class);
    channel16 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The alarm variants of the channel buttons are bound as fields only and receive no listener
    // from this binding.
    target.channel_1_alarm = Utils.findRequiredViewAsType(source, R.id.channel_1_alarm, "field 'channel_1_alarm'", ModuleView.class);
    target.channel_4_alarm = Utils.findRequiredViewAsType(source, R.id.channel_4_alarm, "field 'channel_4_alarm'", ModuleView.class);
    target.channel_9_alarm = Utils.findRequiredViewAsType(source, R.id.channel_9_alarm, "field 'channel_9_alarm'", ModuleView.class);
    target.channel_16_alarm = Utils.findRequiredViewAsType(source, R.id.channel_16_alarm, "field 'channel_16_alarm'", ModuleView.class);
    // The *_horizontal buttons go to onHorizontalViewClicked instead, so an id handled in one
    // method is never delivered to the other.
    view = Utils.findRequiredView(source, R.id.channel_1_horizontal, "field 'channel_1_horizontal' and method 'onHorizontalViewClicked'");
    target.channel_1_horizontal = Utils.castView(view, R.id.channel_1_horizontal, "field 'channel_1_horizontal'", ModuleView.class);
    channel1Horizontal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHorizontalViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.channel_4_horizontal, "field 'channel_4_horizontal' and method 'onHorizontalViewClicked'");
    target.channel_4_horizontal = Utils.castView(view, R.id.channel_4_horizontal, "field 'channel_4_horizontal'", ModuleView.class);
    channel4Horizontal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHorizontalViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.channel_9_horizontal, "field 'channel_9_horizontal' and method 'onHorizontalViewClicked'");
    target.channel_9_horizontal = Utils.castView(view, R.id.channel_9_horizontal, "field 'channel_9_horizontal'", ModuleView.class);
    channel9Horizontal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHorizontalViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.channel_16_horizontal, "field 'channel_16_horizontal' and method 'onHorizontalViewClicked'");
    target.channel_16_horizontal = Utils.castView(view, R.id.channel_16_horizontal, "field 'channel_16_horizontal'", ModuleView.class);
    channel16Horizontal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHorizontalViewClicked(v);
      }
    });
    // From here to the image quality button, views are bound for access only; none of them get a
    // click handler here.
    target.playLayout = Utils.findRequiredViewAsType(source, R.id.playlayout, "field 'playLayout'", PlayLayout.class);
    target.iv_home = Utils.findRequiredViewAsType(source, R.id.iv_home, "field 'iv_home'", ImageView.class);
    target.iv_snap = Utils.findRequiredViewAsType(source, R.id.iv_snap, "field 'iv_snap'", ImageView.class);
    target.rl_title = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rl_title'", RelativeLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_channel = Utils.findRequiredViewAsType(source, R.id.tv_channel, "field 'tv_channel'", TextView.class);
    // Image quality is split like the channel buttons: the vertical view goes to onViewClicked and
    // the horizontal view to onHorizontalViewClicked.
    view = Utils.findRequiredView(source, R.id.imagequality, "field 'imagequality' and method 'onViewClicked'");
    target.imagequality = Utils.castView(view, R.id.imagequality, "field 'imagequality'", ModuleView.class);
    imagequality = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imagequality_horizontal, "field 'imagequality_horizontal' and method 'onHorizontalViewClicked'");
    target.imagequality_horizontal = Utils.castView(view, R.id.imagequality_horizontal, "field 'imagequality_horizontal'", ModuleView.class);
    imagequalityHorizontal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHorizontalViewClicked(v);
      }
    });
    // The function panels are looked up as plain Views with no cast, so any view type in the
    // layout satisfies them, but the ids are still required.
    target.funcPannel1 = Utils.findRequiredView(source, R.id.funcPannel1, "field 'funcPannel1'");
    target.funcPannel2 = Utils.findRequiredView(source, R.id.funcPannel2, "field 'funcPannel2'");
    target.funcPannel3 = Utils.findRequiredView(source, R.id.funcPannel3, "field 'funcPannel3'");
    target.funcPannel4 = Utils.findRequiredView(source, R.id.funcPannel4, "field 'funcPannel4'");
    // control shares onViewClicked with the channel, image quality, search and side-area views, so
    // that method must branch on the view id.
    view = Utils.findRequiredView(source, R.id.control, "field 'control' and method 'onViewClicked'");
    target.control = Utils.castView(view, R.id.control, "field 'control'", ModuleView.class);
    control = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // mv_switch is a ModuleView field with no listener from this binding, unlike the control
    // button just above it.
    target.mv_switch = Utils.findRequiredViewAsType(source, R.id.mv_switch, "field 'mv_switch'", ModuleView.class);
    // The description mentions only the method because no activity field is bound. The binding's
    // viewSearch reference is the sole handle on this view.
    view = Utils.findRequiredView(source, R.id.view_search, "method 'onViewClicked'");
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The left and right areas are bound the same way, listener only, sending clicks to
    // onViewClicked.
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
  }

  @Override
  public void unbind() {
    // Copies the target before clearing it, so a repeated unbind finds null and throws while this
    // call can still null the activity's fields.
    PlayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field releases the activity's references to the view hierarchy. Any
    // activity code that runs after unbind must expect these fields to be null.
    target.linearLayout_horizontal = null;
    target.linearLayout_vertical = null;
    target.channel1 = null;
    target.channel4 = null;
    target.channel9 = null;
    target.channel16 = null;
    target.channel_1_alarm = null;
    target.channel_4_alarm = null;
    target.channel_9_alarm = null;
    target.channel_16_alarm = null;
    target.channel_1_horizontal = null;
    target.channel_4_horizontal = null;
    target.channel_9_horizontal = null;
    target.channel_16_horizontal = null;
    target.playLayout = null;
    target.iv_home = null;
    target.iv_snap = null;
    target.rl_title = null;
    target.tv_title = null;
    target.tv_channel = null;
    target.imagequality = null;
    target.imagequality_horizontal = null;
    target.funcPannel1 = null;
    target.funcPannel2 = null;
    target.funcPannel3 = null;
    target.funcPannel4 = null;
    target.control = null;
    target.mv_switch = null;

    // Listeners are removed through the binding's own references because the activity's fields
    // were just nulled, and three of these views never had an activity field at all.
    channel1.setOnClickListener(null);
    channel1 = null;
    channel4.setOnClickListener(null);
    channel4 = null;
    channel9.setOnClickListener(null);
    channel9 = null;
    channel16.setOnClickListener(null);
    channel16 = null;
    channel1Horizontal.setOnClickListener(null);
    channel1Horizontal = null;
    channel4Horizontal.setOnClickListener(null);
    channel4Horizontal = null;
    channel9Horizontal.setOnClickListener(null);
    channel9Horizontal = null;
    channel16Horizontal.setOnClickListener(null);
    channel16Horizontal = null;
    imagequality.setOnClickListener(null);
    imagequality = null;
    imagequalityHorizontal.setOnClickListener(null);
    imagequalityHorizontal = null;
    control.setOnClickListener(null);
    control = null;
    viewSearch.setOnClickListener(null);
    viewSearch = null;
    leftRl.setOnClickListener(null);
    leftRl = null;
    rightRl.setOnClickListener(null);
    rightRl = null;
  }
}
