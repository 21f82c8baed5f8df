// Stand-in for the vendor SDK's WebRTC echo canceller (com.stream.WebRtc): during full-duplex talk
// the audio thread feeds it the PCM it plays, as the far-end reference; it keeps that reference.
package com.stream;

import java.io.ByteArrayOutputStream;

public class WebRtc {

    public static boolean enbaleUse;

    private static WebRtc instance;

    private final ByteArrayOutputStream reference = new ByteArrayOutputStream();

    public static synchronized WebRtc getInstance() {
        if (instance == null) {
            instance = new WebRtc();
        }
        return instance;
    }

    /** Adds one block of played PCM to the far-end reference; returns its length. */
    public synchronized int AcemCompareData(byte[] pcm) {
        reference.write(pcm, 0, pcm.length);
        return pcm.length;
    }

    /** The far-end reference received so far. */
    public synchronized byte[] getReference() {
        return reference.toByteArray();
    }

    public static synchronized void resetStandIn() {
        enbaleUse = false;
        instance = null;
    }
}
