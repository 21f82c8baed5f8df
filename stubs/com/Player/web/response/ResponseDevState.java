// Stand-in for the vendor SDK's device online-state reply: one DevState per id asked for.
package com.Player.web.response;

public class ResponseDevState {
    public Header h;
    public Body b;

    public static class Body {
        public DevState[] devs;
    }

    public ResponseDevState(int code, DevState[] devs) {
        h = new Header(code);
        b = new Body();
        b.devs = devs;
    }
}
