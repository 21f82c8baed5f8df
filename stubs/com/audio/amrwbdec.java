// Stand-in for the vendor SDK's native AMR-WB decoder (com.audio.amrwbdec): it walks the frames of
// an AMR-WB packet (storage format: a TOC byte, then the mode's payload) and gives 320 samples of
// silence per frame (20 ms at 16000 Hz); no speech is decoded.
package com.audio;

import java.nio.ByteBuffer;

public class amrwbdec {

    /** Payload bytes after the TOC byte, by frame type; -1 = not a valid frame type. */
    private static final int[] SIZES = {17, 23, 32, 36, 40, 46, 50, 58, 60, 5, -1, -1, -1, -1, 0, 0};

    /** Returns the PCM byte count written to out from index 0, or -1 for a frame it cannot read. */
    public int DecodeOneFrame(ByteBuffer in, ByteBuffer out) {
        return AmrFrames.silence(in, out, SIZES, 640);
    }

    public void Cleanup() {
    }
}
