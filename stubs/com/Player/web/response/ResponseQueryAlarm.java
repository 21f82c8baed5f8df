// Stand-in for the vendor SDK's alarm-list reply: the account's alarms (never null on 200).
package com.Player.web.response;

public class ResponseQueryAlarm {
    public Header h;
    public Body b;

    public static class Body {
        public AlarmInfo[] alarms;
    }

    public ResponseQueryAlarm(int code, AlarmInfo[] alarms) {
        h = new Header(code);
        b = new Body();
        b.alarms = alarms;
    }
}
