// Part of the stand-ins for the vendor SDK's AMR decoders (com.audio.amrnbdec / amrwbdec): the
// frame walk they share.
package com.audio;

import java.nio.ByteBuffer;

class AmrFrames {

    static int silence(ByteBuffer in, ByteBuffer out, int[] sizes, int pcmPerFrame) {
        out.clear();
        int frames = 0;
        while (in.hasRemaining()) {
            int size = sizes[(in.get() >> 3) & 0x0f];
            if (size < 0 || size > in.remaining()) {
                return -1;
            }
            in.position(in.position() + size);
            frames++;
        }
        int len = frames * pcmPerFrame;
        if (len > out.capacity()) {
            return -1;
        }
        for (int i = 0; i < len; i++) {
            out.put((byte) 0);
        }
        return len;
    }
}
