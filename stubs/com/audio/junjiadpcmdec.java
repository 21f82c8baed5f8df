// Stand-in for the vendor SDK's native "junji" ADPCM decoder (com.audio.junjiadpcmdec): every input
// byte holds two 4-bit samples, and it gives that many 16-bit samples of silence; no sound is
// decoded.
package com.audio;

import java.nio.ByteBuffer;

public class junjiadpcmdec {

    /** Returns the PCM byte count (four per input byte) written to out from index 0. */
    public int DecodeOneFrame(ByteBuffer in, ByteBuffer out) {
        int len = in.remaining() * 4;
        in.position(in.limit());
        out.clear();
        for (int i = 0; i < len; i++) {
            out.put((byte) 0);
        }
        return len;
    }
}
