// Stand-in for the vendor SDK's talk (microphone) thread com.video.h264.DefualtRecoredThread: only
// its flag that asks the audio thread to feed played PCM to the echo canceller.
package com.video.h264;

public class DefualtRecoredThread {

    public static boolean needCompareData;

    public static void resetStandIn() {
        needCompareData = false;
    }
}
