package com.garlaza.dvrapp.adapter;

import android.graphics.Typeface;
import android.widget.TextView;

import com.Player.web.response.AlarmInfo;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlaza.dvrapp.R;
import com.garlaza.dvrapp.bean.AlarmBean;

import java.util.List;

/**
 * Push history rows (item type 1): the alarm's time, type and channel, and whether it was read.
 * The read flag is the one PushHistoryFragment stores with blankj SPUtils under "alarm_id"+id.
 */
public class AlarmAdapter extends BaseMultiItemQuickAdapter<AlarmBean, BaseViewHolder> {

    private static final int TYPE_ALARM = 1;

    public AlarmAdapter(List<AlarmBean> data) {
        super(data);
        addItemType(TYPE_ALARM, R.layout.item_alarm);
    }

    @Override
    protected void convert(BaseViewHolder helper, AlarmBean item) {
        AlarmInfo info = item.getAlarmInfo();
        boolean read = SPUtils.getInstance().getBoolean("alarm_id" + info.alarm_id);
        TextView tvTime = (TextView) helper.getView(R.id.tv_alarm_time);
        TextView tvType = (TextView) helper.getView(R.id.tv_alarm_type);
        TextView tvChannel = (TextView) helper.getView(R.id.tv_alarm_channel);
        TextView tvState = (TextView) helper.getView(R.id.tv_alarm_state);
        tvTime.setText(info.alarm_time);
        tvType.setText(tvType.getContext().getString(R.string.alarm_row_type_, info.alarm_event));
        tvChannel.setText(info.dev_name + " " + tvChannel.getContext().getString(R.string.channel_, info.channel));
        tvState.setText(read ? R.string.alarm_row_read : R.string.alarm_row_unread);
        // Unread alarms stand out in bold.
        tvTime.setTypeface(null, read ? Typeface.NORMAL : Typeface.BOLD);
        tvState.setTypeface(null, read ? Typeface.NORMAL : Typeface.BOLD);
    }
}
