/*
 * Inflates one layout into a bubble dialog and sends clicks on chosen child views to a single
 * listener as view ids. Views must be chosen with setViewClicked after construction. The listener
 * can be set at any time, because onClick reads it on each click.
 */
package com.garlaza.dvrapp.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.xujiaji.happybubble.BubbleDialog;

/**
 * A bubble popup holding one layout; the views named in setViewClicked report their id to the
 * click listener.
 */
public class CustomOperateDialog extends BubbleDialog implements View.OnClickListener {

    private final View mView;
    private OnClickCustomButtonListener mListener;

    public CustomOperateDialog(Context context, int layoutId) {
        super(context);
        mView = LayoutInflater.from(context).inflate(layoutId, null);
        addContentView(mView);
    }

    public void setViewClicked(int... ids) {
        for (int id : ids) {
            View v = mView.findViewById(id);
            // Ids not found in the layout are skipped.
            if (v != null) {
                v.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks that come before a listener is set are dropped.
        if (mListener != null) {
            mListener.onClick(v.getId());
        }
    }

    public void setClickListener(OnClickCustomButtonListener listener) {
        this.mListener = listener;
    }

    public interface OnClickCustomButtonListener {
        void onClick(int viewId);
    }
}
