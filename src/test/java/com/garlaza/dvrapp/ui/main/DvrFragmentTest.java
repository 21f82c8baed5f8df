/*
 * Tests the device tab of MainActivity against the shared ClientCore server state managed by
 * DeviceWorld: listing with channel names and online state, pull-to-refresh, adding a P2P device
 * through AddDeviceActivity, refusing a scanned code that is already listed, and deleting after
 * confirmation. setUp resets that state and stores true under hava_instanse. Each test seeds its
 * devices before startMain, because the list is read when the activity starts.
 */
package com.garlaza.dvrapp.ui.main;

import static com.garlaza.dvrapp.DeviceWorld.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.Player.web.response.NodeInfo;
import com.Player.web.response.ResponseQueryAlarmSettings;
import com.Player.web.websocket.ClientCore;
import com.garlaza.dvrapp.R;
import com.garlaza.dvrapp.bean.NodeBean;
import com.garlaza.dvrapp.ui.AddDeviceActivity;
import com.garlaza.dvrapp.ui.MainActivity;
import com.garlaza.dvrapp.utils.Factory;
import com.garlaza.dvrapp.utils.SpUtil;
import com.google.zxing.client.android.Intents;
import com.google.zxing.integration.android.IntentIntegrator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** The DVR tab: list, refresh, add from the title, delete; driven through MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class DvrFragmentTest {

    private MainActivity main;
    private RecyclerView recycler;

    @Before
    public void setUp() {
        reset();
        SpUtil.putValue(RuntimeEnvironment.getApplication(), "hava_instanse", true);
    }

    /**
     * Draining the looper after setup lets the first device load finish before the recycler is
     * looked up.
     */
    private void startMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        recycler = main.findViewById(R.id.recycler);
    }

    private String text(int position, int id) {
        return ((TextView) row(recycler, position).findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsDevicesWithStateAndPullToRefreshReloads() throws Exception {
        // A P2P device with 2 channels; the channels are shown as the device name plus CH1, CH2,
        // joined by commas.
        addP2P("Shop", "UMID1", 2);
        startMain();
        assertEquals(1, recycler.getAdapter().getItemCount());
        assertEquals("Shop", text(0, R.id.tv_name));
        assertEquals("Shop CH1, Shop CH2", text(0, R.id.tv_channels));
        assertEquals("Online", text(0, R.id.tv_state));

        // These changes, one device going offline plus a new P2P device and a new IP device, made
        // after startup, must show only after a refresh.
        ClientCore.getInstance().setDeviceOnline("UMID1", false);
        addP2P("Home", "UMID2", 1);
        NodeBean ip = new NodeBean();
        ip.createAddNodeBeanIP("Gate", "admin", "1", 8, 8, 0, "127.0.0.21", 8000);
        ClientCore.getInstance().addNode(Factory.getGson().toJson(ip), null);
        SwipeRefreshLayout srl = main.findViewById(R.id.srl);
        // The refresh listener is private in SwipeRefreshLayout, so it is fetched by reflection
        // and called directly, as a pull gesture would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Setting the spinner on first lets the assertion below prove that the fragment turns it
        // off after reloading.
        srl.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(srl)).onRefresh();
        idle();
        assertFalse(srl.isRefreshing());
        assertEquals(3, recycler.getAdapter().getItemCount());
        assertEquals("Offline", text(0, R.id.tv_state));
        assertEquals("Home", text(1, R.id.tv_name));
        assertEquals("Gate", text(2, R.id.tv_name));
        // The IP device's state text is empty, unlike the P2P rows.
        assertEquals("", text(2, R.id.tv_state));
    }

    @Test
    public void addByP2PFromTitleThenListShowsDeviceAndChannels() {
        startMain();
        // The title's right button opens AddDeviceActivity for a result.
        click(main.findViewById(R.id.title_view_right));
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AddDeviceActivity.class.getName(), started.intent.getComponent().getClassName());

        AddDeviceActivity add = Robolectric.buildActivity(AddDeviceActivity.class, started.intent).setup().get();
        ((EditText) add.findViewById(R.id.et_dev_name)).setText("Gate");
        ((EditText) add.findViewById(R.id.et_umid)).setText("UMID9");
        ((EditText) add.findViewById(R.id.et_uname)).setText("user");
        ((EditText) add.findViewById(R.id.et_pwd)).setText("pw");
        // Chooses 4 channels, then picks the first entry in the stream dialog, which is shown as
        // the R.string.maintype text and saved as stream 0.
        click(add.findViewById(R.id.channel_4));
        click(add.findViewById(R.id.tv_stream));
        androidx.appcompat.app.AlertDialog streams = dialog(add, "AddDeviceActivity");
        ListView items = streams.getListView();
        items.performItemClick(null, 0, 0);
        clickPositive(streams);
        assertEquals(add.getString(R.string.maintype), ((TextView) add.findViewById(R.id.tv_stream)).getText().toString());
        click(add.findViewById(R.id.bt_add));
        idle();

        assertEquals("Device added", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // The new device is first in the server's list, with the user, password, channel count and
        // stream taken from the form.
        NodeInfo dev = serverNodes().get(0);
        assertEquals("user", dev.dev_user);
        assertEquals("pw", dev.dev_passwd);
        assertEquals(4, dev.dev_ch_num);
        assertEquals(0, dev.dev_stream_no);
        // Five nodes in total: the device node and one node for each of its 4 channels.
        assertEquals(5, serverNodes().size());

        // Hands RESULT_OK back to MainActivity as the finished AddDeviceActivity would, which
        // makes the list reload with the new device.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null);
        idle();
        assertEquals("Gate", text(0, R.id.tv_name));
        assertEquals("Gate CH1, Gate CH2, Gate CH3, Gate CH4", text(0, R.id.tv_channels));
    }

    @Test
    public void aScannedCodeTheServerRefusesLeavesNoSpinner() {
        addP2P("Shop", "UMID1", 1);
        startMain();
        // The fragment is found under its class name and given the zxing scan result directly,
        // carrying a UMID that is already listed.
        DvrFragment dvr = (DvrFragment) main.getSupportFragmentManager().findFragmentByTag(DvrFragment.class.getName());
        dvr.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, "UMID1"));
        idle();
        assertEquals("This device is already in the list", ShadowToast.getTextOfLatestToast());
        // The progress dialog opened for the add must be closed again after the refusal.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void deleteAfterConfirmingRemovesDeviceAndCancelsChannelPush() {
        addP2P("Shop", "UMID1", 2);
        startMain();
        java.util.List<String> channels = new java.util.ArrayList<>();
        // Channel ids (node_type 2) are collected before the delete, because their nodes are gone
        // afterwards.
        for (NodeInfo n : serverNodes()) {
            if (n.node_type == 2) {
                channels.add(n.dev_id);
            }
        }
        assertEquals(2, channels.size());
        // Tapping the row's delete button and confirming the dialog removes the device.
        click(row(recycler, 0).findViewById(R.id.ib_delete));
        confirm();

        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(0, recycler.getAdapter().getItemCount());
        assertTrue(serverNodes().isEmpty());
        // Each channel's push-off request reached the server with the channel's connection info.
        for (String devId : channels) {
            ResponseQueryAlarmSettings reply = (ResponseQueryAlarmSettings)
                    MediaTabs.reply(h -> ClientCore.getInstance().queryAlarmSettings(devId, h));
            // Status 200 with no notifies left shows that push was switched off for each deleted
            // channel.
            assertEquals(200, reply.h.e);
            assertEquals(0, reply.b.devs[0].notifies.length);
        }
    }
}
