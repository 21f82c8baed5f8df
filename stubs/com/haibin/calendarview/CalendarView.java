// Stand-in for haibin CalendarView's com.haibin.calendarview.CalendarView: a month view that
// draws the weekday row and the month's days (Sunday first), marks the days given to
// setSchemeDate, keeps one selected day within the allowed range (a tap selects; a day outside
// the range is reported as out of range), and moves a month back or forward on a horizontal
// swipe (never past the range), telling the month-change listener.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Draws one month itself on a canvas, unlike the library's CalendarView, a FrameLayout holding a
 * swipeable month pager and a week bar.
 */
public class CalendarView extends View {

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    private static final String[] WEEK = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
    private final Calendar today = new Calendar();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Map<String, Calendar> schemes = new HashMap<>();
    private Calendar minDate;
    private Calendar maxDate;
    private Calendar selected;
    private int shownYear;
    private int shownMonth;
    private OnCalendarSelectListener selectListener;
    private OnMonthChangeListener monthChangeListener;
    private float downX;
    private float downY;

    public CalendarView(Context context, AttributeSet attrs) {
        // Attributes are ignored: the week always starts on Sunday and colours and sizes are
        // fixed, while the library reads these from XML.
        super(context, attrs);
        java.util.Calendar now = java.util.Calendar.getInstance();
        today.setYear(now.get(java.util.Calendar.YEAR));
        today.setMonth(now.get(java.util.Calendar.MONTH) + 1);
        today.setDay(now.get(java.util.Calendar.DAY_OF_MONTH));
        shownYear = today.getYear();
        shownMonth = today.getMonth();
        selected = copy(today);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public int getCurYear() {
        return today.getYear();
    }

    public int getCurMonth() {
        return today.getMonth();
    }

    public int getCurDay() {
        return today.getDay();
    }

    /** One day at a time is selected (the only mode this view has). */
    public void setSelectSingleMode() {
        // Only redraws; the library switches its select mode to single and clears days chosen in
        // the other modes.
        invalidate();
    }

    public void setRange(int minYear, int minYearMonth, int minYearDay, int maxYear, int maxYearMonth, int maxYearDay) {
        minDate = day(minYear, minYearMonth, minYearDay);
        maxDate = day(maxYear, maxYearMonth, maxYearDay);
        invalidate();
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    /** Marks exactly the days in the map (keyed by Calendar.toString()). */
    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        schemes.clear();
        schemes.putAll(schemeDates);
        invalidate();
    }

    /** The days of the month on show, each with its mark. */
    public List<Calendar> getCurrentMonthCalendars() {
        List<Calendar> days = new ArrayList<>();
        for (int d = 1; d <= daysInMonth(shownYear, shownMonth); d++) {
            Calendar c = day(shownYear, shownMonth, d);
            c.setScheme(schemes.containsKey(c.toString()));
            days.add(c);
        }
        return days;
    }

    private static Calendar day(int year, int month, int d) {
        Calendar c = new Calendar();
        c.setYear(year);
        c.setMonth(month);
        c.setDay(d);
        return c;
    }

    private static Calendar copy(Calendar c) {
        return day(c.getYear(), c.getMonth(), c.getDay());
    }

    private static int daysInMonth(int year, int month) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    /** 0 = Sunday for the first of the month. */
    private static int firstWeekday(int year, int month) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
    }

    private boolean inRange(Calendar c) {
        return (minDate == null || c.compareTo(minDate) >= 0) && (maxDate == null || c.compareTo(maxDate) <= 0);
    }

    /** Moves the view by delta months, unless that month lies wholly outside the range. */
    private void moveMonth(int delta) {
        int index = shownYear * 12 + shownMonth - 1 + delta;
        int year = index / 12;
        int month = index % 12 + 1;
        if ((maxDate != null && day(year, month, 1).compareTo(maxDate) > 0)
                || (minDate != null && day(year, month, daysInMonth(year, month)).compareTo(minDate) < 0)) {
            return;
        }
        shownYear = year;
        shownMonth = month;
        invalidate();
        if (monthChangeListener != null) {
            monthChangeListener.onMonthChange(year, month);
        }
    }

    private float rowHeight() {
        return getResources().getDisplayMetrics().density * 40;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize((int) (rowHeight() * 7), heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                if (Math.abs(dx) > getWidth() / 4f) {
                    moveMonth(dx < 0 ? 1 : -1);
                } else if (Math.abs(dx) < rowHeight() / 2 && Math.abs(event.getY() - downY) < rowHeight() / 2) {
                    performClick();
                    tap(event.getX(), event.getY());
                }
                return true;
            default:
                return true;
        }
    }

    private void tap(float x, float y) {
        int row = (int) (y / rowHeight()) - 1;
        int col = (int) (x / (getWidth() / 7f));
        int d = row * 7 + col - firstWeekday(shownYear, shownMonth) + 1;
        if (row < 0 || col > 6 || d < 1 || d > daysInMonth(shownYear, shownMonth)) {
            return;
        }
        Calendar c = day(shownYear, shownMonth, d);
        c.setScheme(schemes.containsKey(c.toString()));
        if (!inRange(c)) {
            if (selectListener != null) {
                selectListener.onCalendarOutOfRange(c);
            }
            return;
        }
        selected = c;
        invalidate();
        if (selectListener != null) {
            selectListener.onCalendarSelect(copy(c), true);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / 7f;
        float row = rowHeight();
        paint.setTextSize(row * 0.35f);
        paint.setColor(Color.GRAY);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK[i], cell * i + cell / 2, row * 0.6f, paint);
        }
        int first = firstWeekday(shownYear, shownMonth);
        for (int d = 1; d <= daysInMonth(shownYear, shownMonth); d++) {
            int pos = first + d - 1;
            float cx = cell * (pos % 7) + cell / 2;
            float cy = row * (pos / 7 + 1) + row / 2;
            Calendar c = day(shownYear, shownMonth, d);
            if (c.equals(selected)) {
                paint.setColor(Color.rgb(0x33, 0x99, 0xff));
                canvas.drawCircle(cx, cy, row * 0.4f, paint);
            }
            if (schemes.containsKey(c.toString())) {
                paint.setColor(Color.RED);
                canvas.drawCircle(cx, cy + row * 0.3f, row * 0.06f, paint);
            }
            paint.setColor(!inRange(c) ? Color.LTGRAY : c.equals(selected) ? Color.WHITE : Color.BLACK);
            canvas.drawText(String.valueOf(d), cx, cy + row * 0.12f, paint);
        }
    }
}
