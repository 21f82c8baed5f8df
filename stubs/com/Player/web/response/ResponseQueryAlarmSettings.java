// Stand-in for the vendor SDK's alarm-settings reply: one AlarmSettingsInfo per channel asked for
// (com.Player.Source.TAlarmSetInfor.toTAlarmSetInfor takes the element).
package com.Player.web.response;

public class ResponseQueryAlarmSettings {
    public Header h;
    public Body b;

    public static class Body {
        public AlarmSettingsInfo[] devs;
    }

    public ResponseQueryAlarmSettings(int code, AlarmSettingsInfo[] devs) {
        h = new Header(code);
        if (devs != null) {
            b = new Body();
            b.devs = devs;
        }
    }
}
