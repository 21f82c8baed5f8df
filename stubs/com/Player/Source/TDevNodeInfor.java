// Stand-in for the vendor player SDK's TDevNodeInfor: a device node's connection settings, read from the
// connection string "ConnMode=..;DevId=..;DevIp=..;DevPort=..;User=..;Pwd=..;DevChNo=..;DevStreamNo=..;".
package com.Player.Source;

public class TDevNodeInfor {

    public String pDevId = "";
    public String pDevUser = "";
    public String pDevPwd = "";
    public int iChNo;
    public int streamtype;
    public int iConnMode;
    public String pAddress = "";
    public int devport;

    /** Null when connParams is null; a missing key keeps its default (iConnMode: the given connMode). */
    public static TDevNodeInfor changeToTDevNodeInfor(String connParams, int connMode) {
        if (connParams == null) {
            return null;
        }
        TDevNodeInfor info = new TDevNodeInfor();
        info.iConnMode = connMode;
        for (String pair : connParams.split(";")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = pair.substring(0, eq).trim();
            String value = pair.substring(eq + 1);
            switch (key) {
                case "ConnMode":
                    info.iConnMode = toInt(value, connMode);
                    break;
                case "DevId":
                    info.pDevId = value;
                    break;
                case "DevIp":
                    info.pAddress = value;
                    break;
                case "DevPort":
                    info.devport = toInt(value, 0);
                    break;
                case "User":
                    info.pDevUser = value;
                    break;
                case "Pwd":
                    info.pDevPwd = value;
                    break;
                case "DevChNo":
                    info.iChNo = toInt(value, 0);
                    break;
                case "DevStreamNo":
                    info.streamtype = toInt(value, 0);
                    break;
                default:
                    break;
            }
        }
        return info;
    }

    private static int toInt(String value, int def) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
