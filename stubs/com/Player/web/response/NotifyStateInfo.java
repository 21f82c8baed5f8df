// Stand-in for the vendor SDK's push-target record of a channel: notify_type 1 = Getui push,
// notify_param = the phone's push client id.
package com.Player.web.response;

public class NotifyStateInfo {
    public int notify_type;
    public String notify_param;

    public NotifyStateInfo(int notify_type, String notify_param) {
        this.notify_type = notify_type;
        this.notify_param = notify_param;
    }
}
