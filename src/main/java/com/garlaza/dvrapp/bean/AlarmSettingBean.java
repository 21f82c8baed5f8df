/*
 * Holds the reply to an alarm-setting query: a return code, push and defence on/off flags, a
 * sensor value and the motion-detect settings read from the device. Each value is stored and
 * returned unchanged through its own getter and setter.
 */
package com.garlaza.dvrapp.bean;

import com.Player.Source.TAlarmMotionDetect;

/**
 * 报警设置返回bean
 */
public class AlarmSettingBean {

    /**
     * 返回码
     */
    private int ret;

    /**
     * 推送接收者状态：开启 / 关闭
     */
    private boolean isPush;

    /**
     * 布防状态：开启 / 关闭
     */
    private boolean isDefence;

    private int sensor;

    /**
     * 接收到的报警设置
     */
    private TAlarmMotionDetect alarmMotionDetect;

    /**
     * Under JavaBean naming, isPush and setPush expose the field as a property called push, and
     * isDefence and setDefence expose one called defence.
     */
    public boolean isPush() {
        return isPush;
    }

    public void setPush(boolean push) {
        isPush = push;
    }

    public boolean isDefence() {
        return isDefence;
    }

    public void setDefence(boolean defence) {
        isDefence = defence;
    }

    public int getSensor() {
        return sensor;
    }

    public void setSensor(int sensor) {
        this.sensor = sensor;
    }

    /**
     * Stays null until setAlarmMotionDetect is called, so callers must check it before reading.
     */
    public TAlarmMotionDetect getAlarmMotionDetect() {
        return alarmMotionDetect;
    }

    public void setAlarmMotionDetect(TAlarmMotionDetect alarmMotionDetect) {
        this.alarmMotionDetect = alarmMotionDetect;
    }

    /**
     * ret starts at 0 and keeps that value until setRet is called.
     */
    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }
}
