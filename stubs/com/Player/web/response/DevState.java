// Stand-in for the vendor SDK's device state record: dev_id is the UMID (or address) asked for,
// state 1 online / 0 offline.
package com.Player.web.response;

public class DevState {
    public String dev_id;
    public int state;
}
