// Stand-in for the vendor SDK's native G.711 A-law decoder (com.audio.g711adec): decodes A-law
// for real with the ITU-T G.711 expansion, done through a 256-entry table.
package com.audio;

import java.nio.ByteBuffer;

public class g711adec {

    private static final short[] TABLE = new short[256];

    static {
        for (int i = 0; i < 256; i++) {
            int a = i ^ 0x55;
            int t = (a & 0x0f) << 4;
            int seg = (a & 0x70) >> 4;
            if (seg == 0) {
                t += 8;
            } else {
                t += 0x108;
                t <<= seg - 1;
            }
            TABLE[i] = (short) ((a & 0x80) != 0 ? t : -t);
        }
    }

    /**
     * Decodes the bytes from in's position to its limit into 16-bit little-endian PCM, written to
     * out from index 0. Returns the PCM byte count (two per A-law byte).
     */
    public int DecodeOneFrame(ByteBuffer in, ByteBuffer out) {
        int n = in.remaining();
        out.clear();
        for (int i = 0; i < n; i++) {
            short s = TABLE[in.get() & 0xff];
            out.put((byte) s);
            out.put((byte) (s >> 8));
        }
        return n * 2;
    }
}
