/*
 * Opens the app's confirm and choice dialogs through the real screens, presses their buttons and
 * checks what each screen keeps. The open and press helpers idle the main looper after each click,
 * so the dialog has shown or closed and its posted work has run before anything is checked. setUp
 * clears the device state and marks the app as already started, so MainActivity stays in place.
 */
package com.common.dialog;

import static com.garlaza.dvrapp.DeviceWorld.addP2P;
import static com.garlaza.dvrapp.DeviceWorld.reset;
import static com.garlaza.dvrapp.DeviceWorld.row;
import static com.garlaza.dvrapp.DeviceWorld.serverNodes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.garlaza.dvrapp.R;
import com.garlaza.dvrapp.ui.AddDeviceActivity;
import com.garlaza.dvrapp.ui.MainActivity;
import com.garlaza.dvrapp.utils.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The dialogs as the app's screens use them (their OK paths are in DvrFragmentTest and ModifyDeviceActivityTest). */
@RunWith(RobolectricTestRunner.class)
public class DialogViewTest {

    @Before
    public void setUp() {
        reset();
        SpUtil.putValue(RuntimeEnvironment.getApplication(), "hava_instanse", true);
    }

    /** Clicks v and returns the dialog it opened. */
    private static AlertDialog open(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The cast assumes the clicked view opened an androidx AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cancelledDeleteConfirmKeepsTheDevice() {
        addP2P("Shop", "UMID1", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Row 0 is the device's row; its delete button opens the confirm dialog.
        AlertDialog ask = open(row(main.findViewById(R.id.recycler), 0).findViewById(R.id.ib_delete));
        press(ask, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(ask.isShowing());
        // One device with one channel is two server nodes, the device and its channel, so 2 means
        // nothing was deleted.
        assertEquals(2, serverNodes().size());
    }

    @Test
    public void streamSelectPreselectsTheShownChoiceEachTime() {
        AddDeviceActivity add = Robolectric.buildActivity(AddDeviceActivity.class).setup().get();
        TextView stream = add.findViewById(R.id.tv_stream);
        String sub = add.getString(R.string.subtype);
        String main = add.getString(R.string.maintype);
        // The stream label starts on the sub stream.
        assertEquals(sub, stream.getText().toString());

        AlertDialog dialog = open(stream);
        ListView items = dialog.getListView();
        assertEquals(sub, items.getItemAtPosition(items.getCheckedItemPosition()));
        items.performItemClick(null, 0, 0);
        // Picking item 0 and then pressing the negative button throws the choice away, so the
        // label stays on the sub stream.
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(sub, stream.getText().toString());

        // The screen shows its one dialog again: the label shown is the one checked.
        dialog = open(stream);
        items = dialog.getListView();
        // Reopening checks the label that is shown, not the choice that was dropped.
        assertEquals(sub, items.getItemAtPosition(items.getCheckedItemPosition()));
        items.performItemClick(null, 0, 0);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        // Position 0 is the main stream, and the positive button applies it to the label.
        assertEquals(main, stream.getText().toString());

        items = open(stream).getListView();
        // The next opening checks the main stream, matching the new label.
        assertEquals(main, items.getItemAtPosition(items.getCheckedItemPosition()));
    }
}
