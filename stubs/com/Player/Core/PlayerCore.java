// Stand-in for the vendor player SDK's com.Player.Core.PlayerCore: the DVR device and the video
// renderer. It "connects" to a device the server stand-in knows (ClientCore.findDevice, user,
// password and online state checked), draws a plain frame (a solid colour with the channel
// number) into the app's ImageView, reports play states, stream, audio and talk flags, and keeps
// the PTZ, motion-detection and alarm-output settings it is sent per device (static, so every
// PlayerCore sees them). Snapshots are real JPEG files. Local MP4 files are read for their
// header (duration, size, frame count) and "played" by a clock. No network is used.
package com.Player.Core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import com.Player.Core.CoustomFun.Entity.CFResponse;
import com.Player.Source.TAlarmMotionDetect;
import com.Player.Source.TDevNodeInfor;
import com.Player.Source.TMp4FileInfo;
import com.Player.Source.TSourceFrame;
import com.Player.web.response.DevState;
import com.Player.web.response.NodeInfo;
import com.Player.web.response.ResponseDevState;
import com.Player.web.websocket.ClientCore;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlayerCore {

    /** GetPlayerState codes. */
    public static final int STATE_IDLE = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_STOPPED = 2;
    public static final int STATE_CONNECT_FAIL = 3;
    public static final int STATE_CONNECTING = 4;
    public static final int STATE_PAUSED = 6;
    /** Wrong user name or password. */
    public static final int STATE_LOGIN_FAIL = -3;
    /** A local file reached its end. */
    public static final int STATE_RECORD_FILE_OVER = -15;

    /** Return codes of the device calls. */
    public static final int RET_OK = 0;
    public static final int RET_CONNECT_FAIL = -101;
    public static final int RET_LOGIN_FAIL = -102;

    public static String nativeLibraryDir = "";
    public static String nativeLibraryName = "";
    public static boolean isNewRecordMode;

    // ---- stand-in device world (per device, shared by every PlayerCore) ----
    private static final Map<String, int[]> lastPtz = new HashMap<>();
    private static final Map<String, int[]> motion = new HashMap<>();
    private static final Map<String, int[]> alarmOutputs = new HashMap<>();

    /** Back to a world where no device has been sent anything. */
    public static synchronized void resetStandIn() {
        lastPtz.clear();
        motion.clear();
        alarmOutputs.clear();
        isNewRecordMode = false;
    }

    /** The last PTZ command {cmd, speed} a device channel was sent (connParams names both), or null. */
    public static synchronized int[] standInLastPtz(String connParams) {
        Device d = connect(connParams);
        if (d.ret != RET_OK) {
            return null;
        }
        int[] v = lastPtz.get(d.key + "#" + d.channel);
        return v == null ? null : v.clone();
    }

    // ---- fields read by the app and its audio thread ----
    public boolean ThreadisTrue;
    public boolean IsPausing;
    public boolean IsOnPauseSnapVideo;
    /** true while the speaker is muted (audio not opened). */
    public boolean voicePause = true;
    public boolean DoublePPT;
    public boolean IsPPTaudio;
    public int PlayerSamplingRate = 8000;
    public int audiotype = -1;
    /** Frames per second of local MP4 playback. */
    public int ControlMp4PlaySpeed = 25;
    /** The connection string of the live/playback channel. */
    public String DeviceNo;
    public AudioToUpCallBack audioToUpCallBack;
    public OnFinishListener onFinishListener;
    public Mp4RecordInfo mp4RecordInfo;

    public interface AudioToUpCallBack {
        void getFrameData(TSourceFrame frame);
    }

    public interface OnFinishListener {
        void onComplete();

        void onError();
    }

    public static class Mp4RecordInfo {
        public String path;
        public long size;
    }

    protected final Handler mainHandler = new Handler(Looper.getMainLooper());
    protected final ConcurrentLinkedQueue<TSourceFrame> audioFrames = new ConcurrentLinkedQueue<>();
    protected volatile int state = STATE_IDLE;
    protected volatile boolean isSnapVideo;
    protected ImageView imageView;
    protected volatile Bitmap frame;
    protected int playBackSpeed;
    private volatile int generation;

    // local MP4
    private String mp4Path;
    private TMp4FileInfo mp4Info;
    private volatile long currentPlayTime;

    public PlayerCore(Context context) {
    }

    public PlayerCore(Context context, int bufferFrames) {
    }

    /**
     * Sets what Play() shows and where: a local MP4 file path, or "" / null for the live channel
     * in DeviceNo.
     */
    public void InitParam(String path, int mode, ImageView iv) {
        mp4Path = (path == null || path.length() == 0) ? null : path;
        imageView = iv;
        if (mp4Path != null) {
            mp4Info = GetMp4FileInfo(mp4Path);
            currentPlayTime = 0;
        }
    }

    // ---------------------------------------------------------------- playing

    public synchronized void Play() {
        final int gen = ++generation;
        ThreadisTrue = true;
        IsPausing = false;
        state = STATE_CONNECTING;
        if (mp4Path != null) {
            playFile(gen);
            return;
        }
        final String conn = DeviceNo;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Device d = connect(conn);
                synchronized (PlayerCore.this) {
                    if (gen != generation) {
                        return;
                    }
                    if (d.ret != RET_OK) {
                        state = d.ret == RET_LOGIN_FAIL ? STATE_LOGIN_FAIL : STATE_CONNECT_FAIL;
                        showFrame(null);
                        return;
                    }
                    boolean sub = d.info.streamtype == 1;
                    frame = drawFrame(sub ? 176 : 352, sub ? 99 : 198, d.channel, "CH" + d.channel + (sub ? " SD" : " HD"));
                    // The frame is on its way to the view before the state says playing.
                    showFrame(frame);
                    state = STATE_PLAYING;
                }
            }
        }, "PlayerCore-play").start();
    }

    public synchronized void Stop() {
        generation++;
        ThreadisTrue = false;
        IsPausing = false;
        IsPPTaudio = false;
        isSnapVideo = false;
        state = STATE_STOPPED;
        frame = null;
        showFrame(null);
    }

    public synchronized void Pause() {
        if (state == STATE_PLAYING) {
            state = STATE_PAUSED;
            IsPausing = true;
        }
    }

    public synchronized void Resume() {
        if (state == STATE_PAUSED) {
            state = STATE_PLAYING;
            IsPausing = false;
        }
    }

    public int GetPlayerState() {
        return state;
    }

    /** Playback coding: 2 playing, 3 paused, 1 connecting, 0 stopped/idle, -1 failed. */
    public int PlayCoreGetCameraPlayerState() {
        switch (state) {
            case STATE_PLAYING:
                return 2;
            case STATE_PAUSED:
                return 3;
            case STATE_CONNECTING:
                return 1;
            case STATE_CONNECT_FAIL:
            case STATE_LOGIN_FAIL:
                return -1;
            default:
                return 0;
        }
    }

    /** dir -1 slower, 1 faster, 0 normal; the speed is 2^(dir*exp). Kept even with nothing playing; 0 = ok. */
    public synchronized int SetPlayBackSpeed(int dir, int exp) {
        pbAdvance();
        playBackSpeed = dir * exp;
        return 0;
    }

    /** 0 main stream, 1 sub stream, as DeviceNo says. */
    public int GetStreamType() {
        Matcher m = Pattern.compile("DevStreamNo=(\\d)").matcher(DeviceNo == null ? "" : DeviceNo);
        return m.find() ? Integer.parseInt(m.group(1)) : 0;
    }

    // ---------------------------------------------------------------- audio, talk, PTZ, snapshot

    public synchronized boolean OpenAudio() {
        if (state != STATE_PLAYING) {
            return false;
        }
        voicePause = false;
        return true;
    }

    public synchronized void CloseAudio() {
        voicePause = true;
    }

    public boolean GetIsAudioOpen() {
        return !voicePause;
    }

    /** Half-duplex talk: while talking the speaker is muted. */
    public synchronized boolean StartPPTAudio() {
        if (state != STATE_PLAYING) {
            return false;
        }
        IsPPTaudio = true;
        return true;
    }

    public synchronized void StopPPTAudio() {
        IsPPTaudio = false;
    }

    public boolean GetIsPPT() {
        return IsPPTaudio;
    }

    /** Sends a PTZ command to the playing channel; RET_OK, or -1 when not playing. */
    public int SetPtz(int cmd, int speed) {
        if (state != STATE_PLAYING) {
            return -1;
        }
        Device d = connect(DeviceNo);
        if (d.ret != RET_OK) {
            return d.ret;
        }
        synchronized (PlayerCore.class) {
            lastPtz.put(d.key + "#" + d.channel, new int[]{cmd, speed});
        }
        return RET_OK;
    }

    /** Writes the frame on show as a JPEG file. */
    public boolean SetSnapPicture(String path) {
        Bitmap b = frame;
        if (b == null || state != STATE_PLAYING) {
            return false;
        }
        File f = new File(path);
        if (f.getParentFile() != null) {
            f.getParentFile().mkdirs();
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        if (!b.compress(Bitmap.CompressFormat.JPEG, 90, jpeg)) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(f)) {
            jpeg.writeTo(out);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    // ---------------------------------------------------------------- device settings

    /** Reads the channel's motion detection into out. */
    public long CameraGetAlarmMotionEx(int reserved, String connParams, TAlarmMotionDetect out) {
        Device d = connect(connParams);
        if (d.ret != RET_OK) {
            return d.ret;
        }
        synchronized (PlayerCore.class) {
            int[] v = motion.get(d.key + "#" + d.channel);
            out.iChNo = d.channel;
            out.iLevel = v == null ? 3 : v[0];
            out.bIfEnable = v == null ? 0 : v[1];
        }
        return RET_OK;
    }

    public long CameraSetAlarmMotion(String connParams, TAlarmMotionDetect in) {
        Device d = connect(connParams);
        if (d.ret != RET_OK) {
            return d.ret;
        }
        synchronized (PlayerCore.class) {
            motion.put(d.key + "#" + d.channel, new int[]{in.iLevel, in.bIfEnable});
        }
        return RET_OK;
    }

    /**
     * Device custom function (JSON in, JSON out). Operation 105 = alarm outputs (one relay per
     * channel, numbered from 0; Enable 0 close, 1 auto, 2 open): Request_Type 0 reads all,
     * 1 sets Value.Channel to Value.Enable. Result 1 = ok, 0 = refused.
     */
    public CFResponse CallCustomFuncExEx(String connParams, byte[] request) {
        CFResponse r = new CFResponse();
        Device d = connect(connParams);
        if (d.ret != RET_OK) {
            r.ret = d.ret;
            return r;
        }
        JSONObject req;
        try {
            req = JSON.parseObject(new String(request, "UTF-8"));
        } catch (Exception e) {
            r.ret = 2;
            return r;
        }
        JSONObject reply = new JSONObject(true);
        int op = req.getIntValue("Operation");
        int type = req.getIntValue("Request_Type");
        reply.put("Operation", op);
        reply.put("Request_Type", type);
        int result = 0;
        if (op == 105) {
            synchronized (PlayerCore.class) {
                int[] outs = alarmOutputs.get(d.key);
                if (outs == null) {
                    outs = new int[Math.max(d.node.dev_ch_num, 1)];
                    alarmOutputs.put(d.key, outs);
                }
                JSONObject value = req.getJSONObject("Value");
                if (type == 0) {
                    JSONArray channels = new JSONArray();
                    for (int i = 0; i < outs.length; i++) {
                        JSONObject c = new JSONObject(true);
                        c.put("Channel", i);
                        c.put("Enable", outs[i]);
                        channels.add(c);
                    }
                    JSONObject v = new JSONObject();
                    v.put("Channels", channels);
                    reply.put("Value", v);
                    result = 1;
                } else if (type == 1 && value != null) {
                    int ch = value.getIntValue("Channel");
                    int en = value.getIntValue("Enable");
                    if (ch >= 0 && ch < outs.length && en >= 0 && en <= 2) {
                        outs[ch] = en;
                        result = 1;
                    }
                    reply.put("Value", value);
                }
            }
        }
        reply.put("Result", result);
        r.responseJson = reply.toJSONString();
        r.ret = RET_OK;
        return r;
    }

    // ---------------------------------------------------------------- local MP4

    /** Reads the MP4 header: duration (mvhd), picture size (tkhd) and video frame count (stsz). */
    public TMp4FileInfo GetMp4FileInfo(String path) {
        File f = new File(path);
        if (!f.isFile()) {
            return null;
        }
        try (RandomAccessFile in = new RandomAccessFile(f, "r")) {
            long[] found = new long[5]; // duration ms, width, height, frames, hasDuration
            scanBoxes(in, 0, in.length(), found, new boolean[1]);
            if (found[4] == 0) {
                return null;
            }
            TMp4FileInfo info = new TMp4FileInfo();
            info.totaltime = (int) found[0];
            info.width = (int) found[1];
            info.height = (int) found[2];
            info.totalframenum = (int) found[3];
            info.fps = found[0] > 0 ? (int) Math.round(found[3] * 1000.0 / found[0]) : 0;
            return info;
        } catch (Exception e) {
            return null;
        }
    }

    private static void scanBoxes(RandomAccessFile in, long start, long end, long[] found, boolean[] videoTrack) throws Exception {
        long pos = start;
        while (pos + 8 <= end) {
            in.seek(pos);
            long size = in.readInt() & 0xffffffffL;
            String type = readType(in);
            long header = 8;
            if (size == 1) {
                size = in.readLong();
                header = 16;
            } else if (size == 0) {
                size = end - pos;
            }
            if (size < header) {
                return;
            }
            long body = pos + header;
            if (type.equals("moov") || type.equals("mdia") || type.equals("minf") || type.equals("stbl")) {
                scanBoxes(in, body, pos + size, found, videoTrack);
            } else if (type.equals("trak")) {
                boolean[] video = new boolean[1];
                long[] t = new long[5];
                scanBoxes(in, body, pos + size, t, video);
                if (video[0]) {
                    found[1] = t[1];
                    found[2] = t[2];
                    found[3] = t[3];
                }
            } else if (type.equals("mvhd")) {
                in.seek(body);
                int version = in.readUnsignedByte();
                in.skipBytes(3);
                long timescale;
                long duration;
                if (version == 1) {
                    in.skipBytes(16);
                    timescale = in.readInt() & 0xffffffffL;
                    duration = in.readLong();
                } else {
                    in.skipBytes(8);
                    timescale = in.readInt() & 0xffffffffL;
                    duration = in.readInt() & 0xffffffffL;
                }
                found[0] = timescale > 0 ? duration * 1000 / timescale : 0;
                found[4] = 1;
            } else if (type.equals("tkhd")) {
                in.seek(pos + size - 8);
                found[1] = (in.readInt() >>> 16);
                found[2] = (in.readInt() >>> 16);
            } else if (type.equals("hdlr")) {
                in.seek(body + 8);
                videoTrack[0] = readType(in).equals("vide");
            } else if (type.equals("stsz")) {
                in.seek(body + 8);
                found[3] = in.readInt() & 0xffffffffL;
            }
            pos += size;
        }
    }

    private static String readType(RandomAccessFile in) throws Exception {
        byte[] b = new byte[4];
        in.readFully(b);
        return new String(b, "ISO-8859-1");
    }

    private void playFile(final int gen) {
        final TMp4FileInfo info = mp4Info;
        if (info == null) {
            state = STATE_CONNECT_FAIL;
            return;
        }
        frame = drawFrame(Math.max(info.width, 16) / 4 + 1, Math.max(info.height, 16) / 4 + 1, 0,
                new File(mp4Path).getName());
        state = STATE_PLAYING;
        showFrame(frame);
        new Thread(new Runnable() {
            @Override
            public void run() {
                long last = System.currentTimeMillis();
                while (gen == generation) {
                    try {
                        Thread.sleep(40);
                    } catch (InterruptedException e) {
                        return;
                    }
                    long now = System.currentTimeMillis();
                    if (state == STATE_PLAYING) {
                        int fps = info.fps > 0 ? info.fps : 25;
                        currentPlayTime += (now - last) * ControlMp4PlaySpeed / fps;
                        if (currentPlayTime >= info.totaltime) {
                            currentPlayTime = info.totaltime;
                            synchronized (PlayerCore.this) {
                                if (gen == generation) {
                                    state = STATE_RECORD_FILE_OVER;
                                    ThreadisTrue = false;
                                }
                            }
                            return;
                        }
                    }
                    last = now;
                }
            }
        }, "PlayerCore-file").start();
    }

    /** Milliseconds played of the local file. */
    public int GetCurrentPlayTime() {
        return (int) currentPlayTime;
    }

    public void SetCurrentPlayTime(int ms) {
        currentPlayTime = Math.max(0, ms);
    }

    public void SeekFilePos(int sec, int flag) {
        currentPlayTime = Math.max(0, sec) * 1000L;
    }

    public void ControlMp4PlaySpeed(int fps) {
        if (fps > 0) {
            ControlMp4PlaySpeed = fps;
        }
    }

    public int GetFileAllTime_Int() {
        return mp4Info == null ? 0 : mp4Info.totaltime;
    }

    // ---------------------------------------------------------------- audio thread feed

    /** Next queued audio frame, or null. The stand-in device sends no audio unless fed. */
    public TSourceFrame GetNextAudioFrame() {
        return audioFrames.poll();
    }

    public int GetAudioFrameLeft() {
        return audioFrames.size();
    }

    /** The SDK's log switch; the stand-in does not log. */
    public boolean GetOpenLog() {
        return false;
    }

    public boolean GetIsSnapVideo() {
        return isSnapVideo;
    }

    // ---------------------------------------------------------------- helpers

    protected void showFrame(final Bitmap b) {
        final ImageView iv = imageView;
        if (iv == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                iv.setImageBitmap(b);
            }
        });
    }

    protected static Bitmap drawFrame(int w, int h, int channel, String text) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.HSVToColor(new float[]{(channel * 47) % 360, 0.6f, 0.7f}));
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(Color.WHITE);
        p.setTextSize(h / 5f);
        c.drawText(text, w / 10f, h / 2f, p);
        return b;
    }

    /** Result of "connecting" to the device a connection string names. */
    protected static class Device {
        int ret;
        NodeInfo node;
        TDevNodeInfor info;
        String key;
        int channel;
    }

    protected static Device connect(String connParams) {
        Device d = new Device();
        d.ret = RET_CONNECT_FAIL;
        if (connParams == null) {
            return d;
        }
        Matcher m = Pattern.compile("ConnMode=(\\d+)").matcher(connParams);
        int mode = m.find() ? Integer.parseInt(m.group(1)) : 2;
        TDevNodeInfor info = TDevNodeInfor.changeToTDevNodeInfor(connParams, mode);
        NodeInfo node = ClientCore.getInstance().findDevice(connParams);
        if (info == null || node == null) {
            return d;
        }
        String key = node.conn_mode == 2 ? node.dev_umid : node.dev_addr + ":" + node.dev_port;
        if (!isOnline(key)) {
            return d;
        }
        if (!eq(node.dev_user, info.pDevUser) || !eq(node.dev_passwd, info.pDevPwd)) {
            d.ret = RET_LOGIN_FAIL;
            return d;
        }
        d.ret = RET_OK;
        d.node = node;
        d.info = info;
        d.key = key;
        d.channel = info.iChNo;
        return d;
    }

    private static boolean eq(String a, String b) {
        return (a == null ? "" : a).equals(b == null ? "" : b);
    }

    /** Asks the server stand-in for the device's state; its reply arrives on a helper looper. */
    private static boolean isOnline(String umidOrAddr) {
        HandlerThread thread = new HandlerThread("PlayerCore-state");
        thread.start();
        final boolean[] online = new boolean[1];
        final CountDownLatch latch = new CountDownLatch(1);
        Handler h = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.obj instanceof ResponseDevState) {
                    ResponseDevState r = (ResponseDevState) msg.obj;
                    if (r.h != null && r.h.e == 200 && r.b != null && r.b.devs != null) {
                        for (DevState s : r.b.devs) {
                            if (s.state == 1) {
                                online[0] = true;
                            }
                        }
                    }
                }
                latch.countDown();
            }
        };
        ClientCore.getInstance().queryDevState(new String[]{umidOrAddr}, h);
        try {
            latch.await(3, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            return false;
        } finally {
            thread.quit();
        }
        return online[0];
    }

    // ---------------------------------------------------------------- remote playback
    // (added for PlayBackActivity) The player plays a channel's recordings on the stand-in DVR
    // (PlayerSearchCore's storage) within a time window. Positions are wall-clock milliseconds on
    // PlayerSearchCore's seconds scale; they advance with SystemClock.uptimeMillis times
    // 2^playBackSpeed while playing, skip the gaps between recordings and stop at the window end.
    private long[][] pbRecs = new long[0][];
    private long pbEndMs;
    private long pbPosMs;
    private long pbClock;
    private long pbShownSec = -1;
    private int pbChannel;
    private boolean pbSub;
    private volatile boolean pbOver;
    private String pbRecordPath;
    private long pbRecordMs;

    /** Plays the channel in DeviceNo back over its recordings within start..end (connects on a thread). */
    public synchronized void PlayBackByTime(com.Player.Source.TDateTime start, com.Player.Source.TDateTime end) {
        final int gen = ++generation;
        ThreadisTrue = true;
        IsPausing = false;
        pbOver = false;
        playBackSpeed = 0;
        state = STATE_CONNECTING;
        final String conn = DeviceNo;
        final long from = PlayerSearchCore.seconds(start.iYear, start.iMonth, start.iDay, start.iHour, start.iMinute, start.iSecond);
        final long to = PlayerSearchCore.seconds(end.iYear, end.iMonth, end.iDay, end.iHour, end.iMinute, end.iSecond);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Device d = connect(conn);
                synchronized (PlayerCore.this) {
                    if (gen != generation) {
                        return;
                    }
                    if (d.ret != RET_OK) {
                        state = d.ret == RET_LOGIN_FAIL ? STATE_LOGIN_FAIL : STATE_CONNECT_FAIL;
                        return;
                    }
                    pbRecs = PlayerSearchCore.recordings(d.key, d.channel, from, to).toArray(new long[0][]);
                    if (pbRecs.length == 0) {
                        pbOver = true;
                        state = STATE_STOPPED;
                        return;
                    }
                    pbEndMs = Math.min(to, pbRecs[pbRecs.length - 1][1]) * 1000;
                    pbPosMs = Math.max(from, pbRecs[0][0]) * 1000;
                    pbClock = android.os.SystemClock.uptimeMillis();
                    pbChannel = d.channel;
                    pbSub = d.info.streamtype == 1;
                    pbShownSec = -1;
                    state = STATE_PLAYING;
                    pbAdvance();
                }
            }
        }, "PlayerCore-playback").start();
    }

    private long pbSkipGap(long ms) {
        for (long[] r : pbRecs) {
            if (ms < r[0] * 1000) {
                return r[0] * 1000;
            }
            if (ms <= r[1] * 1000) {
                return ms;
            }
        }
        return ms;
    }

    private void pbAdvance() {
        long now = android.os.SystemClock.uptimeMillis();
        if (state == STATE_PLAYING && pbRecs.length > 0) {
            long step = (long) ((now - pbClock) * Math.pow(2, playBackSpeed));
            pbPosMs = pbSkipGap(pbPosMs + step);
            if (isSnapVideo) {
                pbRecordMs += step;
            }
            if (pbPosMs >= pbEndMs) {
                pbPosMs = pbEndMs;
                pbOver = true;
                state = STATE_STOPPED;
                ThreadisTrue = false;
            }
            if (pbPosMs / 1000 != pbShownSec) {
                pbShownSec = pbPosMs / 1000;
                java.util.Calendar c = PlayerSearchCore.calendar(pbShownSec);
                frame = drawFrame(pbSub ? 176 : 352, pbSub ? 99 : 198, pbChannel, String.format(java.util.Locale.US,
                        "CH%d %02d:%02d:%02d", pbChannel, c.get(java.util.Calendar.HOUR_OF_DAY),
                        c.get(java.util.Calendar.MINUTE), c.get(java.util.Calendar.SECOND)));
                showFrame(frame);
            }
        }
        pbClock = now;
    }

    /** Where playback is (null before it has started). */
    public synchronized com.Player.Source.TDateTime GetPlayBackTime() {
        pbAdvance();
        if (pbRecs.length == 0) {
            return null;
        }
        java.util.Calendar c = PlayerSearchCore.calendar(pbPosMs / 1000);
        com.Player.Source.TDateTime t = new com.Player.Source.TDateTime();
        t.iYear = c.get(java.util.Calendar.YEAR);
        t.iMonth = c.get(java.util.Calendar.MONTH) + 1;
        t.iDay = c.get(java.util.Calendar.DAY_OF_MONTH);
        t.iHour = c.get(java.util.Calendar.HOUR_OF_DAY);
        t.iMinute = c.get(java.util.Calendar.MINUTE);
        t.iSecond = c.get(java.util.Calendar.SECOND);
        return t;
    }

    /** true once playback has reached the end of its window (or the window held no recording). */
    public synchronized boolean IsPlayBackOver() {
        pbAdvance();
        return pbOver;
    }

    public synchronized void PlayBackPause() {
        pbAdvance();
        Pause();
    }

    public synchronized void PlayBackResume() {
        pbAdvance();
        Resume();
    }

    /** Moves playback to t (to the next recording if t falls in a gap); 0 ok, -1 not playing back. */
    public synchronized int PlayBackSeek(com.Player.Source.TDateTime t) {
        pbAdvance();
        if ((state != STATE_PLAYING && state != STATE_PAUSED) || pbRecs.length == 0) {
            return -1;
        }
        pbPosMs = Math.min(pbSkipGap(PlayerSearchCore.seconds(t.iYear, t.iMonth, t.iDay, t.iHour, t.iMinute, t.iSecond) * 1000), pbEndMs);
        pbShownSec = -1;
        pbAdvance();
        return 0;
    }

    /** Starts recording what plays into an MP4 file at path; false when nothing plays. */
    public synchronized boolean StartSnapVideo(String path) {
        pbAdvance();
        if (state != STATE_PLAYING && state != STATE_PAUSED) {
            return false;
        }
        pbRecordPath = path;
        pbRecordMs = 0;
        mp4RecordInfo = new Mp4RecordInfo();
        mp4RecordInfo.path = path;
        isSnapVideo = true;
        return true;
    }

    /** Ends the recording and writes the MP4 file (header boxes for the recorded time, 25 fps). */
    public synchronized boolean StopSnapVideo() {
        pbAdvance();
        if (!isSnapVideo) {
            return false;
        }
        isSnapVideo = false;
        int w = pbSub ? 176 : 352;
        int h = pbSub ? 99 : 198;
        int frames = (int) (pbRecordMs * 25 / 1000);
        try {
            java.io.ByteArrayOutputStream stsz = new java.io.ByteArrayOutputStream();
            java.io.DataOutputStream o = new java.io.DataOutputStream(stsz);
            o.writeInt(0);
            o.writeInt(4096);
            o.writeInt(frames);
            byte[] hdlr = new byte[37];
            System.arraycopy("vide".getBytes("ISO-8859-1"), 0, hdlr, 8, 4);
            System.arraycopy("VideoHandler".getBytes("ISO-8859-1"), 0, hdlr, 24, 12);
            java.io.ByteArrayOutputStream mdhd = new java.io.ByteArrayOutputStream();
            o = new java.io.DataOutputStream(mdhd);
            o.writeInt(0);
            o.writeInt(0);
            o.writeInt(0);
            o.writeInt(1000);
            o.writeInt((int) pbRecordMs);
            o.writeInt(0x55c40000);
            java.io.ByteArrayOutputStream tkhd = new java.io.ByteArrayOutputStream();
            o = new java.io.DataOutputStream(tkhd);
            o.writeInt(7);
            o.write(new byte[8]);
            o.writeInt(1);
            o.writeInt(0);
            o.writeInt((int) pbRecordMs);
            o.write(new byte[16]);
            pbMatrix(o);
            o.writeInt(w << 16);
            o.writeInt(h << 16);
            java.io.ByteArrayOutputStream mvhd = new java.io.ByteArrayOutputStream();
            o = new java.io.DataOutputStream(mvhd);
            o.writeInt(0);
            o.write(new byte[8]);
            o.writeInt(1000);
            o.writeInt((int) pbRecordMs);
            o.writeInt(0x00010000);
            o.writeShort(0x0100);
            o.write(new byte[10]);
            pbMatrix(o);
            o.write(new byte[24]);
            o.writeInt(2);
            byte[] stbl = pbBox("stbl", pbBox("stsz", stsz.toByteArray()));
            byte[] mdia = pbBox("mdia", pbBox("mdhd", mdhd.toByteArray()), pbBox("hdlr", hdlr), pbBox("minf", stbl));
            byte[] moov = pbBox("moov", pbBox("mvhd", mvhd.toByteArray()), pbBox("trak", pbBox("tkhd", tkhd.toByteArray()), mdia));
            byte[] ftyp = pbBox("ftyp", "isom\0\0\2\0isommp41".getBytes("ISO-8859-1"));
            File f = new File(pbRecordPath);
            if (f.getParentFile() != null) {
                f.getParentFile().mkdirs();
            }
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(ftyp);
                out.write(moov);
            }
            mp4RecordInfo.size = f.length();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static void pbMatrix(java.io.DataOutputStream o) throws java.io.IOException {
        int[] m = {0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000};
        for (int v : m) {
            o.writeInt(v);
        }
    }

    private static byte[] pbBox(String type, byte[]... bodies) throws java.io.IOException {
        java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
        java.io.DataOutputStream o = new java.io.DataOutputStream(b);
        int size = 8;
        for (byte[] body : bodies) {
            size += body.length;
        }
        o.writeInt(size);
        o.write(type.getBytes("ISO-8859-1"));
        for (byte[] body : bodies) {
            o.write(body);
        }
        return b.toByteArray();
    }

    // (added for the audio decode thread) The stand-in device's audio: a test or the start command
    // makes the device send frames, which GetNextAudioFrame then hands out in order.
    public void standInSendAudio(TSourceFrame audioFrame) {
        audioFrames.add(audioFrame);
    }
}
