// Stand-in for the vendor player SDK's TMp4FileInfo: what PlayerCore.GetMp4FileInfo reads from the
// header of a local MP4 recording. totaltime is in milliseconds. No static state.
package com.Player.Source;

public class TMp4FileInfo {
    public int fps;
    public int totaltime;
    public int width;
    public int height;
    public int totalframenum;
}
