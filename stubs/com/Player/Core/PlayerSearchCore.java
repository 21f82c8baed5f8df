// Stand-in for the vendor player SDK's com.Player.Core.PlayerSearchCore: the record search of a
// DVR. The stand-in DVRs' storage is static and starts empty; putRecording (tests and the start
// command) puts a recording on a channel of a device the server stand-in knows. A search
// "connects" like PlayerCore does (device known, online, user and password right) and then lists
// the channel's recordings that overlap the time range, or the days of the range that have any.
// No network is used.
package com.Player.Core;

import android.content.Context;

import com.Player.Source.Date_Time;
import com.Player.Source.TDevNodeInfor;
import com.Player.Source.TVideoFile;
import com.Player.web.response.NodeInfo;
import com.Player.web.websocket.ClientCore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlayerSearchCore {

    /** Recordings per "device key#channel": {start, end} in wall-clock seconds (see seconds()). */
    private static final Map<String, List<long[]>> storage = new HashMap<>();

    private Iterator<TVideoFile> files;
    private Iterator<TVideoFile> days;

    public PlayerSearchCore(Context context) {
    }

    /** Empties every stand-in DVR's storage. */
    public static synchronized void resetStandIn() {
        storage.clear();
    }

    /**
     * Puts a recording of the given length on the channel connParams names (its DevChNo), starting
     * at startTime ("yyyy-MM-dd HH:mm:ss"). The device must be known to the server stand-in.
     */
    public static void putRecording(String connParams, String startTime, int lengthSeconds) {
        Matcher m = Pattern.compile("ConnMode=(\\d+)").matcher(connParams);
        TDevNodeInfor info = TDevNodeInfor.changeToTDevNodeInfor(connParams, m.find() ? Integer.parseInt(m.group(1)) : 2);
        NodeInfo node = ClientCore.getInstance().findDevice(connParams);
        if (node == null || info == null) {
            throw new IllegalArgumentException("no such device: " + connParams);
        }
        long start;
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
            start = f.parse(startTime).getTime() / 1000;
        } catch (Exception e) {
            throw new IllegalArgumentException(startTime);
        }
        String key = (node.conn_mode == 2 ? node.dev_umid : node.dev_addr + ":" + node.dev_port) + "#" + info.iChNo;
        synchronized (PlayerSearchCore.class) {
            List<long[]> list = storage.get(key);
            if (list == null) {
                list = new ArrayList<>();
                storage.put(key, list);
            }
            list.add(new long[]{start, start + lengthSeconds});
            Collections.sort(list, new Comparator<long[]>() {
                @Override
                public int compare(long[] a, long[] b) {
                    return Long.compare(a[0], b[0]);
                }
            });
        }
    }

    /** The recordings ({start, end} seconds) of the channel device key + channel overlapping from..to. */
    static synchronized List<long[]> recordings(String key, int channel, long from, long to) {
        List<long[]> out = new ArrayList<>();
        List<long[]> list = storage.get(key + "#" + channel);
        if (list != null) {
            for (long[] r : list) {
                if (r[0] <= to && r[1] >= from) {
                    out.add(r.clone());
                }
            }
        }
        return out;
    }

    /** Wall-clock time as seconds (fields read as UTC, so no day has a gap or an overlap). */
    static long seconds(int year, int month, int day, int hour, int minute, int second) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.clear();
        c.set(year, month - 1, day, hour, minute, second);
        return c.getTimeInMillis() / 1000;
    }

    static Calendar calendar(long seconds) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.setTimeInMillis(seconds * 1000);
        return c;
    }

    private static long seconds(Date_Time t) {
        return seconds(t.year, t.month, t.day, t.hour, t.minute, t.second);
    }

    /** Opens a search of the channel's recordings overlapping start..end; > 0 = opened. */
    public int SearchRecFileEx(String connParams, Date_Time start, Date_Time end, int type) {
        PlayerCore.Device d = PlayerCore.connect(connParams);
        if (d.ret != PlayerCore.RET_OK) {
            return d.ret;
        }
        List<TVideoFile> found = new ArrayList<>();
        for (long[] r : recordings(d.key, d.channel, seconds(start), seconds(end))) {
            Calendar s = calendar(r[0]);
            Calendar e = calendar(r[1]);
            TVideoFile f = new TVideoFile();
            f.year = s.get(Calendar.YEAR);
            f.month = s.get(Calendar.MONTH) + 1;
            f.day = s.get(Calendar.DAY_OF_MONTH);
            f.sday = f.day;
            f.shour = s.get(Calendar.HOUR_OF_DAY);
            f.sminute = s.get(Calendar.MINUTE);
            f.ssecond = s.get(Calendar.SECOND);
            f.eday = e.get(Calendar.DAY_OF_MONTH);
            f.ehour = e.get(Calendar.HOUR_OF_DAY);
            f.eminute = e.get(Calendar.MINUTE);
            f.esecond = e.get(Calendar.SECOND);
            f.FileName = String.format(Locale.US, "CH%02d_%04d%02d%02d%02d%02d%02d.h264", d.channel, f.year, f.month,
                    f.day, f.shour, f.sminute, f.ssecond);
            f.nFileSize = (int) Math.min(Integer.MAX_VALUE, (r[1] - r[0]) * 65536L);
            found.add(f);
        }
        files = found.iterator();
        return 1;
    }

    /** The next file of the open search, or null at the end. */
    public TVideoFile GetNextRecFile() {
        return files != null && files.hasNext() ? files.next() : null;
    }

    /** Opens a search of the days within start..end on which the channel has recordings; > 0 = opened. */
    public long SearchRecFileDate(String connParams, Date_Time start, Date_Time end, int a, int b, int c, int e) {
        PlayerCore.Device d = PlayerCore.connect(connParams);
        if (d.ret != PlayerCore.RET_OK) {
            return d.ret;
        }
        long from = seconds(start);
        long to = seconds(end);
        TreeSet<Long> dayStarts = new TreeSet<>();
        for (long[] r : recordings(d.key, d.channel, from, to)) {
            for (long t = Math.max(r[0], from); t <= Math.min(r[1], to); t = t - t % 86400 + 86400) {
                dayStarts.add(t - t % 86400);
            }
        }
        List<TVideoFile> found = new ArrayList<>();
        for (long day : dayStarts) {
            Calendar cal = calendar(day);
            TVideoFile f = new TVideoFile();
            f.year = cal.get(Calendar.YEAR);
            f.month = cal.get(Calendar.MONTH) + 1;
            f.day = cal.get(Calendar.DAY_OF_MONTH);
            found.add(f);
        }
        days = found.iterator();
        return 1;
    }

    /** The next day of the open date search, or null at the end. */
    public TVideoFile Camera_GetNextFileDate() {
        return days != null && days.hasNext() ? days.next() : null;
    }

    public void Release() {
        files = null;
        days = null;
    }
}
