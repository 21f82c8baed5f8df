/*
 * Exercises AddDeviceActivity and SearchLocalDevActivity through their views using the DeviceWorld
 * helpers reset, click, idle, row, waitFor, serverNodes and addP2P. Each test types into the form,
 * or feeds back an activity result as the scanner or the LAN search returns it. It then checks the
 * form fields, the activated channel button, or the nodes the server holds after idle lets the add
 * finish. The LAN tests build SearchLocalDevActivity themselves, from the captured intent or a
 * bare one, and wait for its refresh spinner to stop.
 */
package com.garlaza.dvrapp.ui;

import static com.garlaza.dvrapp.DeviceWorld.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.Player.Core.PlayerClient;
import com.Player.web.response.NodeInfo;
import com.garlaza.dvrapp.R;
import com.google.zxing.client.android.Intents;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The add screen: IP add, QR scan, LAN search (SearchLocalDevActivity) and a refused add. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceActivityTest {

    /**
     * Rebuilt after reset for every test, so form state from one test never carries over.
     */
    private AddDeviceActivity add;

    @Before
    public void setUp() {
        reset();
        add = Robolectric.buildActivity(AddDeviceActivity.class).setup().get();
    }

    private String text(int id) {
        return ((TextView) add.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text directly with no key events, so only code that reads the field when a button
     * is pressed sees it.
     */
    private void type(int id, String value) {
        ((EditText) add.findViewById(id)).setText(value);
    }

    @Test
    public void addByIpSendsNonNumericPortAsZeroWithTheHighlightedDefaultChannels() {
        // Before any input, 36 is the channel count already selected, and it becomes dev_ch_num
        // below.
        assertTrue(add.findViewById(R.id.channel_36).isActivated());
        assertFalse(add.findViewById(R.id.channel_1).isActivated());
        click(add.findViewById(R.id.rb_ip_address));
        assertEquals(View.VISIBLE, add.findViewById(R.id.ll_ip_port).getVisibility());
        assertEquals(View.GONE, add.findViewById(R.id.ll_umid).getVisibility());
        type(R.id.et_dev_name, "Lobby");
        type(R.id.et_ip_address, "127.0.0.20");
        // A port that is not a number; the stored dev_port comes out as 0.
        type(R.id.et_port, "80a");
        click(add.findViewById(R.id.bt_add));
        idle();

        assertTrue(add.isFinishing());
        // The first server node is the new device; conn_mode 0 goes with adding by IP.
        NodeInfo dev = serverNodes().get(0);
        assertEquals(0, dev.conn_mode);
        assertEquals("127.0.0.20", dev.dev_addr);
        assertEquals(0, dev.dev_port);
        assertEquals(36, dev.dev_ch_num);
        // 37 nodes: the device plus its 36 channel nodes.
        assertEquals(37, serverNodes().size());
    }

    @Test
    public void scannedQrCodeFillsTheForm() {
        click(add.findViewById(R.id.bt_scan));
        ShadowActivity.IntentForResult scan = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(CustomCaptureActivity.class.getName(), scan.intent.getComponent().getClassName());

        String json = "{\"dev_umid\":\"QRU1\",\"dev_user\":\"admin\",\"dev_passwd\":\"s3\",\"dev_ch_num\":8}";
        // A JSON result fills UMID, user and password, and moves the channel selection from 36 to
        // 8.
        shadowOf(add).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, json));
        assertEquals("QRU1", text(R.id.et_umid));
        assertEquals("admin", text(R.id.et_uname));
        assertEquals("s3", text(R.id.et_pwd));
        assertTrue(add.findViewById(R.id.channel_8).isActivated());
        assertFalse(add.findViewById(R.id.channel_36).isActivated());

        // A result that is not JSON is taken as the UMID as it stands.
        shadowOf(add).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, "BARE-ID-7"));
        assertEquals("BARE-ID-7", text(R.id.et_umid));
    }

    @Test
    public void lanSearchListsLanDevicesAndThePickedOneFillsTheForm() throws Exception {
        PlayerClient.addLanDevice("LANU1", "NVR-8", "127.0.0.30", 34567, 8);
        // The same UMID is added twice, yet the list shows one row below, so repeated entries are
        // merged.
        PlayerClient.addLanDevice("LANU1", "NVR-8", "127.0.0.30", 34567, 8);
        // The title bar's right button starts the search for a result; its intent is then used to
        // build SearchLocalDevActivity by hand.
        click(add.findViewById(R.id.title_view_right));
        ShadowActivity.IntentForResult started = shadowOf(add).getNextStartedActivityForResult();
        final SearchLocalDevActivity search =
                Robolectric.buildActivity(SearchLocalDevActivity.class, started.intent).setup().get();
        final SwipeRefreshLayout srl = search.findViewById(R.id.srl);
        // The spinner stopping marks the end of the search, so the adapter holds the final rows
        // after this wait.
        waitFor(() -> !srl.isRefreshing());
        RecyclerView rv = search.findViewById(R.id.rv_dev);
        assertEquals(1, rv.getAdapter().getItemCount());
        View row = row(rv, 0);
        assertEquals("LANU1", ((TextView) row.findViewById(R.id.tv_dev_id)).getText().toString());
        click(row.findViewById(R.id.bt_pick));
        assertTrue(search.isFinishing());

        // Hands the picker's result code and intent back to the add screen, as returning from it
        // would.
        shadowOf(add).receiveResult(started.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertEquals("LANU1", text(R.id.et_umid));
        assertEquals("NVR-8", text(R.id.et_dev_name));
        assertEquals("127.0.0.30", text(R.id.et_ip_address));
        // The port arrives as text and fills the field unchanged.
        assertEquals("34567", text(R.id.et_port));
        assertTrue(add.findViewById(R.id.channel_8).isActivated());
    }

    @Test
    public void emptyLanShowsNoDevices() throws Exception {
        SearchLocalDevActivity search = Robolectric.buildActivity(SearchLocalDevActivity.class).setup().get();
        final SwipeRefreshLayout srl = search.findViewById(R.id.srl);
        waitFor(() -> !srl.isRefreshing());
        assertEquals(0, ((RecyclerView) search.findViewById(R.id.rv_dev)).getAdapter().getItemCount());
    }

    @Test
    public void aFailedLanSearchStopsTheSpinnerSoAPullCanSearchAgain() throws Exception {
        SearchLocalDevActivity search = Robolectric.buildActivity(SearchLocalDevActivity.class).setup().get();
        final SwipeRefreshLayout srl = search.findViewById(R.id.srl);
        waitFor(() -> !srl.isRefreshing());
        // Forced on, then each failure callback must turn it off; otherwise a pull to refresh
        // could not start a new search.
        srl.setRefreshing(true);
        search.searchDevFailed(R.string.connect_fail);
        assertFalse(srl.isRefreshing());
        srl.setRefreshing(true);
        search.disposalLocalDevsFailed(R.string.connect_fail);
        assertFalse(srl.isRefreshing());
    }

    @Test
    public void addTheServerRefusesShowsItsMessage() {
        // UMID1 already exists as two nodes, the device and its one channel, so adding it again is
        // refused. The toast shows the server's message, the screen stays open, and the count
        // stays 2.
        addP2P("Shop", "UMID1", 1);
        type(R.id.et_umid, "UMID1");
        click(add.findViewById(R.id.bt_add));
        idle();
        assertEquals("This device is already in the list", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertEquals(2, serverNodes().size());
    }
}
