// Stand-in for the vendor SDK's com.video.h264.DecodeDisplay (the player's display side): the play
// time the audio thread sets at the end of a file, and its MP4 maker, which here keeps in memory
// the audio track it is given instead of writing an MP4 file.
package com.video.h264;

import java.util.ArrayList;
import java.util.List;

public class DecodeDisplay {

    /** Play time of the file; set to the whole length when playback ends. */
    public int CurrentPlayTime;

    public Mp4Make mp4make = new Mp4Make();

    /** The MP4 maker: collects the audio frames of the recording. */
    public static class Mp4Make {
        private int audioEncodeType = -1;
        private int audioSampleRate;
        private final List<byte[]> audioFrames = new ArrayList<>();
        private final List<Long> audioPts = new ArrayList<>();

        /** Sets up the audio track on the first call; later calls find it set up. */
        public synchronized void initAudioParam(int encodeType, int sampleRate, int len) {
            if (audioEncodeType != -1) {
                return;
            }
            audioEncodeType = encodeType;
            audioSampleRate = sampleRate;
        }

        /** Adds the first len bytes of data as the next audio sample; the maker times it (pts -1). */
        public synchronized void writeaudioframe(byte[] data, int len) {
            writeaudioframe(data, len, -1);
        }

        /** Adds the first len bytes of data as the next audio sample, at time stamp pts (ms). */
        public synchronized void writeaudioframe(byte[] data, int len, long pts) {
            byte[] frame = new byte[len];
            System.arraycopy(data, 0, frame, 0, len);
            audioFrames.add(frame);
            audioPts.add(pts);
        }

        public synchronized List<byte[]> getAudioFrames() {
            return new ArrayList<>(audioFrames);
        }

        public synchronized List<Long> getAudioPts() {
            return new ArrayList<>(audioPts);
        }

        public synchronized int getAudioEncodeType() {
            return audioEncodeType;
        }

        public synchronized int getAudioSampleRate() {
            return audioSampleRate;
        }
    }
}
