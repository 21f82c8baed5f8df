/*
 * Grid adapter that turns each alarm output channel into a cell with an icon and a caption.
 */
package com.garlaza.dvrapp.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlaza.dvrapp.R;
import com.garlaza.dvrapp.bean.AlarmOutput;

/**
 * One cell per alarm output: its number and its state (0 close, 1 auto, 2 open) as icon and text.
 */
public class AlarmChannelAdapter extends BaseQuickAdapter<AlarmOutput.ValueBean.ChannelsBean, BaseViewHolder> {

    public AlarmChannelAdapter(int layoutResId) {
        // Starts empty; items are supplied later.
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, AlarmOutput.ValueBean.ChannelsBean item) {
        int img;
        int state;
        // Enable 0 and 2 get their own cases; 1 and any other value fall through to auto.
        switch (item.getEnable()) {
            case 0:
                img = R.drawable.off;
                state = R.string.live_output_close;
                break;
            case 2:
                img = R.drawable.on;
                state = R.string.live_output_open;
                break;
            default:
                img = R.drawable.live_alarm_auto;
                state = R.string.live_output_auto;
                break;
        }
        // Channel is 0-based and shown 1-based: channel 0 reads as output 1, followed by the state
        // text.
        String text = mContext.getString(R.string.live_alarm_output_, item.getChannel() + 1)
                + " " + mContext.getString(state);
        helper.setImageResource(R.id.module_img, img)
                .setText(R.id.module_text, text);
    }
}
