/*
 * Runs DefualtAudioDecodeThread2 against a PlayerCore that plays a P2P node added through
 * ClientCore, feeding it audio frames and checking what reaches the AudioTrack, the MP4 maker and
 * WebRtc. setUp resets the shared ClientCore, PlayerCore, WebRtc and DefualtRecoredThread state
 * and registers a ShadowAudioTrack listener that collects every written byte and the track's
 * sample rate. It then waits for GetPlayerState to return 1 and opens audio before building the
 * thread. Frames are queued with standInSendAudio before start(); tearDown stops the player and
 * joins the thread, since stopping the player is what ends it.
 */
package com.video.h264;

import android.os.Handler;
import android.os.Looper;

import com.Player.Core.PlayerCore;
import com.Player.Source.TSourceFrame;
import com.Player.web.websocket.ClientCore;
import com.garlaza.dvrapp.bean.NodeBean;
import com.google.gson.Gson;
import com.stream.WebRtc;
import com.teldano.aacDecode;
import com.teldano.aacEncode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The audio decode thread, started as a player would start it, with a stand-in device's audio. */
@RunWith(RobolectricTestRunner.class)
public class DefualtAudioDecodeThread2Test {

    private static final int G711A = 0x0B;
    private static final int AAC = 0x11;
    /** A-law bytes and the samples G.711 gives for them. */
    private static final byte[] ALAW = {(byte) 0xD5, 0x55, (byte) 0xAA, 0x2A};
    private static final short[] LINEAR = {8, -8, 32256, -32256};

    /**
     * Written on the audio thread and read on the test thread, so both sides lock on this stream.
     */
    private final ByteArrayOutputStream played = new ByteArrayOutputStream();
    private final int[] trackRate = new int[1];
    private final ShadowAudioTrack.OnAudioDataWrittenListener speaker = (track, data, format) -> {
        synchronized (played) {
            played.write(data, 0, data.length);
            trackRate[0] = track.getSampleRate();
        }
    };
    private PlayerCore player;
    private DecodeDisplay display;
    private DefualtAudioDecodeThread2 thread;

    @Before
    public void setUp() throws Exception {
        ClientCore.resetStandIn();
        PlayerCore.resetStandIn();
        WebRtc.resetStandIn();
        DefualtRecoredThread.resetStandIn();
        ShadowAudioTrack.addAudioDataListener(speaker);

        NodeBean node = new NodeBean();
        node.createAddNodeBeanP2P("Door", "admin", "", "UMID-AUDIO", 1, 1, 0);
        ClientCore.getInstance().addNode(new Gson().toJson(node), new Handler(Looper.getMainLooper()));
        shadowOf(Looper.getMainLooper()).idle();
        player = new PlayerCore(RuntimeEnvironment.getApplication());
        // Points the player at the node added above by its UMID, channel 1, stream 0.
        player.DeviceNo = "ConnMode=2;DevId=UMID-AUDIO;DevIp=;DevPort=;User=admin;Pwd=;DevChNo=1;DevStreamNo=0;";
        player.Play();
        waitFor(() -> player.GetPlayerState() == 1);
        assertTrue(player.OpenAudio());
        display = new DecodeDisplay();
        thread = new DefualtAudioDecodeThread2(player, display);
    }

    @After
    public void tearDown() throws Exception {
        ShadowAudioTrack.removeAudioDataListener(speaker);
        if (thread != null) {
            player.Stop();
            thread.join(20000);
        }
    }

    @Test
    public void playsG711AThenAacAndStopsWithThePlayer() throws Exception {
        // Three 160-byte A-law frames, each giving 160 16-bit samples, i.e. 320 bytes, then two
        // AAC frames carrying 2048 PCM bytes each: 3*320 + 2*2048 = 5056 bytes in all.
        byte[] pcm = bytes(2048, 7);
        for (int i = 0; i < 3; i++) {
            player.standInSendAudio(frame(G711A, alaw(160), i * 20));
        }
        player.standInSendAudio(frame(AAC, aac(pcm), 60));
        player.standInSendAudio(frame(AAC, aac(pcm), 316));
        thread.start();

        waitFor(() -> played().length >= 3 * 320 + 2 * 2048);
        byte[] out = played();
        // The first 960 bytes are the 480 little-endian G.711 samples, which repeat LINEAR because
        // the input repeats ALAW.
        ByteBuffer samples = ByteBuffer.wrap(out, 0, 960).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < 480; i++) {
            assertEquals(LINEAR[i % 4], samples.getShort());
        }
        assertArrayEquals(pcm, Arrays.copyOfRange(out, 960, 960 + 2048));
        assertArrayEquals(pcm, Arrays.copyOfRange(out, 960 + 2048, out.length));
        assertEquals(8000, trackRate[0]);
        // The display time follows the frames played, so it reaches the last pts, 316.
        assertTrue(thread.getDisplayTimeStamps() >= 316);
        // Not recording, so nothing goes to the MP4 maker.
        assertTrue(display.mp4make.getAudioFrames().isEmpty());

        player.Stop();
        thread.join(20000);
        assertFalse(thread.isAlive());
        // Stopping ends the thread with nothing more played: still 5056 bytes.
        assertEquals(3 * 320 + 2 * 2048, played().length);
    }

    @Test
    public void recordingHandsTheFramesToTheMp4Maker() throws Exception {
        // While recording, G.711 frames reach the MP4 maker undecoded with pts 1000, 1020 and
        // 1040, and are still played as 3*320 = 960 bytes.
        startRecording();
        for (int i = 0; i < 3; i++) {
            player.standInSendAudio(frame(G711A, bytes(160, i), 1000 + i * 20));
        }
        thread.start();

        waitFor(() -> display.mp4make.getAudioFrames().size() == 3);
        List<byte[]> frames = display.mp4make.getAudioFrames();
        for (int i = 0; i < 3; i++) {
            assertArrayEquals(bytes(160, i), frames.get(i));
            assertEquals(1000L + i * 20, (long) display.mp4make.getAudioPts().get(i));
        }
        assertEquals(G711A, display.mp4make.getAudioEncodeType());
        assertEquals(8000, display.mp4make.getAudioSampleRate());
        // The recorded size counts the 3*160 = 480 raw bytes.
        assertEquals(480, player.mp4RecordInfo.size);
        waitFor(() -> played().length == 960);
    }

    @Test
    public void newRecordModeEncodesOtherAudioToAacIn2048ByteBlocks() throws Exception {
        // In new record mode, 26 frames of 160 bytes (4160 bytes) are gathered into 2048-byte
        // blocks and AAC-encoded. 4160 bytes fill two blocks (4096) with 64 left over, so exactly
        // two frames reach the maker.
        PlayerCore.isNewRecordMode = true;
        startRecording();
        byte[] stream = bytes(26 * 160, 3);
        for (int i = 0; i < 26; i++) {
            player.standInSendAudio(frame(G711A, Arrays.copyOfRange(stream, i * 160, i * 160 + 160), i * 20));
        }
        thread.start();

        waitFor(() -> display.mp4make.getAudioFrames().size() == 2);
        for (int b = 0; b < 2; b++) {
            byte[] block = display.mp4make.getAudioFrames().get(b);
            ByteBuffer decoded = ByteBuffer.allocate(4096);
            // Decoding each block must give back its 2048 input bytes in stream order.
            int len = aacDecode.create(1, 8000).decode(ByteBuffer.wrap(block), block.length, decoded);
            assertEquals(2048, len);
            // the second block goes on where the first ended: the bytes left over from the frame
            // that filled the first block come first
            assertArrayEquals(Arrays.copyOfRange(stream, b * 2048, b * 2048 + 2048), Arrays.copyOf(decoded.array(), 2048));
        }
    }

    @Test
    public void fullDuplexTalkFeedsTheEchoCancellerAndHalfDuplexTalkMutesTheSpeaker() throws Exception {
        // With talk open and DoublePPT on, and both flags enabled, each played buffer is also
        // handed to WebRtc as its reference, so the reference equals the 320 played bytes.
        assertTrue(player.StartPPTAudio());
        player.DoublePPT = true;
        DefualtRecoredThread.needCompareData = true;
        WebRtc.enbaleUse = true;
        player.standInSendAudio(frame(G711A, alaw(160), 100));
        thread.start();
        waitFor(() -> WebRtc.getInstance().getReference().length == 320);
        assertArrayEquals(played(), WebRtc.getInstance().getReference());

        // With DoublePPT off, later frames are consumed (the display time reaches 300), but
        // nothing more is played or handed to WebRtc.
        player.DoublePPT = false;
        player.standInSendAudio(frame(G711A, alaw(160), 200));
        player.standInSendAudio(frame(G711A, alaw(160), 300));
        waitFor(() -> thread.getDisplayTimeStamps() >= 300);
        assertEquals(320, played().length);
        assertEquals(320, WebRtc.getInstance().getReference().length);
    }

    @Test
    public void endAndErrorFramesReachTheFinishListenerAndPlayingGoesOn() throws Exception {
        final StringBuilder calls = new StringBuilder();
        player.onFinishListener = new PlayerCore.OnFinishListener() {
            @Override
            public void onComplete() {
                calls.append("complete;");
            }

            @Override
            public void onError() {
                calls.append("error;");
            }
        };
        // iFrameFlag 2 must fire onComplete and 1 onError, in frame order. Only the last frame, 80
        // A-law bytes giving 160 bytes, is played, and the thread keeps running.
        TSourceFrame end = frame(G711A, alaw(160), 0);
        end.iFrameFlag = 2;
        TSourceFrame error = frame(G711A, alaw(160), 20);
        error.iFrameFlag = 1;
        player.standInSendAudio(end);
        player.standInSendAudio(error);
        player.standInSendAudio(frame(G711A, alaw(80), 40));
        thread.start();

        waitFor(() -> played().length >= 160);
        assertEquals("complete;error;", calls.toString());
        assertEquals(160, played().length);
        assertTrue(thread.isAlive());
    }

    @Test
    public void anAacFrameTheDecoderCannotReadIsSkippedAndTheNextOnePlays() throws Exception {
        byte[] pcm = bytes(1024, 5);
        // 300 bytes of pattern data are not a readable AAC frame; the thread skips them and plays
        // only the next frame's 1024 bytes.
        player.standInSendAudio(frame(AAC, bytes(300, 1), 0));
        player.standInSendAudio(frame(AAC, aac(pcm), 40));
        thread.start();

        waitFor(() -> played().length >= 1024);
        assertArrayEquals(pcm, played());
    }

    private void startRecording() {
        // Recording must start successfully, to an .mp4 in the app's cache directory, for the
        // thread to hand frames to the MP4 maker.
        String path = new File(RuntimeEnvironment.getApplication().getCacheDir(), "20261216120000.mp4").getPath();
        assertTrue(player.StartSnapVideo(path));
    }

    private byte[] played() {
        synchronized (played) {
            return played.toByteArray();
        }
    }

    /**
     * Every frame is marked 8000 Hz, with iLen equal to the data length.
     */
    private static TSourceFrame frame(int encodeType, byte[] data, long pts) {
        TSourceFrame f = new TSourceFrame();
        f.EncodeType = encodeType;
        f.iAudioSampleRate = 8000;
        f.iData = data;
        f.iLen = data.length;
        f.iPTS = pts;
        return f;
    }

    private static byte[] alaw(int n) {
        byte[] b = new byte[n];
        for (int i = 0; i < n; i++) {
            b[i] = ALAW[i % 4];
        }
        return b;
    }

    /**
     * Byte i is i*7 + seed*31, truncated to a byte; e.g. seed 1 gives 31, 38, 45, so different
     * seeds give different contents.
     */
    private static byte[] bytes(int n, int seed) {
        byte[] b = new byte[n];
        for (int i = 0; i < n; i++) {
            b[i] = (byte) (i * 7 + seed * 31);
        }
        return b;
    }

    /** A stand-in AAC frame carrying pcm, made by the app's own encoder. */
    private static byte[] aac(byte[] pcm) {
        // 64 spare bytes beyond the PCM length give the encoder room, and the result is trimmed to
        // the length it returns.
        byte[] out = new byte[pcm.length + 64];
        int len = aacEncode.create(1, 8000, 16000).encode(pcm, pcm.length, out);
        return Arrays.copyOf(out, len);
    }

    /**
     * Polls every 5 ms and fails after 20 s, because the decode thread runs on its own thread, not
     * on the Robolectric looper.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(5);
        }
    }
}
