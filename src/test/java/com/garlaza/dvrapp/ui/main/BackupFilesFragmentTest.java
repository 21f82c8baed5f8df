/*
 * Drives the backup-files tab of MainActivity against real files in a temporary folder: listing by
 * date, opening images and videos, playback controls, and deleting in edit mode. setUp points the
 * image and the video directory of CommonData at the same folder, so one listing holds both kinds,
 * and file() writes small files there before the tab opens. openTab waits for the swipe-refresh
 * spinner to stop so the list is filled before any test reads it. The row helpers read the
 * adapter's data and the bound views by position.
 */
package com.garlaza.dvrapp.ui.main;

import static com.garlaza.dvrapp.DeviceWorld.confirm;
import static com.garlaza.dvrapp.DeviceWorld.idle;
import static com.garlaza.dvrapp.DeviceWorld.row;
import static com.garlaza.dvrapp.DeviceWorld.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.Player.web.websocket.ClientCore;
import com.garlaza.dvrapp.R;
import com.garlaza.dvrapp.adapter.MediaAdapter;
import com.garlaza.dvrapp.bean.MultiMediaBean;
import com.garlaza.dvrapp.ui.AcVideoPlayback2;
import com.garlaza.dvrapp.ui.ImageDetailsActivity;
import com.garlaza.dvrapp.utils.CommonData;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BackupFilesFragmentTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File dir;

    @Before
    public void setUp() throws Exception {
        ClientCore.resetStandIn();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        dir = tmp.newFolder("Snap");
        // Both directories share one folder, so images and videos land in a single list.
        CommonData.UserImageDir = dir.getPath() + "/";
        CommonData.UserVideoDir = dir.getPath() + "/";
    }

    /**
     * The file content is irrelevant: only the name and the file's existence matter, because dates
     * and the video flag are read from the name.
     */
    private File file(String name) throws Exception {
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{1, 2, 3});
        }
        return f;
    }

    private BackupFilesFragment openTab() throws Exception {
        final BackupFilesFragment fragment = MediaTabs.open(R.id.nav_backup_files, BackupFilesFragment.class);
        final SwipeRefreshLayout srl = fragment.getView().findViewById(R.id.srl);
        // Without this wait, rows() could see the adapter before the load has finished and report
        // too few rows.
        waitFor(() -> !srl.isRefreshing());
        return fragment;
    }

    private static RecyclerView recycler(BackupFilesFragment f) {
        return f.getView().findViewById(R.id.recycler);
    }

    private static List<MultiMediaBean> rows(BackupFilesFragment f) {
        return ((MediaAdapter) recycler(f).getAdapter()).getData();
    }

    private static View cell(BackupFilesFragment f, int position) {
        return row(recycler(f), position);
    }

    /**
     * Rows without a path, such as date headers, are skipped. An AssertionError naming the file
     * replaces a bare index error when nothing matches.
     */
    private static int rowOf(BackupFilesFragment f, String name) {
        List<MultiMediaBean> rows = rows(f);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).getPath() != null && rows.get(i).getPath().endsWith(name)) {
                return i;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void listsFilesUnderTheirDatesNewestFirst() throws Exception {
        file("20240102080000_1.jpg");
        file("20240102090000_1.mp4");
        file("20240315101010_2.jpg");
        file("20231231235959_1.jpg");
        file("notes.txt");
        BackupFilesFragment f = openTab();

        List<String> headers = new ArrayList<>();
        int media = 0;
        for (MultiMediaBean row : rows(f)) {
            // Item type 2 is a date header; every other row belongs to the most recent header seen
            // above it.
            if (row.getItemType() == 2) {
                headers.add(row.getDate());
            } else {
                media++;
                String name = new File(row.getPath()).getName();
                // Rebuilds yyyy-MM-dd from the name's first eight digits to compare with the
                // header the row sits under.
                String day = name.substring(0, 4) + "-" + name.substring(4, 6) + "-" + name.substring(6, 8);
                assertEquals(day, headers.get(headers.size() - 1));
                assertEquals(name.endsWith(".mp4"), row.isVideo());
            }
        }
        assertEquals(List.of("2024-03-15", "2024-01-02", "2023-12-31"), headers);
        assertEquals(4, media);
        assertEquals("2024-03-15", ((TextView) cell(f, 0).findViewById(R.id.tv_date)).getText().toString());
        // Only video rows show the video mark.
        assertEquals(View.VISIBLE, cell(f, rowOf(f, ".mp4")).findViewById(R.id.iv_video_mark).getVisibility());
    }

    @Test
    public void emptyFolderShowsNone() throws Exception {
        assertEquals(0, rows(openTab()).size());
    }

    @Test
    public void tappingAnImageOpensItAndTheOthersCanBeBrowsed() throws Exception {
        file("20240102080000_1.jpg");
        file("20240102090000_1.mp4");
        file("20240315101010_2.jpg");
        BackupFilesFragment f = openTab();
        cell(f, rowOf(f, "20240102080000_1.jpg")).performClick();

        Intent intent = shadowOf(f.getActivity()).getNextStartedActivity();
        assertEquals(ImageDetailsActivity.class.getName(), intent.getComponent().getClassName());
        ImageDetailsActivity viewer = Robolectric.buildActivity(ImageDetailsActivity.class, intent).setup().get();
        TextView name = viewer.findViewById(R.id.tv_name);
        TextView index = viewer.findViewById(R.id.tv_index);
        assertEquals("20240102080000_1.jpg", name.getText().toString());
        assertEquals("2/2", index.getText().toString());
        assertEquals(View.INVISIBLE, viewer.findViewById(R.id.ib_next).getVisibility());
        viewer.findViewById(R.id.ib_prev).performClick();
        assertEquals("20240315101010_2.jpg", name.getText().toString());
        assertEquals("1/2", index.getText().toString());
    }

    @Test
    public void tappingAVideoPlaysItWithPauseSeekAndTime() throws Exception {
        File video = file("20240102090000_1.mp4");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(65000, 0));
        BackupFilesFragment f = openTab();
        cell(f, rowOf(f, ".mp4")).performClick();

        Intent intent = shadowOf(f.getActivity()).getNextStartedActivity();
        assertEquals(AcVideoPlayback2.class.getName(), intent.getComponent().getClassName());
        assertEquals(video.getPath(), intent.getStringExtra("fileName"));
        ActivityController<AcVideoPlayback2> c = Robolectric.buildActivity(AcVideoPlayback2.class, intent).setup();
        AcVideoPlayback2 player = c.get();
        SurfaceView surface = player.findViewById(R.id.sv_main_surface);
        SurfaceHolder holder = surface.getHolder();
        // Robolectric's fake holder does not announce the surface by itself; calling
        // surfaceCreated on every registered callback is what lets playback start.
        for (SurfaceHolder.Callback cb : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            cb.surfaceCreated(holder);
        }
        final ImageButton play = player.findViewById(R.id.iv_play);
        final SeekBar seekBar = player.findViewById(R.id.seekBar);
        final TextView time = player.findViewById(R.id.tv_time);
        assertEquals(65000, seekBar.getMax());
        // While playing, the button shows the pause icon.
        assertEquals(android.R.drawable.ic_media_pause, shadowOf(play.getDrawable()).getCreatedFromResId());

        // Moving the main looper clock 5 s advances the shadow player to 5000 ms. waitFor then
        // lets the app's time update catch up to 00:05.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(() -> time.getText().toString().equals("00:05/01:05"));

        // Tapping pauses playback, and the icon turns to play.
        play.performClick();
        assertEquals(android.R.drawable.ic_media_play, shadowOf(play.getDrawable()).getCreatedFromResId());
        SeekBar.OnSeekBarChangeListener l = shadowOf(seekBar).getOnSeekBarChangeListener();
        // The seek goes through the listener's start and stop pair, as a drag would, landing at
        // 30000 ms, shown as 00:30.
        l.onStartTrackingTouch(seekBar);
        seekBar.setProgress(30000);
        l.onStopTrackingTouch(seekBar);
        // Still paused, so 3 s of looper time must leave the time at 00:30.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> time.getText().toString().equals("00:30/01:05"));

        // Resuming and then letting 2 s pass moves 00:30 to 00:32.
        play.performClick();
        assertEquals(android.R.drawable.ic_media_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> time.getText().toString().equals("00:32/01:05"));
        // Tearing the activity down here, and then draining the late post, keeps the player's work
        // from spilling into the next test.
        player.finish();
        c.pause().stop().destroy();
        Thread.sleep(1100); // its ticker thread posts once more before it ends
        idle();
    }

    @Test
    public void aVideoThePlayerCannotOpenShowsNoPlaying() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AcVideoPlayback2.class)
                .putExtra("fileName", new File(dir, "20240102090000_1.mp4").getPath());
        ActivityController<AcVideoPlayback2> c = Robolectric.buildActivity(AcVideoPlayback2.class, intent).setup();
        SurfaceView surface = c.get().findViewById(R.id.sv_main_surface);
        for (SurfaceHolder.Callback cb : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            cb.surfaceCreated(surface.getHolder());
        }
        ImageButton play = c.get().findViewById(R.id.iv_play);
        assertEquals(android.R.drawable.ic_media_play, shadowOf(play.getDrawable()).getCreatedFromResId());
        c.get().finish();
        c.pause().stop().destroy();
    }

    @Test
    public void editModeSelectsAllResetsAndDeletesTheCheckedFilesAfterConfirming() throws Exception {
        File a = file("20240102080000_1.jpg");
        File b = file("20240102090000_1.jpg");
        File c = file("20240315101010_2.mp4");
        BackupFilesFragment f = openTab();
        View editView = f.getView().findViewById(R.id.editView);
        assertEquals(View.GONE, editView.getVisibility());
        // The title's right button switches to edit mode, showing the edit bar and each row's
        // check box.
        f.getView().findViewById(R.id.title_view_right).performClick();
        assertEquals(View.VISIBLE, editView.getVisibility());
        CheckBox check = cell(f, rowOf(f, b.getName())).findViewById(R.id.cb_check);
        assertEquals(View.VISIBLE, check.getVisibility());

        editView.findViewById(R.id.bt_select_all).performClick();
        assertTrue(((CheckBox) cell(f, rowOf(f, b.getName())).findViewById(R.id.cb_check)).isChecked());
        // Reset must uncheck every row, headers included.
        editView.findViewById(R.id.bt_reset).performClick();
        for (MultiMediaBean row : rows(f)) {
            assertFalse(row.isCheck());
        }
        // Checks only b, then deletes. The idle call lets the confirm dialog appear before
        // confirm() accepts it.
        cell(f, rowOf(f, b.getName())).findViewById(R.id.cb_check).performClick();
        editView.findViewById(R.id.bt_delete).performClick();
        idle();
        confirm();
        assertFalse(b.exists());
        assertTrue(a.exists() && c.exists());
        assertEquals(4, rows(f).size());
        // Edit mode ends once the delete is done.
        assertEquals(View.GONE, editView.getVisibility());

        // Select all takes the date rows too; their empty paths do not stop the delete.
        f.getView().findViewById(R.id.title_view_right).performClick();
        editView.findViewById(R.id.bt_select_all).performClick();
        editView.findViewById(R.id.bt_delete).performClick();
        idle();
        confirm();
        assertFalse(a.exists() || c.exists());
        // With both files gone their headers go too, leaving an empty list.
        assertEquals(0, rows(f).size());
    }
}
