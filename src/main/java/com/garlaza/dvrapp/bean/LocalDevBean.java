/*
 * Value holder for one LAN search answer, filled once through the constructor and read by
 * LocalDevAdapter and DeviceModel.
 */
package com.garlaza.dvrapp.bean;

/**
 * A device found by the LAN search: its id (UMID), model, address, port and channel count.
 */
public class LocalDevBean {

    private String sDevId;
    private String sDevModel;
    private String sIpaddr_1;
    private int iDevPort;
    private int usChNum;

    /**
     * DeviceModel copies these straight from PlayerClient.SearchDevInfo; disposalLocalDevices keys
     * on the id, or on address and port when the id is empty.
     */
    public LocalDevBean(String sDevId, String sDevModel, String sIpaddr_1, int iDevPort, int usChNum) {
        this.sDevId = sDevId;
        this.sDevModel = sDevModel;
        this.sIpaddr_1 = sIpaddr_1;
        this.iDevPort = iDevPort;
        this.usChNum = usChNum;
    }

    public String getsDevId() {
        return sDevId;
    }

    public String getsDevModel() {
        return sDevModel;
    }

    public String getsIpaddr_1() {
        return sIpaddr_1;
    }

    public int getiDevPort() {
        return iDevPort;
    }

    public int getUsChNum() {
        return usChNum;
    }
}
