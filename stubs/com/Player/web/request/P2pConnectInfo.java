// Stand-in for the vendor SDK's request record that hands a device's connection info to the
// server before a push setting.
package com.Player.web.request;

public class P2pConnectInfo {
    public String umid;
    public String user;
    public String passwd;
    public String dev_name;
    public String dev_id;
    public int channel;
}
