// Stand-in for the vendor SDK's plain server reply (status only).
package com.Player.web.response;

public class ResponseCommon {
    public Header h;

    public ResponseCommon(int code) {
        h = new Header(code);
    }
}
