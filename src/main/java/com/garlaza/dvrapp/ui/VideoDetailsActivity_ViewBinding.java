/*
 * Connects the activity's annotated fields and its click method to views. The constructor looks up
 * each required view by id in source (the window's decor view by default), casts it into its
 * field, and sends clicks on the play/stop and back buttons through debouncing listeners to
 * onViewClicked. unbind clears those fields and listeners once; a second call throws.
 */
package com.garlaza.dvrapp.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlaza.dvrapp.R;

public class VideoDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which marks the binding as cleared.
     */
    private VideoDetailsActivity target;

    /**
     * Kept so unbind can detach their click listeners.
     */
    private View viewPlayStop;
    private View viewBack;

    public VideoDetailsActivity_ViewBinding(VideoDetailsActivity target) {
        // The decor view is the default source, so lookups cover the whole window.
        this(target, target.getWindow().getDecorView());
    }

    public VideoDetailsActivity_ViewBinding(final VideoDetailsActivity target, View source) {
        this.target = target;

        target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
        target.llCtrl = Utils.findRequiredViewAsType(source, R.id.ll_ctrl, "field 'llCtrl'", LinearLayout.class);
        target.sbFps = Utils.findRequiredViewAsType(source, R.id.sb_fps, "field 'sbFps'", SeekBar.class);
        target.tvFps = Utils.findRequiredViewAsType(source, R.id.tv_fps, "field 'tvFps'", TextView.class);
        target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlay'", ImageView.class);
        // One lookup serves both the field and the click method; the description names both for
        // the error message when the id is missing.
        viewPlayStop = Utils.findRequiredView(source, R.id.ib_play_stop, "field 'ibPlayStop' and method 'onViewClicked'");
        target.ibPlayStop = Utils.castView(viewPlayStop, R.id.ib_play_stop, "field 'ibPlayStop'", ImageButton.class);
        // Butter Knife's debouncing listener drops clicks that arrive too close together.
        viewPlayStop.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.sbProgress = Utils.findRequiredViewAsType(source, R.id.sb_progress, "field 'sbProgress'", SeekBar.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);

        // The back button has no field, only a click listener.
        viewBack = Utils.findRequiredView(source, R.id.ib_back, "method 'onViewClicked'");
        viewBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        VideoDetailsActivity target = this.target;
        // A second unbind throws here, before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llTitle = null;
        target.llCtrl = null;
        target.sbFps = null;
        target.tvFps = null;
        target.ivPlay = null;
        target.ibPlayStop = null;
        target.sbProgress = null;
        target.tvTime = null;

        viewPlayStop.setOnClickListener(null);
        viewPlayStop = null;

        viewBack.setOnClickListener(null);
        viewBack = null;

    }
}
