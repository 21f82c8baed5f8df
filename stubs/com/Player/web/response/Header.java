// Stand-in for the vendor SDK's server reply header: e is the status code the server computed
// (200 ok, 406 not found / not accepted, 409 already exists, 0 with msg.what -101 = no connection).
package com.Player.web.response;

public class Header {
    public int e;

    public Header(int e) {
        this.e = e;
    }
}
