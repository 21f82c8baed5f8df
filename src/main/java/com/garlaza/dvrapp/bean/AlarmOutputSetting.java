package com.garlaza.dvrapp.bean;

/**
 * Alarm-output custom function (operation 105), write form: Request_Type 1 with one channel and
 * its new Enable (0 close, 1 auto, 2 open); the device answers with Result (1 = ok).
 */
public class AlarmOutputSetting extends CustomFuncBean<AlarmOutputSetting.ValueBean> {

    /** One output channel and its new Enable. */
    public static class ValueBean extends AlarmOutput.ValueBean.ChannelsBean {
    }
}
