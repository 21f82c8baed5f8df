// Stand-in for the vendor player SDK's TVideoFile: one recording file on the DVR (start and end
// day/time within year/month), as returned by PlayerSearchCore; Serializable because the app puts
// lists of them into an Intent.
package com.Player.Source;

import java.io.Serializable;

public class TVideoFile implements Serializable {
    private static final long serialVersionUID = 1L;
    public String FileName;
    public int nFileSize;
    public int year;
    public int month;
    public int day;
    public int sday;
    public int shour;
    public int sminute;
    public int ssecond;
    public int eday;
    public int ehour;
    public int eminute;
    public int esecond;
}
