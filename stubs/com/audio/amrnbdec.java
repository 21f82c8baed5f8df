// Stand-in for the vendor SDK's native AMR-NB decoder (com.audio.amrnbdec): it walks the frames of
// an AMR-NB packet (storage format: a TOC byte, then the mode's payload) and gives 160 samples of
// silence per frame (20 ms at 8000 Hz); no speech is decoded.
package com.audio;

import java.nio.ByteBuffer;

public class amrnbdec {

    /** Payload bytes after the TOC byte, by frame type; -1 = not a valid frame type. */
    private static final int[] SIZES = {12, 13, 15, 17, 19, 20, 26, 31, 5, -1, -1, -1, -1, -1, -1, 0};

    /** Returns the PCM byte count written to out from index 0, or -1 for a frame it cannot read. */
    public int DecodeOneFrame(ByteBuffer in, ByteBuffer out) {
        return AmrFrames.silence(in, out, SIZES, 320);
    }

    public void Cleanup() {
    }
}
