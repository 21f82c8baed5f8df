// Stand-in for the vendor SDK's per-channel alarm/push settings record (the element of
// ResponseQueryAlarmSettings.b.devs): the phones that get push (notifies), the alarm events they
// get it for, and bIfSetAlarm = 1 while any phone has push armed.
// Note: this is the type com.Player.Source.TAlarmSetInfor.toTAlarmSetInfor(AlarmSettingsInfo) takes.
package com.Player.web.response;

public class AlarmSettingsInfo {
    public String dev_id;
    public int bIfSetAlarm;
    public NotifyStateInfo[] notifies = new NotifyStateInfo[0];
    public int[] alarm_events = new int[0];
}
