/*
 * Builds the device-node record that is sent to the server when a device is added or edited. A
 * node is filled in one of three ways: createAddNodeBeanP2P for devices reached by UMID,
 * createAddNodeBeanIP for devices reached by address and port, or create, which copies an existing
 * PlayNode. Each of the three overwrites every field it sets, so an instance reused across calls
 * keeps an old value only where the later call skips that field. node_id and id_type are set only
 * by create or their setters. vendor_id and only_umid keep their initial values unless their
 * setters change them.
 */
package com.garlaza.dvrapp.bean;

import com.garlaza.dvrapp.play.PlayNode;

/**
 * 用于发送给服务器，添加设备
 */


public class NodeBean {

    /**
     * sdk内部常量，固定的 节点类型 分类
     */
    private final int NODE_TYPE_DIR = 0;
    /**
     * NODE_TYPE_DEV is the node_type that both create helpers assign.
     */
    private final int NODE_TYPE_DEV = 1;
    private final int NODE_TYPE_CAMERA = 2;

    /**
     * 连接类型
     */
    public static final int CONN_MODE_IP = 0;
    private final int CONN_MODE_STREAM = 1;
    /**
     * CONN_MODE_IP and CONN_MODE_P2P are public so other classes can compare conn_mode against
     * them. createAddNodeBeanIP sets 0 and createAddNodeBeanP2P sets 2.
     */
    public static final int CONN_MODE_P2P = 2;
    private final int CONN_MODE_CLOUD_MEDIA = 3;

    /**
     * 码流类型 ，当前设备IP通道，码流类型，0为主码流
     */
    private final int STREAM_TYPE_MAIN = 0;
    private final int STREAM_TYPE_SUB = 1;

    /**
     * 节点ID
     */
    private String node_id;

    /**
     * ID类型
     */
    private int id_type;
    /**
     * 节点名称：显示名称，通常为：UID设备名称_设备IP通道
     */
    private String node_name;

    /**
     * 节点拥有用户名称，设备用户名
     */
    private String dev_user;

    /**
     * 设备登陆凭证：设备密码
     */
    private String dev_passwd;

    /**
     * 设备登陆凭证：设备UMID
     */
    private String dev_umid;
    /**
     * 设备登陆凭证：设备IP通道
     */
    private int dev_ch_num;


    /**
     * 连接设备的通道号 设备登陆号码
     */
    private int dev_ch_no;

    /**
     * 码流类型 ，当前设备IP通道，码流类型，0为主码流
     */
    private int dev_stream_no;

    /**
     * 设备连接模式:0直连，1后台流量模式，2分享UMID模式
     */
    private int conn_mode;

    /**
     * 当前节点的父节点(没有不填)
     */
    private String parent_node_id;

    /**
     * 当前节点类型：0文件夹类型，1设备类型，没有子节点，2通道类型 没有
     */
    private int node_type;

    /**
     * 厂商ID:测试值1009
     */
    private int vendor_id = 1009;

    /**
     * 添加设备IP模式才有下面参数
     */
    private String dev_addr;

    /**
     * 设备IP模式有这个，端口有默认没有输入
     */
    private int dev_port;

    /**
     * 首选UMID功能,0隐藏主ID,1显示主ID,默认是隐藏
     */
    private int only_umid = 0;

    /**
     * Every string starts null and every int starts 0, except vendor_id and only_umid, until a
     * create method or setter fills them.
     */
    public NodeBean() {

    }

    /**
     * P2P 设备
     */
    public void createAddNodeBeanP2P(String node_name, String dev_user, String dev_passwd, String dev_umid, int dev_ch_num,
                                     int dev_ch_no, int dev_stream_no) {
        this.node_name = node_name;
        this.dev_user = dev_user;
        this.dev_passwd = dev_passwd;
        this.dev_umid = dev_umid;
        this.dev_ch_num = dev_ch_num;
        this.dev_ch_no = dev_ch_no;
        this.dev_stream_no = dev_stream_no;
        this.conn_mode = CONN_MODE_P2P;
        this.node_type = NODE_TYPE_DEV;
        // The address fields are cleared to an empty string and 0 rather than left alone, so an
        // instance reused after an IP fill keeps no old address. parent_node_id is likewise set to
        // empty, not null.
        this.dev_addr = "";
        this.dev_port = 0;
        this.parent_node_id = "";
    }

    /**
     * IP设备
     */
    public void createAddNodeBeanIP(String node_name, String dev_user, String dev_passwd, int dev_ch_num,
                                    int dev_ch_no, int dev_stream_no, String dev_addr, int dev_port) {
        this.node_name = node_name;
        this.dev_user = dev_user;
        this.dev_passwd = dev_passwd;
        // dev_umid is cleared to an empty string, so an instance reused after a P2P fill carries
        // no old UMID. conn_mode becomes 0, the IP mode.
        this.dev_umid = "";
        this.dev_ch_num = dev_ch_num;
        this.dev_ch_no = dev_ch_no;
        this.dev_stream_no = dev_stream_no;
        this.conn_mode = CONN_MODE_IP;
        this.node_type = NODE_TYPE_DEV;
        this.dev_addr = dev_addr;
        this.dev_port = dev_port;
        this.parent_node_id = "";
    }

    /**
     * Copies a PlayNode field by field, including node_id and id_type, which neither helper sets.
     * dev_umid comes from getUmid, and dev_addr and dev_port come from getIp and getPort.
     * vendor_id and only_umid are not copied. A null node throws NullPointerException at the first
     * getter.
     */
    public void create(PlayNode node) {
        this.node_id = node.getNodeId();
        this.id_type = node.getIdType();
        this.node_name = node.getName();
        this.dev_user = node.getDev_user();
        this.dev_passwd = node.getDev_passwd();
        this.dev_umid = node.getUmid();
        this.dev_ch_num = node.getDev_ch_num();
        this.dev_ch_no = node.getDev_ch_no();
        this.dev_stream_no = node.getDev_stream_no();
        this.conn_mode = node.getConnMode();
        this.dev_addr = node.getIp();
        this.dev_port = node.getPort();
        this.node_type = node.getNode_type();
        this.parent_node_id = node.getParentId();
    }

    /**
     * id_type changes only through create or setId_type. After either helper it keeps its previous
     * value, which is 0 for a new instance.
     */
    public int getId_type() {
        return id_type;
    }

    public void setId_type(int id_type) {
        this.id_type = id_type;
    }

    public String getNode_name() {
        return node_name;
    }

    public void setNode_name(String node_name) {
        this.node_name = node_name;
    }

    public String getParent_node_id() {
        return parent_node_id;
    }

    public void setParent_node_id(String parent_node_id) {
        this.parent_node_id = parent_node_id;
    }

    public int getNode_type() {
        return node_type;
    }

    public void setNode_type(int node_type) {
        this.node_type = node_type;
    }

    public int getConn_mode() {
        return conn_mode;
    }

    public void setConn_mode(int conn_mode) {
        this.conn_mode = conn_mode;
    }

    public int getVendor_id() {
        return vendor_id;
    }

    public void setVendor_id(int vendor_id) {
        this.vendor_id = vendor_id;
    }

    public String getDev_umid() {
        return dev_umid;
    }

    public void setDev_umid(String dev_umid) {
        this.dev_umid = dev_umid;
    }

    public String getDev_addr() {
        return dev_addr;
    }

    public void setDev_addr(String dev_addr) {
        this.dev_addr = dev_addr;
    }

    public int getDev_port() {
        return dev_port;
    }

    public void setDev_port(int dev_port) {
        this.dev_port = dev_port;
    }

    public String getDev_user() {
        return dev_user;
    }

    public void setDev_user(String dev_user) {
        this.dev_user = dev_user;
    }

    public String getDev_passwd() {
        return dev_passwd;
    }

    public void setDev_passwd(String dev_passwd) {
        this.dev_passwd = dev_passwd;
    }

    public int getDev_ch_num() {
        return dev_ch_num;
    }

    public void setDev_ch_num(int dev_ch_num) {
        this.dev_ch_num = dev_ch_num;
    }

    public int getDev_ch_no() {
        return dev_ch_no;
    }

    public void setDev_ch_no(int dev_ch_no) {
        this.dev_ch_no = dev_ch_no;
    }

    public int getDev_stream_no() {
        return dev_stream_no;
    }

    public void setDev_stream_no(int dev_stream_no) {
        this.dev_stream_no = dev_stream_no;
    }

    public int getOnly_umid() {
        return only_umid;
    }

    public void setOnly_umid(int only_umid) {
        this.only_umid = only_umid;
    }

    public String getNode_id() {
        return node_id;
    }

    public void setNode_id(String node_id) {
        this.node_id = node_id;
    }

    @Override
    public String toString() {
        // Lists the sixteen data fields in declaration order. The final constant fields are left
        // out.
        return "NodeBean{" +
                "node_id='" + node_id + '\'' +
                ", id_type=" + id_type +
                ", node_name='" + node_name + '\'' +
                ", dev_user='" + dev_user + '\'' +
                ", dev_passwd='" + dev_passwd + '\'' +
                ", dev_umid='" + dev_umid + '\'' +
                ", dev_ch_num=" + dev_ch_num +
                ", dev_ch_no=" + dev_ch_no +
                ", dev_stream_no=" + dev_stream_no +
                ", conn_mode=" + conn_mode +
                ", parent_node_id='" + parent_node_id + '\'' +
                ", node_type=" + node_type +
                ", vendor_id=" + vendor_id +
                ", dev_addr='" + dev_addr + '\'' +
                ", dev_port=" + dev_port +
                ", only_umid=" + only_umid +
                '}';
    }
}
