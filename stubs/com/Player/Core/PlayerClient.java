// Stand-in for the vendor player SDK's PlayerClient: the LAN side of the device stand-in. Its stand-in LAN
// starts empty; tests and the start command put devices on it with addLanDevice, and a search answers
// with the devices there.
package com.Player.Core;

import com.Player.Source.TDevNodeInfor;

import java.util.ArrayList;
import java.util.List;

public class PlayerClient {

    /** One search answer, as a device on the LAN reports itself. */
    public static class SearchDevInfo {
        public String sDevId;
        public String sDevModel;
        public String sIpaddr_1;
        public int iDevPort;
        public int usChNum;
    }

    private static final List<SearchDevInfo> LAN = new ArrayList<>();

    /** Puts a device on the stand-in LAN. */
    public static synchronized void addLanDevice(String devId, String model, String ip, int port, int chNum) {
        SearchDevInfo dev = new SearchDevInfo();
        dev.sDevId = devId;
        dev.sDevModel = model;
        dev.sIpaddr_1 = ip;
        dev.iDevPort = port;
        dev.usChNum = chNum;
        LAN.add(dev);
    }

    /** Empties the stand-in LAN. */
    public static synchronized void resetStandIn() {
        LAN.clear();
    }

    /** Blocking LAN search: the answers of the devices on the stand-in LAN. */
    public SearchDevInfo[] SearchLanDevice() {
        synchronized (PlayerClient.class) {
            return LAN.toArray(new SearchDevInfo[0]);
        }
    }

    /**
     * Asks the LAN device the connection string points at (by UMID in P2P mode, by address and port
     * in IP mode) for its channel count; -101 when no such device answers.
     */
    public int GetDevChNum(String connParams) {
        TDevNodeInfor info = TDevNodeInfor.changeToTDevNodeInfor(connParams, 2);
        synchronized (PlayerClient.class) {
            for (SearchDevInfo dev : LAN) {
                boolean match = info.iConnMode == 2
                        ? info.pDevId.length() > 0 && info.pDevId.equals(dev.sDevId)
                        : info.pAddress.equals(dev.sIpaddr_1) && info.devport == dev.iDevPort;
                if (match) {
                    return dev.usChNum;
                }
            }
        }
        return -101;
    }
}
