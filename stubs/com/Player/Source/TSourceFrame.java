// Stand-in for the vendor player SDK's com.Player.Source.TSourceFrame: one audio (or video) frame
// as the player queues it, with the fields the audio decode thread reads.
package com.Player.Source;

public class TSourceFrame {
    /** Presentation time stamp in milliseconds. */
    public long iPTS;
    /** 0 a normal frame, 1 the stream stopped with an error, 2 playback reached the end. */
    public int iFrameFlag;
    public int iAudioSampleRate;
    /** 0x0B G.711A, 0x0C AMR-NB, 0x0D AMR-WB, 0x0F ADPCM, 0x10 junji ADPCM, 0x11 AAC. */
    public int EncodeType;
    public int iLen;
    public byte[] iData;
}
