// Stand-in for the vendor player SDK's custom-function reply
// (com.Player.Core.CoustomFun.Entity.CFResponse): the device's JSON answer and the call's
// return code.
package com.Player.Core.CoustomFun.Entity;

public class CFResponse {
    public String responseJson;
    public int ret;
}
