// Stand-in for the vendor SDK's device-tree reply: every node (devices and channels, flat, in the
// order added).
package com.Player.web.response;

public class ResponseNodeList {
    public Header h;
    public Body b;

    public static class Body {
        public NodeInfo[] nodes;
    }

    public ResponseNodeList(int code, NodeInfo[] nodes) {
        h = new Header(code);
        b = new Body();
        b.nodes = nodes;
    }
}
