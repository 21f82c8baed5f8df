package com.garlaza.dvrapp.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlaza.dvrapp.R;
import com.garlaza.dvrapp.play.PlayNode;

import java.util.ArrayList;
import java.util.List;

/**
 * The device list: one row per device with its name, online state (P2P devices) and channels. The settings and
 * delete buttons are child clicks.
 */
public class DeviceTreeAdapter extends BaseQuickAdapter<PlayNode, BaseViewHolder> {

    public DeviceTreeAdapter(List<PlayNode> data) {
        super(R.layout.item_device, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PlayNode item) {
        List<String> channels = new ArrayList<>();
        for (PlayNode child : item.getChildren()) {
            channels.add(child.getName());
        }
        helper.setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_state, item.getState() == PlayNode.STATE_ONLINE ? R.string.dev_online : R.string.dev_offline)
                .setText(R.id.tv_channels, TextUtils.join(", ", channels))
                .addOnClickListener(R.id.ib_setting, R.id.ib_delete);
        // The state is asked by UMID only, so a device added by IP shows none.
        if (TextUtils.isEmpty(item.getUmid())) {
            helper.setText(R.id.tv_state, "");
        }
    }
}
