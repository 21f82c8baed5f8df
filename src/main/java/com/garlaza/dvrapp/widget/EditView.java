/*
 * Inflates its three buttons into itself, handles their clicks and calls the matching method of
 * the one listener given to addOnClickListener. show and hide switch visibility, and hide uses
 * GONE so the bar gives up its space.
 */
package com.garlaza.dvrapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.garlaza.dvrapp.R;

/**
 * Bottom bar of the backup files' edit mode: select all, reset and delete.
 */
public class EditView extends LinearLayout implements View.OnClickListener {

    public interface OnClickListener {
        void OnSelectAllClick(View v);

        void OnResetClick(View v);

        void OnDeleteClick(View v);
    }

    private OnClickListener listener;

    /**
     * This two-argument constructor is the one used when the view is inflated from XML.
     */
    public EditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // With attachToRoot true, the inflated buttons become children of this horizontal
        // LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.widget_edit_view, this, true);
        findViewById(R.id.bt_select_all).setOnClickListener(this);
        findViewById(R.id.bt_reset).setOnClickListener(this);
        findViewById(R.id.bt_delete).setOnClickListener(this);
    }

    /**
     * Replaces any earlier listener, since only one is kept.
     */
    public void addOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        // Each method receives the tapped button itself, not this bar.
        int id = v.getId();
        if (id == R.id.bt_select_all) {
            listener.OnSelectAllClick(v);
        } else if (id == R.id.bt_reset) {
            listener.OnResetClick(v);
        } else if (id == R.id.bt_delete) {
            listener.OnDeleteClick(v);
        }
    }
}
