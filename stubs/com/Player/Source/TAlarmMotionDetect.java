// Stand-in for the vendor player SDK's com.Player.Source.TAlarmMotionDetect: a channel's
// motion-detection setting as read and written through PlayerCore.
package com.Player.Source;

public class TAlarmMotionDetect {
    public int iChNo;
    /** Sensitivity. */
    public int iLevel;
    /** 1 = armed. */
    public int bIfEnable;

    @Override
    public String toString() {
        return "TAlarmMotionDetect{iChNo=" + iChNo + ", iLevel=" + iLevel + ", bIfEnable=" + bIfEnable + "}";
    }
}
