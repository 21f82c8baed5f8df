/*
 * List adapter for LAN search results, with one LocalDevBean per row.
 */
package com.garlaza.dvrapp.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlaza.dvrapp.R;
import com.garlaza.dvrapp.bean.LocalDevBean;

/**
 * LAN search results: id, model, address and channels. Its button picks it (an item-child click).
 */
public class LocalDevAdapter extends BaseQuickAdapter<LocalDevBean, BaseViewHolder> {

    public LocalDevAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, LocalDevBean item) {
        // The info format takes model, address and port in that order; bt_pick is registered as a
        // child view, so a tap on it reaches the item-child click listener rather than the row
        // click.
        helper.setText(R.id.tv_dev_id, item.getsDevId())
                .setText(R.id.tv_dev_info, mContext.getString(R.string.local_dev_row_, item.getsDevModel(),
                        item.getsIpaddr_1(), item.getiDevPort()))
                .setText(R.id.tv_dev_channels, mContext.getString(R.string.dev_channels_, item.getUsChNum()))
                .addOnClickListener(R.id.bt_pick);
    }
}
