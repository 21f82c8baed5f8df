// Stand-in for the vendor SDK's device-tree node as the server stores it. node_type 1 = device,
// 2 = channel; dev_id = node_id; conn_params is built by the server:
// "ConnMode=..;DevId=..;DevIp=..;DevPort=..;User=..;Pwd=..;DevChNo=..;DevStreamNo=..;".
// share_type and share_pwd are the device's last share.
package com.Player.web.response;

import java.io.Serializable;

public class NodeInfo implements Serializable {
    public String node_id;
    public int id_type;
    public String node_name;
    public String dev_user;
    public String dev_passwd;
    public String dev_umid;
    public int dev_ch_num;
    public int dev_ch_no;
    public int dev_stream_no;
    public int conn_mode;
    public String parent_node_id;
    public int node_type;
    public int vendor_id;
    public String dev_addr;
    public int dev_port;
    public int only_umid;
    public String dev_id;
    public String conn_params;
    public int share_type;
    public String share_pwd;
}
