// Stand-in for the vendor SDK's alarm record, as the server keeps it for the account.
package com.Player.web.response;

import java.io.Serializable;

public class AlarmInfo implements Serializable {
    public String alarm_id;
    /** The channel node's id (NodeInfo.dev_id). */
    public String dev_id;
    public String dev_name;
    /** "yyyy-MM-dd HH:mm:ss" */
    public String alarm_time;
    public int alarm_event;
    /** The channel's dev_ch_no. */
    public int channel;
}
