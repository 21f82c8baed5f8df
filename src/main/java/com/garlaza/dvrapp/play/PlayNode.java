/*
 * Holds one node of the server's device tree and turns it into what a player needs. from() copies
 * a NodeInfo field by field. The setters for user, password, stream, address and port each rebuild
 * connParams, so the connection string follows the edited values; until one of them runs,
 * connParams is whatever the server sent. The children list starts empty and is filled by callers
 * through getChildren(). from() does not set state, so it stays 0 until setState is called.
 */
package com.garlaza.dvrapp.play;

import com.Player.web.response.NodeInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One node of the device tree: a device (node_type 1) whose children are its channel nodes
 * (node_type 2). It travels between screens as a Serializable extra, children included.
 */
public class PlayNode implements Serializable {

    public static final int NODE_TYPE_DEV = 1;
    public static final int NODE_TYPE_CAMERA = 2;
    public static final int STATE_ONLINE = 1;

    private String nodeId;
    private int idType;
    private String name;
    private String dev_user;
    private String dev_passwd;
    /**
     * updateConnParams writes this value, not devId, as DevId.
     */
    private String umid;
    private int dev_ch_num;
    private int dev_ch_no;
    private int dev_stream_no;
    private int connMode;
    private String parentId;
    private int node_type;
    private String ip;
    private int port;
    private String devId;
    private String connParams;
    /** 1 online, 0 offline; set from the server's device state. */
    private int state;
    /**
     * Final and handed out by reference: getChildren() returns this same list, so callers add and
     * remove children on it directly. Its PlayNode entries are serialized along with the node.
     */
    private final List<PlayNode> children = new ArrayList<>();

    /**
     * Copies every field except state and children. A null info throws NullPointerException at the
     * first read.
     */
    public static PlayNode from(NodeInfo info) {
        PlayNode node = new PlayNode();
        node.nodeId = info.node_id;
        node.idType = info.id_type;
        node.name = info.node_name;
        node.dev_user = info.dev_user;
        node.dev_passwd = info.dev_passwd;
        node.umid = info.dev_umid;
        node.dev_ch_num = info.dev_ch_num;
        node.dev_ch_no = info.dev_ch_no;
        node.dev_stream_no = info.dev_stream_no;
        node.connMode = info.conn_mode;
        node.parentId = info.parent_node_id;
        node.node_type = info.node_type;
        node.ip = info.dev_addr;
        node.port = info.dev_port;
        node.devId = info.dev_id;
        node.connParams = info.conn_params;
        return node;
    }

    /** Rebuilds the connection string after an edit, in the server's format. */
    private void updateConnParams() {
        // Field order and separators are fixed. For example, connMode 1, umid "AB12", ip null,
        // port 34567, user "admin", password null, channel 0 and stream 1 give
        // "ConnMode=1;DevId=AB12;DevIp=;DevPort=34567;User=admin;Pwd=;DevChNo=0;DevStreamNo=1;".
        // name and dev_ch_num play no part here.
        connParams = "ConnMode=" + connMode + ";DevId=" + text(umid) + ";DevIp=" + text(ip)
                + ";DevPort=" + port + ";User=" + text(dev_user) + ";Pwd=" + text(dev_passwd)
                + ";DevChNo=" + dev_ch_no + ";DevStreamNo=" + dev_stream_no + ";";
    }

    /**
     * Turns null into an empty string, so the connection string holds "DevIp=;" rather than the
     * word null.
     */
    private static String text(String s) {
        return s == null ? "" : s;
    }

    /**
     * Only node_type 2 counts as a camera; any other value, including the 0 of an unset field,
     * does not.
     */
    public boolean isCamera() {
        return node_type == NODE_TYPE_CAMERA;
    }

    public List<PlayNode> getChildren() {
        return children;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getConnParams() {
        return connParams;
    }

    public int getConnMode() {
        return connMode;
    }

    public String getDevId() {
        return devId;
    }

    public String getUmid() {
        return umid;
    }

    public String getNodeId() {
        return nodeId;
    }

    public int getIdType() {
        return idType;
    }

    public String getParentId() {
        return parentId;
    }

    public int getNode_type() {
        return node_type;
    }

    public String getDev_user() {
        return dev_user;
    }

    public void setDev_user(String dev_user) {
        this.dev_user = dev_user;
        updateConnParams();
    }

    public String getDev_passwd() {
        return dev_passwd;
    }

    public void setDev_passwd(String dev_passwd) {
        this.dev_passwd = dev_passwd;
        updateConnParams();
    }

    public int getDev_ch_num() {
        return dev_ch_num;
    }

    /**
     * Unlike the other device setters, this one leaves connParams as it was.
     */
    public void setDev_ch_num(int dev_ch_num) {
        this.dev_ch_num = dev_ch_num;
    }

    public int getDev_ch_no() {
        return dev_ch_no;
    }

    public int getDev_stream_no() {
        return dev_stream_no;
    }

    public void setDev_stream_no(int dev_stream_no) {
        this.dev_stream_no = dev_stream_no;
        updateConnParams();
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
        updateConnParams();
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
        updateConnParams();
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
