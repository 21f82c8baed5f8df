/*
 * Opens PlayActivity on a device added through ClientCore and loaded with
 * DeviceModel.getTreeNodeList. It then drives the activity's buttons, popups and touch gestures,
 * and checks the PlayLayout grid, toasts, and the PTZ values PlayerCore records per channel.
 * addDevice, idle, poll and waitFor are public and static, and LivePresentersTest imports
 * addDevice and waitFor, so changing their timing affects that class too. setUp resets ClientCore
 * and PlayerCore and calls AlarmUtils.openPush before each test. NATIVE graphics mode lets frames
 * decode into real Bitmaps whose sizes the tests compare.
 */
package com.garlaza.dvrapp.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.Player.Core.PlayerCore;
import com.Player.web.websocket.ClientCore;
import com.garlaza.dvrapp.R;
import com.garlaza.dvrapp.bean.NodeBean;
import com.garlaza.dvrapp.mvp.model.DeviceModel;
import com.garlaza.dvrapp.play.PlayLayout;
import com.garlaza.dvrapp.play.PlayNode;
import com.garlaza.dvrapp.utils.CommonData;
import com.garlaza.dvrapp.widget.CustomOperateDialog;
import com.common.base.mvp.IModel;
import com.getui.demo.AlarmUtils;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;

/** Live view of a device the server stand-in knows, driven through PlayActivity's own controls. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayActivityTest {

    /**
     * Replaced on each open, so the helpers below always act on the latest activity and grid.
     */
    private PlayActivity activity;
    private PlayLayout grid;

    @Before
    public void setUp() {
        ClientCore.resetStandIn();
        PlayerCore.resetStandIn();
        AlarmUtils.openPush(RuntimeEnvironment.getApplication());
    }

    /** Adds a P2P device with this many channels and loads it the way DvrFragment does. */
    public static PlayNode addDevice(String umid, int channels, String pwd) {
        // The anonymous listener cannot assign a local, hence the one-slot array. Both channel
        // counts are set to channels. The idle below runs the posted callback so out[0] is filled
        // before return; it stays null if no UMID matches.
        NodeBean bean = new NodeBean();
        bean.createAddNodeBeanP2P("DVR " + umid, "admin", pwd, umid, channels, channels, 0);
        ClientCore.getInstance().addNode(new Gson().toJson(bean), null);
        final PlayNode[] out = new PlayNode[1];
        DeviceModel.getTreeNodeList(RuntimeEnvironment.getApplication(), 1, 1, true,
                new IModel.ResultListener<List<PlayNode>>() {
                    @Override
                    public void onSucceed(List<PlayNode> devices) {
                        // Keeps the last device whose UMID matches.
                        for (PlayNode d : devices) {
                            if (umid.equals(d.getUmid())) {
                                out[0] = d;
                            }
                        }
                    }

                    @Override
                    public void onFailed(int resId) {
                    }
                });
        idle();
        return out[0];
    }

    /**
     * Pass false for a device that should not play, since waiting on isPlayed would then fail
     * after five seconds.
     */
    private void open(PlayNode device, boolean waitPlaying) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayActivity.class);
        intent.putExtra("node", device);
        activity = Robolectric.buildActivity(PlayActivity.class, intent).setup().get();
        grid = activity.findViewById(R.id.playlayout);
        if (waitPlaying) {
            waitFor(grid::isPlayed);
        }
    }

    /**
     * Runs only main-looper tasks that are already due, without moving the clock; delayed tasks
     * need poll or idleFor.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the grid's state poll report (it runs every 300 ms). */
    public static void poll() {
        // 700 ms of clock covers two 300 ms polls, so a state change is reported at least once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    /**
     * Polls for up to about 5 s of wall time, idling the main looper and sleeping 10 ms each
     * round. Afterwards poll moves the clock 700 ms whether or not the condition held, then the
     * assert runs. A condition that is true at once still costs one poll; one still false after 5
     * s fails.
     */
    public static void waitFor(java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            SystemClock.sleep(10);
        }
        poll();
        assertTrue(done.getAsBoolean());
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Walks the shown dialogs from newest to oldest; the loop has no lower bound, so a
     * CustomOperateDialog must already be shown.
     */
    private CustomOperateDialog popup() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; ; i--) {
            if (shown.get(i) instanceof CustomOperateDialog) {
                return (CustomOperateDialog) shown.get(i);
            }
        }
    }

    private void popupClick(int id) {
        popup().findViewById(id).performClick();
        idle();
    }

    /**
     * Panes hidden for unused slots are skipped, so the size equals the channels on the current
     * page.
     */
    private List<View> visiblePanes() {
        List<View> panes = new java.util.ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getChildAt(i).getVisibility() == View.VISIBLE) {
                panes.add(grid.getChildAt(i));
            }
        }
        return panes;
    }

    /**
     * Takes the pane's first child as the frame ImageView; null until a frame has been drawn.
     */
    private static Bitmap frameOf(View pane) {
        ImageView image = (ImageView) ((ViewGroup) pane).getChildAt(0);
        return image.getDrawable() == null ? null : ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    /**
     * Reads channel i's conn params from the intent's PlayNode; standInLastPtz looks up PTZ values
     * by this key.
     */
    private String cameraConn(int i) {
        return ((PlayNode) activity.getIntent().getSerializableExtra("node")).getChildren().get(i).getConnParams();
    }

    private void touch(int id, int action) {
        View v = activity.findViewById(id);
        // One event at (5, 5) with zero times, enough for a button's press and release handling.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5, 5, 0));
        idle();
    }

    /** Two quick taps on a pane of the grid. */
    private void doubleTap(int pane) {
        // Two down/up pairs 100 ms apart, each up 50 ms after its down, 5 px inside the pane's
        // top-left corner, so the grid sees a double tap on that pane.
        View p = grid.getChildAt(pane);
        long t = SystemClock.uptimeMillis();
        for (long at : new long[]{t, t + 100}) {
            grid.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, p.getLeft() + 5, p.getTop() + 5, 0));
            grid.dispatchTouchEvent(MotionEvent.obtain(at, at + 50, MotionEvent.ACTION_UP, p.getLeft() + 5, p.getTop() + 5, 0));
        }
        idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The label of a ModuleView. */
    static String label(View moduleView) {
        return ((TextView) moduleView.findViewById(R.id.module_text)).getText().toString();
    }

    @Test
    public void openingPlaysChannelsAndSplitsPage() {
        open(addDevice("UMID5", 5, ""), true);
        // Five channels go on one 9-pane page, so five panes show and the label reads 1-9.
        assertEquals(9, grid.getOnePageNums());
        waitFor(() -> frameOf(visiblePanes().get(4)) != null);
        assertEquals(5, visiblePanes().size());
        assertEquals("Channel 1-9", text(R.id.tv_channel));
        // With five channels the 16-pane split is disabled.
        assertFalse(activity.findViewById(R.id.channel_16).isEnabled());

        click(R.id.channel_4);
        assertEquals(4, visiblePanes().size());
        assertEquals("Channel 1-4", text(R.id.tv_channel));
        // a swipe to the left turns to the page holding channel 5 alone
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 600, 100, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 100, 0));
        idle();
        // getIndex is the 0-based first channel of the page: page two of 4-pane pages starts at 4.
        // The label still spans 5-8 though only one pane shows.
        assertEquals(4, grid.getIndex());
        assertEquals(1, visiblePanes().size());
        assertEquals("Channel 5-8", text(R.id.tv_channel));
        waitFor(grid::isPlayed);

        // Single view keeps the current channel, which is now channel 5.
        click(R.id.channel_1);
        assertEquals(1, grid.getOnePageNums());
        assertEquals("Channel 5", text(R.id.tv_channel));
    }

    @Test
    public void lowAndHighQualitySwitchTheStream() {
        open(addDevice("UMIDQ", 1, ""), true);
        // The main-stream frame, kept to compare widths with the low stream.
        Bitmap high = frameOf(visiblePanes().get(0));
        click(R.id.imagequality);
        popupClick(R.id.mv_low_quality);
        // Stream type 1 after choosing low quality; the new frame is narrower than the first one.
        assertEquals(1, grid.getStreamType());
        waitFor(grid::isPlayed);
        assertEquals(activity.getString(R.string.low_quality), label(activity.findViewById(R.id.imagequality)));
        assertTrue(frameOf(visiblePanes().get(0)).getWidth() < high.getWidth());
        assertEquals(activity.getString(R.string.stream_change), ShadowToast.getTextOfLatestToast());

        click(R.id.imagequality);
        popupClick(R.id.mv_high_quality);
        waitFor(grid::isPlayed);
        assertEquals(0, grid.getStreamType());
        assertEquals(activity.getString(R.string.high_quality), label(activity.findViewById(R.id.imagequality)));
    }

    @Test
    public void listenTurnsOnAndOff() {
        open(addDevice("UMIDA", 4, ""), true);
        click(R.id.imagequality);
        popupClick(R.id.mv_voice_off);
        assertTrue(grid.getAudio());
        click(R.id.imagequality);
        // In the reopened popup the same item now shows voice_on.
        assertEquals(activity.getString(R.string.voice_on),
                label(popup().findViewById(R.id.mv_voice_off)));
        popupClick(R.id.mv_voice_off);
        assertFalse(grid.getAudio());
    }

    @Test
    public void talkAsksForTheMicrophoneThenToggles() {
        open(addDevice("UMIDT", 4, ""), true);
        click(R.id.imagequality);
        // The first press only asks for RECORD_AUDIO; talk starts once the grant result arrives.
        popupClick(R.id.mv_mic_off);
        assertFalse(grid.isPPT());
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, asked);
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // The request code is read back from the recorded request, so the result matches what the
        // activity asked for.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        assertTrue(grid.isPPT());

        click(R.id.imagequality);
        popupClick(R.id.mv_mic_off);
        assertFalse(grid.isPPT());
    }

    @Test
    public void ptzSendsWhilePressedAndStopsOnRelease() {
        open(addDevice("UMIDP", 4, ""), true);
        click(R.id.control);
        popupClick(R.id.mv_ptz);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.funcPannel4).getVisibility());
        touch(R.id.ib_top, MotionEvent.ACTION_DOWN);
        // In the 4-pane view a PTZ press records nothing for channel 1.
        assertNull("only in single view", PlayerCore.standInLastPtz(cameraConn(0)));

        doubleTap(1);
        assertEquals(1, grid.getOnePageNums());
        assertEquals("Channel 2", text(R.id.tv_channel));
        touch(R.id.mv_zoom_in, MotionEvent.ACTION_DOWN);
        // Zoom in records {6, 3} for channel 2 while held and {0, 0} on release; channel 1 still
        // has nothing.
        assertArrayEquals(new int[]{6, 3}, PlayerCore.standInLastPtz(cameraConn(1)));
        touch(R.id.mv_zoom_in, MotionEvent.ACTION_UP);
        assertArrayEquals(new int[]{0, 0}, PlayerCore.standInLastPtz(cameraConn(1)));
        assertNull(PlayerCore.standInLastPtz(cameraConn(0)));
    }

    @Test
    public void switchPanelSendsUpStopDown() {
        open(addDevice("UMIDS", 4, ""), true);
        click(R.id.control);
        popupClick(R.id.mv_close);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.funcPannel3).getVisibility());
        doubleTap(0);
        click(R.id.up);
        assertArrayEquals(new int[]{9, 3}, PlayerCore.standInLastPtz(cameraConn(0)));
        // Up stops by itself: after 1.1 s of clock, {0, 0} is recorded with no release.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertArrayEquals(new int[]{0, 0}, PlayerCore.standInLastPtz(cameraConn(0)));
        click(R.id.down);
        assertArrayEquals(new int[]{10, 3}, PlayerCore.standInLastPtz(cameraConn(0)));
        click(R.id.mv_switch);
        assertArrayEquals(new int[]{8, 3}, PlayerCore.standInLastPtz(cameraConn(0)));
    }

    @Test
    public void snapshotWritesADatedImage() throws Exception {
        // Empties the shared image folder so that the only file afterwards is the snapshot.
        File dir = new File(CommonData.UserImageDir);
        File[] old = dir.listFiles();
        if (old != null) {
            for (File f : old) {
                f.delete();
            }
        }
        // Granted before opening so the snapshot can write without a permission request.
        shadowOf((Application) RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        open(addDevice("UMIDN", 4, ""), true);
        click(R.id.right_rl);
        File[] files = dir.listFiles();
        assertEquals(1, files.length);
        // Fourteen digits, then _1.jpg; the file name is passed as the assert message.
        assertTrue(files[0].getName(), files[0].getName().matches("\\d{14}_1\\.jpg"));
        byte[] jpeg = java.nio.file.Files.readAllBytes(files[0].toPath());
        Bitmap picture = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // The saved JPEG decodes to 352 px wide.
        assertEquals(352, picture.getWidth());
        assertEquals(activity.getString(R.string.live_snap_saved), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void alarmPushShowsStateAndToggles() {
        open(addDevice("UMIDH", 4, ""), true);
        click(R.id.control);
        // The item is kept; after the tap its label changes in place.
        View push = popup().findViewById(R.id.mv_no_notification);
        assertEquals(activity.getString(R.string.no_notification), label(push));
        popupClick(R.id.mv_no_notification);
        assertEquals(activity.getString(R.string.notification), label(push));

        click(R.id.control);
        assertEquals(activity.getString(R.string.notification),
                label(popup().findViewById(R.id.mv_no_notification)));
        // The second tap turns push off again, and the reopened popup shows no_notification.
        popupClick(R.id.mv_no_notification);
        click(R.id.control);
        assertEquals(activity.getString(R.string.no_notification),
                label(popup().findViewById(R.id.mv_no_notification)));
    }

    /** Opens the alarm-output panel and lays out its grid once the device's outputs are in. */
    private RecyclerView alarmOutputs() {
        // Opens the panel through the control popup.
        click(R.id.control);
        popupClick(R.id.mv_alarm_output);
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        waitFor(() -> recycler.getAdapter().getItemCount() == 4);
        // Measuring and laying out by hand at 800 x 800 is what gives the RecyclerView child rows
        // for getChildAt.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 800, 800);
        return recycler;
    }

    @Test
    public void alarmOutputPanelReadsAndSetsOutputs() {
        PlayNode device = addDevice("UMIDO", 4, "");
        open(device, true);
        // Row index 1 opens a popup where mv_close2 is active; mv_open then sets that output open.
        alarmOutputs().getChildAt(1).performClick();
        idle();
        assertTrue(popup().findViewById(R.id.mv_close2).isActivated());
        popupClick(R.id.mv_open);
        waitFor(() -> activity.getString(R.string.modify_success).equals(ShadowToast.getTextOfLatestToast()));

        // the device keeps it: live view opened again reads Open for output 2, Close for output 1
        open(device, true);
        RecyclerView recycler = alarmOutputs();
        assertTrue(label(recycler.getChildAt(1)).endsWith(activity.getString(R.string.live_output_open)));
        assertTrue(label(recycler.getChildAt(0)).endsWith(activity.getString(R.string.live_output_close)));
    }

    @Test
    public void backLeavesThePanelBeforeTheScreen() {
        open(addDevice("UMIDB", 4, ""), true);
        click(R.id.control);
        popupClick(R.id.mv_ptz);
        doubleTap(0);
        // The first back leaves single view for the 4-pane grid and keeps the PTZ panel. The
        // second hides that panel and shows funcPannel1. Only the third finishes.
        activity.onBackPressed();
        assertEquals(4, grid.getOnePageNums());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.funcPannel4).getVisibility());
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.funcPannel1).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.funcPannel4).getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongPasswordOrOfflineDeviceDoesNotPlay() {
        PlayNode device = addDevice("UMIDW", 1, "secret");
        // The server now stores "other", while the PlayNode passed to open still carries "secret";
        // the pane then shows the user/password error.
        ClientCore.getInstance().modifyNode(new Gson().toJson(changedPassword(device, "other")), null);
        open(device, false);
        // The pane's second child is its status text; the grid holds a single pane for the one
        // channel.
        waitFor(() -> grid.getChildCount() == 1 && ((TextView) ((ViewGroup) grid.getChildAt(0)).getChildAt(1))
                .getText().toString().endsWith(activity.getString(R.string.NPC_D_MPI_MON_ERROR_USER_PWD_ERROR)));
        assertFalse(grid.isPlayed());

        // Offline: PTZ gives the noPlay toast at once, and alarm output ends with connect_fail
        // after the request.
        ClientCore.getInstance().setDeviceOnline("UMIDW", false);
        click(R.id.control);
        popupClick(R.id.mv_ptz);
        assertEquals(activity.getString(R.string.noPlay), ShadowToast.getTextOfLatestToast());
        click(R.id.control);
        popupClick(R.id.mv_alarm_output);
        waitFor(() -> activity.getString(R.string.connect_fail).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The device as the server would store it after someone changed its password there. */
    private static NodeBean changedPassword(PlayNode device, String pwd) {
        // bean.create copies the device; only the password is replaced.
        NodeBean bean = new NodeBean();
        bean.create(device);
        bean.setDev_passwd(pwd);
        return bean;
    }
}
