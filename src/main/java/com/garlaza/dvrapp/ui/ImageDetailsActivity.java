/*
 * Displays the snapshots in a list of file paths one at a time, starting from the position given
 * to start. initArgs keeps the path list and index from the intent, initWidget binds the views,
 * and initData shows the starting image. show needs both the paths and the views to be set first.
 * Previous and next call show again with the index one lower or one higher, and back closes the
 * screen.
 */
package com.garlaza.dvrapp.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.common.base.CommonActivity;
import com.garlaza.dvrapp.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows one saved snapshot full screen; previous and next move through the others of the list
 * it was started with.
 */
public class ImageDetailsActivity extends CommonActivity implements View.OnClickListener {

    private static final String KEY_PATHS = "paths";
    private static final String KEY_INDEX = "index";

    /**
     * The index is zero-based into paths; show displays it as index + 1.
     */
    public static void start(Context context, ArrayList<String> paths, int index) {
        Intent intent = new Intent(context, ImageDetailsActivity.class);
        intent.putStringArrayListExtra(KEY_PATHS, paths);
        intent.putExtra(KEY_INDEX, index);
        context.startActivity(intent);
    }

    private ArrayList<String> paths;
    private int index;
    private ImageView ivImage;
    private TextView tvName;
    private TextView tvIndex;
    private View ibPrev;
    private View ibNext;

    @Override
    protected boolean initArgs(Intent intent) {
        paths = intent.getStringArrayListExtra(KEY_PATHS);
        // Without an index extra the first image is opened.
        index = intent.getIntExtra(KEY_INDEX, 0);
        return super.initArgs(intent);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_image_details;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        ivImage = findViewById(R.id.iv_image);
        tvName = findViewById(R.id.tv_name);
        tvIndex = findViewById(R.id.tv_index);
        ibPrev = findViewById(R.id.ib_prev);
        ibNext = findViewById(R.id.ib_next);
        ibPrev.setOnClickListener(this);
        ibNext.setOnClickListener(this);
        findViewById(R.id.ib_back).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        show(index);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ib_prev) {
            show(index - 1);
        } else if (id == R.id.ib_next) {
            show(index + 1);
        } else if (id == R.id.ib_back) {
            finish();
        }
    }

    /**
     * Makes position current, loads the file with Glide and writes its name and an "n/total"
     * counter. It then shows prev only above the first item and next only below the last, so the
     * buttons keep the index within 0..size-1. For example, with 3 paths and position 2 the
     * counter reads "3/3", prev is visible and next is hidden.
     */
    private void show(int position) {
        index = position;
        File file = new File(paths.get(index));
        Glide.with(this).load(file).into(ivImage);
        tvName.setText(file.getName());
        tvIndex.setText((index + 1) + "/" + paths.size());
        // INVISIBLE rather than GONE keeps the hidden button's space, so the layout does not shift
        // between images.
        ibPrev.setVisibility(index > 0 ? View.VISIBLE : View.INVISIBLE);
        ibNext.setVisibility(index < paths.size() - 1 ? View.VISIBLE : View.INVISIBLE);
    }
}
