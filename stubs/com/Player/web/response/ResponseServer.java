// Stand-in for the vendor SDK's reply to the best-server request (status only).
package com.Player.web.response;

public class ResponseServer {
    public Header h;

    public ResponseServer(int code) {
        h = new Header(code);
    }
}
