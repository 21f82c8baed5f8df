/*
 * Draws a playback timeline and turns touches on it into seek times. setData converts the window,
 * and each recording's start and end, into seconds. toX maps those seconds to pixels for onDraw,
 * and toSec maps a touch x back to seconds. setCurrentTime moves the cursor during playback. The
 * dragging flag links these two paths: from touch down until up or cancel, playback updates are
 * ignored so the cursor follows the finger. Only lifting the finger reports a TDateTime to the
 * OnSeekListener.
 */
package com.garlaza.dvrapp.play;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.Player.Source.TDateTime;
import com.Player.Source.TVideoFile;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The playback timeline: the search window from left to right, the found recordings as bars and
 * a cursor at the playing time. Dragging moves the cursor; letting go seeks there.
 */
public class SeekTimeBar extends View {

    public interface OnSeekListener {
        void onSeek(TDateTime time);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Each entry is {start, end}, in the same seconds scale as startSec and endSec.
     */
    private final List<long[]> segments = new ArrayList<>();
    private long startSec;
    private long endSec;
    private long currentSec;
    private boolean dragging;
    private OnSeekListener onSeekListener;

    public SeekTimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSeekListener(OnSeekListener listener) {
        onSeekListener = listener;
    }

    /** The window start..end and the recordings to show in it; the cursor goes to the start. */
    public void setData(TDateTime start, TDateTime end, List<TVideoFile> files) {
        // The fields are read directly, so a null start or end throws NullPointerException.
        startSec = seconds(start.iYear, start.iMonth, start.iDay, start.iHour, start.iMinute, start.iSecond);
        endSec = seconds(end.iYear, end.iMonth, end.iDay, end.iHour, end.iMinute, end.iSecond);
        currentSec = startSec;
        segments.clear();
        if (files != null) {
            for (TVideoFile f : files) {
                // The end second reuses the file's year and month, combined with its end day,
                // hour, minute and second.
                segments.add(new long[]{seconds(f.year, f.month, f.sday, f.shour, f.sminute, f.ssecond),
                        seconds(f.year, f.month, f.eday, f.ehour, f.eminute, f.esecond)});
            }
        }
        invalidate();
    }

    /** Moves the cursor to the playing time, unless the user is dragging it. */
    public void setCurrentTime(TDateTime time) {
        // Dropping updates during a drag keeps the cursor under the finger instead of snapping it
        // back to the playing time.
        if (dragging || time == null) {
            return;
        }
        currentSec = seconds(time.iYear, time.iMonth, time.iDay, time.iHour, time.iMinute, time.iSecond);
        invalidate();
    }

    static long seconds(int year, int month, int day, int hour, int minute, int second) {
        // UTC is used both here and in dateTime, so the wall-clock fields round-trip unchanged
        // with no daylight-saving shifts. clear() zeros the milliseconds that getInstance() filled
        // in from the current time.
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.clear();
        // TDateTime months are 1-based and Calendar months are 0-based; dateTime adds the 1 back.
        c.set(year, month - 1, day, hour, minute, second);
        return c.getTimeInMillis() / 1000;
    }

    static TDateTime dateTime(long seconds) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.setTimeInMillis(seconds * 1000);
        TDateTime t = new TDateTime();
        t.iYear = c.get(Calendar.YEAR);
        t.iMonth = c.get(Calendar.MONTH) + 1;
        t.iDay = c.get(Calendar.DAY_OF_MONTH);
        t.iHour = c.get(Calendar.HOUR_OF_DAY);
        t.iMinute = c.get(Calendar.MINUTE);
        t.iSecond = c.get(Calendar.SECOND);
        return t;
    }

    private float toX(long sec) {
        // An empty or inverted window puts everything at the left edge instead of dividing by zero
        // or by a negative span.
        if (endSec <= startSec) {
            return 0;
        }
        // For example, a window 3600 seconds wide on a 360 px view places a time 1800 seconds
        // after the start at x 180. Times outside the window clamp to 0 or to the width.
        float x = (sec - startSec) * (float) getWidth() / (endSec - startSec);
        return Math.max(0, Math.min(getWidth(), x));
    }

    private long toSec(float x) {
        // Math.max(1, width) avoids dividing by zero before layout. For example, x 90 on a 360 px
        // view gives 0.25, so a window of one hour yields startSec + 900.
        float f = Math.max(0, Math.min(1, x / Math.max(1, getWidth())));
        return startSec + (long) ((endSec - startSec) * f);
    }

    private static String clock(long sec) {
        // The seconds come from the wall-clock fields counted in UTC, so the remainder by 86400 is
        // the time of day. The double modulo keeps it non-negative: -1 becomes 86399, shown as
        // 23:59:59.
        long s = ((sec % 86400) + 86400) % 86400;
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for a height of 56 dp and takes whatever width the parent offers.
        int height = (int) (getResources().getDisplayMetrics().density * 56);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a valid window, returning false declines the gesture, leaving it to other views.
        if (endSec <= startSec) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                // Stops a scrolling parent from taking over the gesture while the cursor is being
                // dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                currentSec = toSec(event.getX());
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                currentSec = toSec(event.getX());
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                currentSec = toSec(event.getX());
                dragging = false;
                invalidate();
                // performClick reports the tap to accessibility services.
                performClick();
                if (onSeekListener != null) {
                    onSeekListener.onSeek(dateTime(currentSec));
                }
                return true;
            // A cancelled gesture ends the drag without seeking. The cursor stays where it was
            // dragged until the next setCurrentTime.
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float barTop = h * 0.45f;
        float barBottom = h * 0.75f;
        paint.setColor(Color.DKGRAY);
        // Drawn in layers: the grey track, the blue recording bars over it, the red cursor, and
        // then the three time labels on top.
        canvas.drawRect(0, barTop, getWidth(), barBottom, paint);
        paint.setColor(Color.rgb(0x33, 0x99, 0xff));
        for (long[] s : segments) {
            canvas.drawRect(toX(s[0]), barTop, toX(s[1]), barBottom, paint);
        }
        paint.setColor(Color.RED);
        float x = toX(currentSec);
        // The cursor is 4 px wide and centred on x.
        canvas.drawRect(x - 2, h * 0.3f, x + 2, h * 0.9f, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(h * 0.22f);
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(clock(startSec), 4, h * 0.25f, paint);
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(clock(endSec), getWidth() - 4, h * 0.25f, paint);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(clock(currentSec), getWidth() / 2f, h * 0.25f, paint);
    }
}
