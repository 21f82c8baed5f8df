// Stand-in for the vendor player SDK's TDateTime: a date and time (month 1-12) that the app
// passes around as a Serializable Intent extra and hands to the playback player.
package com.Player.Source;

import java.io.Serializable;

public class TDateTime implements Serializable {
    private static final long serialVersionUID = 1L;
    public int iYear;
    public int iMonth;
    public int iDay;
    public int iHour;
    public int iMinute;
    public int iSecond;

    @Override
    public String toString() {
        return String.format(java.util.Locale.US, "%04d-%02d-%02d %02d:%02d:%02d", iYear, iMonth, iDay, iHour, iMinute, iSecond);
    }
}
