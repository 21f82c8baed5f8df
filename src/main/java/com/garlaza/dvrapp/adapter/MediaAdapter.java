package com.garlaza.dvrapp.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlaza.dvrapp.R;
import com.garlaza.dvrapp.bean.MultiMediaBean;

import java.io.File;
import java.util.List;

/**
 * Backup files grid: date headers (type 2, spanning the row) over cells of images and video
 * thumbnails (type 1). In edit mode every cell shows a check box; its clicks reach the
 * fragment as item-child clicks.
 */
public class MediaAdapter extends BaseMultiItemQuickAdapter<MultiMediaBean, BaseViewHolder> {

    private static final int TYPE_MEDIA = 1;
    private static final int TYPE_DATE = 2;

    public MediaAdapter(List<MultiMediaBean> data) {
        super(data);
        addItemType(TYPE_MEDIA, R.layout.item_media);
        addItemType(TYPE_DATE, R.layout.item_media_date);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiMediaBean item) {
        if (item.getItemType() == TYPE_DATE) {
            ((TextView) helper.getView(R.id.tv_date)).setText(item.getDate());
            return;
        }
        ImageView ivMedia = (ImageView) helper.getView(R.id.iv_media);
        ImageView ivVideoMark = (ImageView) helper.getView(R.id.iv_video_mark);
        CheckBox cbCheck = (CheckBox) helper.getView(R.id.cb_check);
        if (item.isVideo()) {
            // A recycled cell may still have an image load pending.
            Glide.with(ivMedia.getContext()).clear(ivMedia);
            ivMedia.setImageBitmap(item.getVideoBitmap());
            ivVideoMark.setVisibility(View.VISIBLE);
        } else {
            Glide.with(ivMedia.getContext()).load(new File(item.getPath())).centerCrop().into(ivMedia);
            ivVideoMark.setVisibility(View.GONE);
        }
        cbCheck.setVisibility(item.isEdit() ? View.VISIBLE : View.GONE);
        cbCheck.setChecked(item.isCheck());
        helper.addOnClickListener(R.id.cb_check);
    }
}
