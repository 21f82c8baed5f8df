/*
 * Tests the recording search screen and holds the helpers that PlayBackActivityTest reuses: adding
 * a device, formatting today's date, running the main looper, polling with a deadline, opening
 * SelectTimeActivity and running a search. Recordings are registered per channel with
 * PlayerSearchCore.putRecording, either before the screen opens or before search is pressed. The
 * tests then read the calendar's marked days, drive the calendar with synthetic touches, or
 * inspect the intent the search starts. A search returns the PlayBackActivity intent when a
 * channel has a recording on the chosen day; otherwise it returns null and shows the no_data1
 * toast.
 */
package com.garlaza.dvrapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;
import android.widget.TimePicker;

import org.robolectric.RuntimeEnvironment;

import com.Player.Core.PlayerCore;
import com.Player.Core.PlayerSearchCore;
import com.Player.Source.TVideoFile;
import com.Player.web.websocket.ClientCore;
import com.garlaza.dvrapp.R;
import com.garlaza.dvrapp.play.PlayNode;
import com.garlaza.dvrapp.play.VideoListResult;
import com.garlaza.dvrapp.utils.DateUtil;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Locale;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;

/** Recording search: marks on the calendar, and the search that opens playback or says none. */
@RunWith(RobolectricTestRunner.class)
public class SelectTimeActivityTest {

    @Before
    public void setUp() {
        // These are the same resets PlayBackActivityTest does, run before each test adds its
        // device.
        ClientCore.resetStandIn();
        PlayerCore.resetStandIn();
        PlayerSearchCore.resetStandIn();
    }

    /** Adds a P2P DVR with this many channels and loads it from the server as the DVR tab does. */
    static PlayNode addDevice(String umid, int channels) {
        return PlayActivityTest.addDevice(umid, channels, "");
    }

    static String today(String time) {
        // Gives yyyy-MM-dd, a space, then the time, with month and day zero-padded; Locale.US
        // keeps the digits ASCII.
        return String.format(Locale.US, "%04d-%02d-%02d %s", DateUtil.getYear(), DateUtil.getMonth(), DateUtil.getDay(), time);
    }

    static void idle() {
        // Runs the tasks already queued on the main looper without advancing its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(BooleanSupplier done) {
        // The deadline uses wall-clock time and allows five seconds; the condition is checked
        // before every pass.
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            // A real sleep between main-looper passes gives work on other threads time to finish.
            SystemClock.sleep(10);
        }
        // A final idle runs whatever the last change posted, and the assert fails the test if the
        // deadline passed first; with a condition that is already true, this is a single idle.
        idle();
        assertTrue(done.getAsBoolean());
    }

    static SelectTimeActivity open(PlayNode device) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectTimeActivity.class);
        // The device node is passed in the node extra.
        intent.putExtra("node", device);
        return Robolectric.buildActivity(SelectTimeActivity.class, intent).setup().get();
    }

    /** Picks 00:00 and presses search; returns the PlayBackActivity intent it starts, or null. */
    static Intent search(final SelectTimeActivity activity) {
        TimePicker picker = activity.findViewById(R.id.timepicker);
        picker.setHour(0);
        picker.setMinute(0);
        activity.findViewById(R.id.title_view_right).performClick();
        // Either outcome ends the wait: a started activity when recordings are found, or a toast
        // when none are.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null || ShadowToast.getTextOfLatestToast() != null);
        // peek leaves the intent queued, while get removes it and returns null when nothing
        // started.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void swipe(CalendarView view, float fromX, float toX) {
        // Down and up come 50 ms apart at the same height with no move events between them; left
        // to right shows the previous month, as the tests check.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, toX, 200, 0));
    }

    /** The marked days of the month on show. */
    private static TreeSet<Integer> marks(CalendarView calendar) {
        TreeSet<Integer> marked = new TreeSet<>();
        for (Calendar day : calendar.getCurrentMonthCalendars()) {
            // getDay is the day of the month, so the TreeSet holds those numbers in ascending
            // order with no duplicates.
            if (day.hasScheme()) {
                marked.add(day.getDay());
            }
        }
        return marked;
    }

    @Test
    public void daysWithRecordingsAreMarkedAtOpenAndOnMonthChange() {
        PlayNode dvr = addDevice("UMIDS1", 2);
        String conn = dvr.getChildren().get(0).getConnParams();
        // today("").substring(0, 8) keeps yyyy-MM-, so this records the 1st of the current month
        // at 08:00.
        PlayerSearchCore.putRecording(conn, today("").substring(0, 8) + "01 08:00:00", 600);
        PlayerSearchCore.putRecording(conn, today("09:00:00"), 600);
        // January wraps to December of the year before.
        int year = DateUtil.getMonth() == 1 ? DateUtil.getYear() - 1 : DateUtil.getYear();
        int month = DateUtil.getMonth() == 1 ? 12 : DateUtil.getMonth() - 1;
        String prev = String.format(Locale.US, "%04d-%02d-", year, month);
        PlayerSearchCore.putRecording(conn, prev + "03 10:00:00", 600);
        PlayerSearchCore.putRecording(conn, prev + "17 23:30:00", 3600);
        // a day recorded on the second camera only
        PlayerSearchCore.putRecording(dvr.getChildren().get(1).getConnParams(), prev + "25 12:00:00", 600);
        SelectTimeActivity activity = open(dvr);
        CalendarView calendar = activity.findViewById(R.id.calendarView);
        // Marks appear only after the screen opens, so the test waits for today's mark; the set is
        // then the 1st and today, or one element when today is the 1st.
        waitFor(() -> marks(calendar).contains(DateUtil.getDay()));
        assertEquals(new TreeSet<>(java.util.Arrays.asList(1, DateUtil.getDay())), marks(calendar));

        // A left-to-right swipe shows the previous month, and tv_month shows its number without
        // padding.
        swipe(calendar, 20, calendar.getWidth() - 20);
        assertEquals(String.valueOf(month), ((TextView) activity.findViewById(R.id.tv_month)).getText().toString());
        // The new month's marks arrive later, hence the wait; the 25th comes only from the second
        // camera, so every channel's recordings count toward the marks.
        waitFor(() -> !marks(calendar).isEmpty());
        // the recording from 23:30 runs past midnight, so the 18th has one too
        assertEquals("[3, 17, 18, 25]", marks(calendar).toString());
    }

    @Test
    public void searchWithRecordingsOpensPlaybackWithThem() {
        PlayNode dvr = addDevice("UMIDS2", 2);
        // Only the second of the two channels has a recording: 1800 seconds from 01:00.
        PlayerSearchCore.putRecording(dvr.getChildren().get(1).getConnParams(), today("01:00:00"), 1800);
        Intent started = search(open(dvr));

        assertNotNull(started);
        assertEquals(PlayBackActivity.class.getName(), started.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        List<VideoListResult> results = (List<VideoListResult>) started.getSerializableExtra("videoListResults");
        // Results are indexed by channel here: the first channel's entry is empty and the second's
        // holds the file.
        assertEquals(0, results.get(0).multiData.size());
        TVideoFile file = results.get(1).multiData.get(0);
        // The fields are unpadded numbers, so 01:00 to 01:30 reads as 1:0 - 1:30.
        assertEquals("1:0 - 1:30", file.shour + ":" + file.sminute + " - " + file.ehour + ":" + file.eminute);
    }

    @Test
    public void aDayTappedOnTheCalendarIsSearched() {
        PlayNode dvr = addDevice("UMIDS4", 1);
        SelectTimeActivity activity = open(dvr);
        CalendarView calendar = activity.findViewById(R.id.calendarView);
        swipe(calendar, 20, calendar.getWidth() - 20);
        // The condition is already true, so this is one main-looper pass that lets the month
        // change settle.
        waitFor(() -> true);
        // day 1 of the month shown: row 1 (under the weekday row), in the column of its weekday
        int year = DateUtil.getMonth() == 1 ? DateUtil.getYear() - 1 : DateUtil.getYear();
        int month = DateUtil.getMonth() == 1 ? 12 : DateUtil.getMonth() - 1;
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.clear();
        // clear zeroes every field, and month - 1 is needed because Calendar months start at 0.
        first.set(year, month - 1, 1);
        float cell = calendar.getWidth() / 7f;
        // Rows are taken as 40 dp tall, and y at 1.5 rows is the middle of the first day row under
        // the weekday row.
        float row = calendar.getResources().getDisplayMetrics().density * 40;
        // DAY_OF_WEEK is 1 for Sunday, so minus one gives the column in a Sunday-first week, and
        // adding half a cell centres the tap.
        float x = cell * (first.get(java.util.Calendar.DAY_OF_WEEK) - 1) + cell / 2;
        long t = SystemClock.uptimeMillis();
        calendar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, row * 1.5f, 0));
        calendar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, row * 1.5f, 0));

        // The recording is added after the tap and before search is pressed.
        PlayerSearchCore.putRecording(dvr.getChildren().get(0).getConnParams(),
                String.format(Locale.US, "%04d-%02d-01 08:00:00", year, month), 60);
        Intent started = search(activity);
        assertNotNull(started);
        // The search starts at 00:00 on the tapped day, not on today.
        assertEquals(String.format(Locale.US, "%04d-%02d-01 00:00:00", year, month),
                started.getSerializableExtra("startDateTime").toString());
    }

    @Test
    public void searchWithoutRecordingsSaysSo() {
        PlayNode dvr = addDevice("UMIDS3", 1);
        // a recording on another day (a year earlier) does not count
        PlayerSearchCore.putRecording(dvr.getChildren().get(0).getConnParams(),
                String.format(Locale.US, "%04d-%02d-01 12:00:00", DateUtil.getYear() - 1, DateUtil.getMonth()), 600);
        SelectTimeActivity activity = open(dvr);
        // No activity starts, so search returns null, and the reason shows only in the toast.
        assertEquals(null, search(activity));
        assertEquals(activity.getString(R.string.no_data1), ShadowToast.getTextOfLatestToast());
    }
}
