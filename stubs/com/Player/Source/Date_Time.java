// Stand-in for the vendor player SDK's Date_Time: the narrow date/time form the record search
// (PlayerSearchCore) takes; month 1-12.
package com.Player.Source;

public class Date_Time {
    public short year;
    public short month;
    public byte day;
    public byte hour;
    public byte minute;
    public byte second;
}
