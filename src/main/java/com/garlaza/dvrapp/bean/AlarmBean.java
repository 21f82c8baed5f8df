package com.garlaza.dvrapp.bean;

import com.Player.web.response.AlarmInfo;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One row of the push history: an alarm from the server. Item type 1 is the alarm row.
 */
public class AlarmBean implements MultiItemEntity {

    private int itemType;
    private AlarmInfo alarmInfo;

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public AlarmInfo getAlarmInfo() {
        return alarmInfo;
    }

    public void setAlarmInfo(AlarmInfo alarmInfo) {
        this.alarmInfo = alarmInfo;
    }
}
