/*
 * Adds an IP device to the server, opens MainActivity with hava_instanse already set so it stays
 * open, and taps the first row's settings button to get the intent ModifyDeviceActivity is built
 * from. The test checks that the form starts from the stored device. It then changes name, user,
 * password, address and port, picks the first stream in the dialog and saves. Finally it reads the
 * server's device node and its first channel's conn_params.
 */
package com.garlaza.dvrapp.ui;

import static com.garlaza.dvrapp.DeviceWorld.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.Player.web.response.NodeInfo;
import com.Player.web.websocket.ClientCore;
import com.garlaza.dvrapp.R;
import com.garlaza.dvrapp.bean.NodeBean;
import com.garlaza.dvrapp.utils.Factory;
import com.garlaza.dvrapp.utils.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Editing a device opened from its row's settings button on the DVR tab. */
@RunWith(RobolectricTestRunner.class)
public class ModifyDeviceActivityTest {

    @Before
    public void setUp() {
        reset();
        // Without this flag MainActivity treats the run as a first install and finishes, leaving
        // no row to tap.
        SpUtil.putValue(RuntimeEnvironment.getApplication(), "hava_instanse", true);
    }

    private static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    @Test
    public void modifyNameUserPasswordStreamIpAndPort() {
        NodeBean bean = new NodeBean();
        // An IP device with 4 channels at port 80; the form should show channel_4 activated and
        // the IP fields visible.
        bean.createAddNodeBeanIP("Lobby", "admin", "123", 4, 4, 1, "127.0.0.5", 80);
        ClientCore.getInstance().addNode(Factory.getGson().toJson(bean), null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        click(row((RecyclerView) main.findViewById(R.id.recycler), 0).findViewById(R.id.ib_setting));
        // The settings button starts ModifyDeviceActivity for a result; that intent carries the
        // device into it.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        ModifyDeviceActivity modify = Robolectric.buildActivity(ModifyDeviceActivity.class, started.intent).setup().get();

        assertTrue(modify.findViewById(R.id.channel_4).isActivated());
        assertEquals(View.VISIBLE, modify.findViewById(R.id.ll_ip_port).getVisibility());
        assertEquals("127.0.0.5", ((TextView) modify.findViewById(R.id.et_ip_address)).getText().toString());
        assertEquals("admin", ((TextView) modify.findViewById(R.id.et_uname)).getText().toString());
        type(modify, R.id.et_dev_name, "Hall");
        type(modify, R.id.et_uname, "u2");
        type(modify, R.id.et_pwd, "p2");
        type(modify, R.id.et_ip_address, "127.0.0.6");
        type(modify, R.id.et_port, "8080");
        click(modify.findViewById(R.id.tv_stream));
        AlertDialog streams = dialog(modify, "ModifyDeviceActivity");
        // The first list item picks stream 0, which later ends the channel's conn_params as
        // DevStreamNo=0;.
        streams.getListView().performItemClick(null, 0, 0);
        clickPositive(streams);
        click(modify.findViewById(R.id.bt_save));
        idle();

        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(modify).getResultCode());
        NodeInfo dev = serverNodes().get(0);
        assertEquals("Hall", dev.node_name);
        assertEquals("127.0.0.6", dev.dev_addr);
        assertEquals(8080, dev.dev_port);
        NodeInfo channel = serverNodes().get(1);
        // The channel's conn_params carry the new address, port, user and password; the message
        // argument prints the whole string if the check fails.
        assertTrue(channel.conn_params, channel.conn_params.contains("DevIp=127.0.0.6;DevPort=8080;User=u2;Pwd=p2;"));
        assertTrue(channel.conn_params, channel.conn_params.endsWith("DevStreamNo=0;"));
    }
}
