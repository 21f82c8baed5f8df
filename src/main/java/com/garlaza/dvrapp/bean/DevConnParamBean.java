/*
 * Carries the four values needed to log in to a device: user name, password, UMID and channel
 * number. The constructor sets all four together, and each can then be read or replaced through
 * its own getter and setter.
 */
package com.garlaza.dvrapp.bean;

/**
 * 设备登陆凭证参数bean
 */


public class DevConnParamBean {

    /**
     * 设备登陆凭证：设备用户名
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
     * 设备登陆凭证：设备通道
     */
    private int dev_ch_num;


    /**
     * There is no no-argument constructor, so every instance starts with all four values supplied.
     * Strings are kept as passed, including null.
     */
    public DevConnParamBean(String dev_user, String dev_passwd, String dev_umid, int dev_ch_num) {
        this.dev_user = dev_user;
        this.dev_passwd = dev_passwd;
        this.dev_umid = dev_umid;
        this.dev_ch_num = dev_ch_num;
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

    public String getDev_umid() {
        return dev_umid;
    }

    public void setDev_umid(String dev_umid) {
        this.dev_umid = dev_umid;
    }

    public int getDev_ch_num() {
        return dev_ch_num;
    }

    public void setDev_ch_num(int dev_ch_num) {
        this.dev_ch_num = dev_ch_num;
    }

    @Override
    public String toString() {
        // Prints the four fields in declaration order, with each string in single quotes. A null
        // string prints as null inside the quotes.
        return "DevConnParamBean{" +
                "dev_user='" + dev_user + '\'' +
                ", dev_passwd='" + dev_passwd + '\'' +
                ", dev_umid='" + dev_umid + '\'' +
                ", dev_ch_num=" + dev_ch_num +
                '}';
    }
}
