/*
 * Tests the screen that plays a local MP4 file, using files built byte by byte in a temporary
 * folder. box and ints write big-endian ISO media boxes, and recording nests them into a header
 * that gives a duration, a frame count, a picture size and a video handler. One test plays a file
 * through pause, resume, a frame-rate change, a seek and the end of the file, then plays it again
 * after the screen is stopped and restarted. The other test shows that an empty file makes the
 * screen finish during setup.
 */
package com.garlaza.dvrapp.ui;

import static com.garlaza.dvrapp.DeviceWorld.idle;
import static com.garlaza.dvrapp.DeviceWorld.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;


import com.Player.Core.PlayerCore;
import com.garlaza.dvrapp.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class VideoDetailsActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() {
        PlayerCore.resetStandIn();
    }

    private static byte[] box(String type, byte[]... bodies) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream o = new DataOutputStream(b);
        // The size counts the 8-byte header of size and type, so a box with a 4-byte body has size
        // 12.
        int size = 8;
        for (byte[] body : bodies) {
            size += body.length;
        }
        o.writeInt(size);
        // writeBytes writes the low byte of each char, so a type must be four ASCII letters.
        o.writeBytes(type);
        for (byte[] body : bodies) {
            o.write(body);
        }
        return b.toByteArray();
    }

    /**
     * Each value becomes four big-endian bytes, the layout of MP4 integer fields.
     */
    private static byte[] ints(int... values) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream o = new DataOutputStream(b);
        for (int v : values) {
            o.writeInt(v);
        }
        return b.toByteArray();
    }

    /** A recording's MP4 header: seconds long at 25 fps, 352x198. */
    private File recording(int seconds) throws Exception {
        // The mvhd fields are version and flags, creation time, modification time, timescale 1000,
        // then the duration in those units, so 10 seconds is 10000.
        byte[] mvhd = box("mvhd", ints(0, 0, 0, 1000, seconds * 1000));
        // 76 zero bytes fill tkhd up to width and height, which are 16.16 fixed point, hence the
        // shift by 16.
        byte[] tkhd = box("tkhd", new byte[76], ints(352 << 16, 198 << 16));
        // The hdlr fields are version and flags, a zero field, handler type vide, then 12 reserved
        // bytes and an empty name ending in zero.
        byte[] hdlr = box("hdlr", ints(0, 0), "vide".getBytes("ISO-8859-1"), new byte[13]);
        // stsz has sample size 0 and 25 samples per second, so 10 seconds gives 250 frames.
        byte[] stsz = box("stsz", ints(0, 0, seconds * 25));
        byte[] trak = box("trak", tkhd, box("mdia", hdlr, box("minf", box("stbl", stsz))));
        // The name has the same form the backup files have: fourteen digits then _1.mp4.
        File f = tmp.newFile("20240102090000_1.mp4");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(box("ftyp", "isom".getBytes("ISO-8859-1"), ints(0)));
            out.write(box("moov", mvhd, trak));
        }
        return f;
    }

    @Test
    public void playsARecordingWithPauseSpeedSeekAndProgress() throws Exception {
        File video = recording(10);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // start is called from a plain activity, and the intent it fires is used to build the
        // screen.
        VideoDetailsActivity.start(caller, video.getPath());
        Intent intent = shadowOf(caller).getNextStartedActivity();
        ActivityController<VideoDetailsActivity> c = Robolectric.buildActivity(VideoDetailsActivity.class, intent).setup();
        VideoDetailsActivity a = c.get();
        idle();
        final ImageButton playStop = a.findViewById(R.id.ib_play_stop);
        final SeekBar progress = a.findViewById(R.id.sb_progress);
        final TextView time = a.findViewById(R.id.tv_time);
        // The button is activated while playing, as the toggles and the end-of-file check below
        // show; max 10 is the file's length in seconds.
        assertTrue(playStop.isActivated());
        assertEquals(10, progress.getMax());
        assertNotNull(((ImageView) a.findViewById(R.id.iv_play)).getDrawable());
        waitFor(() -> progress.getProgress() >= 1 && time.getText().toString().endsWith("/00:00:10"));

        playStop.performClick();
        assertFalse(playStop.isActivated());
        idle(); // ButterKnife takes one click per frame
        playStop.performClick();
        assertTrue(playStop.isActivated());

        SeekBar fps = a.findViewById(R.id.sb_fps);
        // Progress 49 shows as 50fps; 250 frames at 50 per second last 5 seconds, so the bar's max
        // drops from 10 to 5.
        fps.setProgress(49);
        assertEquals("50fps", ((TextView) a.findViewById(R.id.tv_fps)).getText().toString());
        assertEquals(5, progress.getMax());

        // Calling the listener's start and stop tracking around setProgress makes it a user seek,
        // after which the time reads 4 of 5 seconds.
        SeekBar.OnSeekBarChangeListener l = shadowOf(progress).getOnSeekBarChangeListener();
        l.onStartTrackingTouch(progress);
        progress.setProgress(4);
        l.onStopTrackingTouch(progress);
        assertEquals("00:00:04/00:00:05", time.getText().toString());
        // It plays on from there and stops at the end of the file.
        waitFor(() -> !playStop.isActivated() && progress.getProgress() == 0);

        // Leaving the screen and coming back: play shows its progress again.
        c.pause().stop().restart().resume();
        // Playback ended before the screen left, so play is pressed again and the progress must
        // move once more.
        playStop.performClick();
        waitFor(() -> progress.getProgress() >= 1);
        // finish comes first, so isFinishing is true when the controller destroys the screen.
        a.finish();
        c.pause().stop().destroy();
    }

    @Test
    public void aFileThePlayerCannotReadClosesTheScreen() throws Exception {
        // An empty file has no boxes for the player to read.
        File notVideo = tmp.newFile("20240102090000_1.mp4");
        // The intent is built directly with the videoPath extra instead of through start.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailsActivity.class)
                .putExtra("videoPath", notVideo.getPath());
        ActivityController<VideoDetailsActivity> c = Robolectric.buildActivity(VideoDetailsActivity.class, intent).setup();
        // The screen is already finishing when setup returns.
        assertTrue(c.get().isFinishing());
        c.pause().stop().destroy();
    }
}
