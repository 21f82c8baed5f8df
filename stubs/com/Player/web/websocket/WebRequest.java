// Stand-in for the vendor SDK's request constants: the client's identity sent (encrypted by
// AesEncryptionUtil.encryptUser) with the best-server request. ClientCore.setClientCustomFlag
// fills the flag and type.
package com.Player.web.websocket;

public class WebRequest {
    public static String aCustomFlag = "";
    public static String aClientType = "";
    public static String aClientId = "android";
}
