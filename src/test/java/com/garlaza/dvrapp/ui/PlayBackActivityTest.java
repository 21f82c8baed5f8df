/*
 * Drives PlayBackActivity in Robolectric after resetting the player library's ClientCore,
 * PlayerCore and PlayerSearchCore. Each test adds a DVR with recordings, runs the
 * SelectTimeActivity search from 00:00, and builds PlayBackActivity from the intent that search
 * returns. It then waits until the focused pane reports state 2. Tests press the activity's
 * buttons or popup entries, advance the main looper's clock with run, and read the pane's playback
 * time as seconds since midnight. The backup and snapshot tests check the files written under
 * CommonData's video and image folders, and setUp empties the video folder first so a single new
 * MP4 can be counted.
 */
package com.garlaza.dvrapp.ui;

import static com.garlaza.dvrapp.ui.SelectTimeActivityTest.addDevice;
import static com.garlaza.dvrapp.ui.SelectTimeActivityTest.idle;
import static com.garlaza.dvrapp.ui.SelectTimeActivityTest.today;
import static com.garlaza.dvrapp.ui.SelectTimeActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.Player.Core.PlayerCore;
import com.Player.Core.PlayerSearchCore;
import com.Player.Source.TDateTime;
import com.Player.Source.TMp4FileInfo;
import com.Player.web.websocket.ClientCore;
import com.garlaza.dvrapp.R;
import com.garlaza.dvrapp.play.PlayBackLayout;
import com.garlaza.dvrapp.play.PlayNode;
import com.garlaza.dvrapp.play.SeekTimeBar;
import com.garlaza.dvrapp.play.VideoCanvasPlayBack;
import com.garlaza.dvrapp.utils.CommonData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;

/** Remote playback of recordings found by SelectTimeActivity, driven through PlayBackActivity's controls. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayBackActivityTest {

    private PlayBackActivity activity;
    private PlayBackLayout grid;

    @Before
    public void setUp() {
        // All three cores are reset before any device or recording is added, so later addDevice
        // and putRecording calls start from that reset state.
        ClientCore.resetStandIn();
        PlayerCore.resetStandIn();
        PlayerSearchCore.resetStandIn();
        // listFiles gives null when the folder does not exist, and the loop condition checks for
        // that before it reads any index.
        File[] old = new File(CommonData.UserVideoDir).listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
        // Backup and snapshot write to external storage, so the permission is granted before the
        // activity starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void open(int channels) {
        open(channels, channels);
    }

    /** The first channels have a recording today from 01:00 to 13:00; search from 00:00 and open playback. */
    private void open(int channels, int recorded) {
        PlayNode dvr = addDevice("UMIDP" + channels, channels);
        for (int i = 0; i < recorded; i++) {
            // Only the first recorded channels get a recording, so with open(2, 1) the second
            // channel has none; 12 * 3600 is 43200 seconds, from 01:00:00 to 13:00:00.
            PlayerSearchCore.putRecording(dvr.getChildren().get(i).getConnParams(), today("01:00:00"), 12 * 3600);
        }
        // A search that finds nothing returns a null intent, so this line relies on at least one
        // channel being recorded.
        Intent intent = SelectTimeActivityTest.search(SelectTimeActivityTest.open(dvr));
        activity = Robolectric.buildActivity(PlayBackActivity.class, intent).setup().get();
        grid = activity.findViewById(R.id.playbackLayout);
        // Playback starts at the first recording and not at the 00:00 search time, which is why
        // tests expect 3600 seconds right after opening.
        waitFor(() -> pane().getState() == 2);
    }

    private VideoCanvasPlayBack pane() {
        // getIndex is the pane in focus, and every assertion about playing, speed or state goes
        // through it.
        return grid.canvas[grid.getIndex()];
    }

    private long playSeconds() {
        TDateTime t = pane().player.GetPlayBackTime();
        // For example, 01:00:10 gives 3600 + 0 + 10 = 3610; the date is ignored, so only times
        // within one day compare.
        return t.iHour * 3600 + t.iMinute * 60 + t.iSecond;
    }

    private void run(long ms) {
        // Advances the main looper's clock by ms and runs every task that falls due, which is what
        // moves playback time here: at x1, 10000 ms adds 10 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void click(int id) {
        // Idling after the click runs the work the click posts, before any assertion reads the
        // result.
        activity.findViewById(id).performClick();
        idle();
    }

    private void popupClick(int id) {
        // Acts on the most recently shown dialog, so it must follow the click that opens that
        // popup.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idle();
    }

    private String text(int moduleViewId) {
        // Caption text of the control views is read with PlayActivityTest's label helper.
        return PlayActivityTest.label(activity.findViewById(moduleViewId));
    }

    @Test
    public void playsPausesResumesAndStops() {
        open(1);
        assertEquals(3600, playSeconds());
        run(10000);
        assertEquals(3610, playSeconds());
        assertEquals(activity.getString(R.string.pause), text(R.id.view_play_pause));

        // Pausing freezes the time at 3610 while 5 seconds pass, and the button's label changes
        // from pause to play.
        click(R.id.view_play_pause);
        run(5000);
        assertEquals(3, pane().getState());
        assertEquals(3610, playSeconds());
        assertEquals(activity.getString(R.string.play), text(R.id.view_play_pause));

        // Resuming continues from 3610, so 2 seconds give 3612.
        click(R.id.view_play_pause);
        run(2000);
        assertEquals(3612, playSeconds());

        // Stop only takes effect after some work, hence the waitFor; once it has, the pane's first
        // child is hidden.
        click(R.id.view_stop);
        waitFor(() -> pane().getState() == 3);
        assertEquals(View.GONE, pane().getChildAt(0).getVisibility());
    }

    @Test
    public void landscapePlayAfterStopShowsThePaneAgain() {
        open(1);
        click(R.id.view_stop_horizontal);
        waitFor(() -> pane().getState() == 3);
        assertEquals(View.GONE, pane().getChildAt(0).getVisibility());
        // Play after a stop needs no wait: once the click has been idled, the pane is back in
        // state 2 with its first child shown.
        click(R.id.view_play_pause_horizontal);
        assertEquals(2, pane().getState());
        assertEquals(View.VISIBLE, pane().getChildAt(0).getVisibility());
    }

    @Test
    public void speedStepsUpAndDownAndIsShown() {
        // the second channel has no recording: its pane plays nothing
        open(2, 1);
        // The speed toast is awaited before timing starts; at x2, 10 seconds of clock time add 20
        // seconds of playback.
        click(R.id.view_play_fast);
        waitFor(() -> activity.getString(R.string.current_play_speed_, "x2").equals(ShadowToast.getTextOfLatestToast()));
        long from = playSeconds();
        run(10000);
        assertEquals(20, playSeconds() - from);

        // Each slow step halves the rate, from x2 to x1 and then from x1 to 1/2, where 10 seconds
        // add 5.
        click(R.id.view_play_slow);
        waitFor(() -> activity.getString(R.string.current_play_speed_, "x1").equals(ShadowToast.getTextOfLatestToast()));
        click(R.id.view_play_slow);
        waitFor(() -> activity.getString(R.string.current_play_speed_, "1/2").equals(ShadowToast.getTextOfLatestToast()));
        from = playSeconds();
        run(10000);
        assertEquals(5, playSeconds() - from);

        click(R.id.view_stop);
        waitFor(() -> pane().getState() == 3);
        // Stopping shows no new toast, so the latest one is still the 1/2 speed message.
        assertEquals(activity.getString(R.string.current_play_speed_, "1/2"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void switchingToOnePaneShowsOneChannelOnTheMainStream() {
        open(2);
        // With two channels, both panes are visible before the layout is changed.
        assertEquals(View.VISIBLE, grid.canvas[1].getVisibility());
        click(R.id.view_segmentation);
        popupClick(R.id.channel_1);
        waitFor(() -> pane().getState() == 2);
        assertEquals(activity.getString(R.string.play_view1), text(R.id.view_segmentation));
        assertEquals(View.GONE, grid.canvas[1].getVisibility());
        // After choosing one pane, the channel is reopened with DevStreamNo=0 and plays from 3600
        // again; on failure, the message prints the full DeviceNo.
        assertTrue(pane().player.DeviceNo, pane().player.DeviceNo.contains("DevStreamNo=0;"));
        assertEquals(3600, playSeconds());
    }

    @Test
    public void draggingTheTimelineSeeks() {
        open(1);
        click(R.id.view_timeline);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.funcPannel2).getVisibility());
        SeekTimeBar bar = activity.findViewById(R.id.seekTimeBar);
        // w must be positive because the tolerance below divides by it.
        int w = bar.getWidth();
        assertTrue(w > 0);
        long t = SystemClock.uptimeMillis();
        // The touch goes down at x = 5, moves to a quarter of the width and is released at half,
        // and the seek follows the release point.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, w / 4f, 10, 0));
        // One pixel covers 86400 / w seconds, so the check allows one pixel plus one second around
        // 43200; with w = 1080, that is 80 + 1 = 81 seconds.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, w / 2f, 10, 0));
        // the window is 00:00:00-23:59:59, so the middle is about 12:00
        assertTrue(String.valueOf(playSeconds()), Math.abs(playSeconds() - 43200) <= 86400 / w + 1);

        // a point before the first recording plays from that recording's start
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 10, 0));
        // 3600 is 01:00:00, where open placed the only recording.
        assertEquals(3600, playSeconds());
    }

    @Test
    public void backupStartAndEndWritesAVideoFile() {
        open(1);
        click(R.id.view_backup);
        // Start is chosen from the backup popup, and the recording toast confirms it before any
        // time passes.
        popupClick(R.id.view_start);
        assertEquals(activity.getString(R.string.recording), ShadowToast.getTextOfLatestToast());
        // 4 seconds of clock time give a file of about 4000 ms, which is checked below as 4000 up
        // to but not including 4500.
        run(4000);
        click(R.id.view_backup);
        // End is chosen from the same popup, which the backup button opens again.
        popupClick(R.id.view_end);

        File[] files = new File(CommonData.UserVideoDir).listFiles((dir, name) -> name.endsWith(".mp4"));
        assertEquals(1, files.length);
        // The name must be fourteen digits followed by _1.mp4.
        assertTrue(files[0].getName(), files[0].getName().matches("\\d{14}_1\\.mp4"));
        // The written file is read back through a new PlayerCore, which reports its total time and
        // frame rate.
        TMp4FileInfo info = new PlayerCore(activity).GetMp4FileInfo(files[0].getPath());
        assertTrue(String.valueOf(info.totaltime), info.totaltime >= 4000 && info.totaltime < 4500);
        assertEquals(25, info.fps);
    }

    @Test
    public void snapshotWritesAnImage() throws Exception {
        open(1);
        // The snapshot comes straight from clicking right_rl, with no popup in between.
        click(R.id.right_rl);
        File[] files = new File(CommonData.UserImageDir).listFiles((dir, name) -> name.endsWith(".jpg"));
        assertEquals(1, files.length);
        assertTrue(files[0].getName(), files[0].getName().matches("\\d{14}_1\\.jpg"));
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(files[0])) {
            assertEquals(2, in.read(head));
        }
        // ff d8 is the JPEG start-of-image marker; & 0xff turns the signed bytes into 0 to 255
        // before hex formatting.
        assertEquals("ffd8", String.format("%02x%02x", head[0] & 0xff, head[1] & 0xff));
        assertEquals(activity.getString(R.string.playback_snap_saved), ShadowToast.getTextOfLatestToast());
    }
}
