// Stand-in for the vendor player SDK's com.Player.Source.TAlarmSetInfor: a channel's alarm-push
// settings as the app reads them, converted from the server's AlarmSettingsInfo record.
package com.Player.Source;

import com.Player.web.response.AlarmSettingsInfo;
import com.Player.web.response.NotifyStateInfo;

public class TAlarmSetInfor {
    /** 1 = push armed. */
    public int bIfSetAlarm;
    /** The phones that get push; never null. */
    public NotifyStateInfo[] notifies = new NotifyStateInfo[0];

    public static TAlarmSetInfor toTAlarmSetInfor(AlarmSettingsInfo info) {
        TAlarmSetInfor infor = new TAlarmSetInfor();
        if (info != null) {
            infor.bIfSetAlarm = info.bIfSetAlarm;
            if (info.notifies != null) {
                infor.notifies = info.notifies.clone();
            }
        }
        return infor;
    }
}
