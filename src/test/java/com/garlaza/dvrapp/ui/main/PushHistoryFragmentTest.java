/*
 * Checks the push-history tab of MainActivity, which lists alarms held on the server for the
 * user's cameras. Tests add one-channel P2P cameras, raise alarms on their channel ids through
 * ClientCore, open the tab, and wait for its refresh to end. They then read the rows and query the
 * server again through MediaTabs.reply to see what was removed. setUp clears SPUtils as well,
 * because the tab keeps read state there under an alarm_id key.
 */
package com.garlaza.dvrapp.ui.main;

import static com.garlaza.dvrapp.DeviceWorld.addP2P;
import static com.garlaza.dvrapp.DeviceWorld.confirm;
import static com.garlaza.dvrapp.DeviceWorld.idle;
import static com.garlaza.dvrapp.DeviceWorld.row;
import static com.garlaza.dvrapp.DeviceWorld.serverNodes;
import static com.garlaza.dvrapp.DeviceWorld.waitFor;
import static com.garlaza.dvrapp.ui.main.MediaTabs.reply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.Player.web.response.AlarmInfo;
import com.Player.web.response.NodeInfo;
import com.Player.web.response.ResponseQueryAlarm;
import com.Player.web.websocket.ClientCore;
import com.blankj.utilcode.util.SPUtils;
import com.garlaza.dvrapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class PushHistoryFragmentTest {

    @Before
    public void setUp() {
        ClientCore.resetStandIn();
        // Without this, a read flag from an earlier test could make a new alarm show as Read.
        SPUtils.getInstance().clear();
    }

    /** Adds a one-channel P2P device to the server and returns its channel's dev_id. */
    private static String addCamera(String name, String umid) {
        // The channel node is the type 2 node whose name starts with the camera's name, e.g. Shop
        // CH1 for Shop.
        addP2P(name, umid, 1);
        for (NodeInfo n : serverNodes()) {
            if (n.node_type == 2 && n.node_name.startsWith(name)) {
                return n.dev_id;
            }
        }
        throw new AssertionError("no channel for " + name);
    }

    private static AlarmInfo[] serverAlarms() {
        // The server's current alarm list, fetched through a Handler whose reply MediaTabs.reply
        // collects after draining the looper.
        return ((ResponseQueryAlarm) reply(h -> ClientCore.getInstance().queryAlarmList(h))).b.alarms;
    }

    private static RecyclerView openTab() throws Exception {
        PushHistoryFragment f = MediaTabs.open(R.id.nav_push_history, PushHistoryFragment.class);
        final SwipeRefreshLayout srl = f.getView().findViewById(R.id.srl);
        waitFor(() -> !srl.isRefreshing());
        return f.getView().findViewById(R.id.recycler);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheServersAlarmsForTheUsersCamerasOnly() throws Exception {
        String shop = addCamera("Shop", "UMID-SHOP");
        String store = addCamera("Store", "UMID-STORE");
        ClientCore.getInstance().raiseAlarm(shop, 1);
        ClientCore.getInstance().raiseAlarm(store, 2);
        // Deleting the Store device leaves its alarm on the server, so two alarms remain. The tab
        // must show only Shop's alarm, because Store is no longer among the user's devices.
        for (NodeInfo n : serverNodes()) {
            if (n.node_type == 1 && n.node_name.equals("Store")) {
                ClientCore.getInstance().deleteNode(n.node_id, n.id_type, null);
            }
        }
        assertEquals(2, serverAlarms().length);

        RecyclerView rv = openTab();
        assertEquals(1, rv.getAdapter().getItemCount());
        View row = row(rv, 0);
        assertEquals(serverAlarms()[0].alarm_time, text(row, R.id.tv_alarm_time));
        assertEquals("Alarm type 1", text(row, R.id.tv_alarm_type));
        // The channel text combines the channel node's name and its channel number.
        assertEquals("Shop CH1 Channel 1", text(row, R.id.tv_alarm_channel));
        assertEquals("Unread", text(row, R.id.tv_alarm_state));
    }

    @Test
    public void noAlarmsShowsNone() throws Exception {
        addCamera("Shop", "UMID-SHOP");
        assertEquals(0, openTab().getAdapter().getItemCount());
    }

    @Test
    public void tappingAnAlarmMarksItRead() throws Exception {
        String id = ClientCore.getInstance().raiseAlarm(addCamera("Shop", "UMID-SHOP"), 1);
        RecyclerView rv = openTab();
        row(rv, 0).performClick();
        idle();
        // Tapping stores true under alarm_id plus the alarm's id, and the row redraws as Read.
        assertTrue(SPUtils.getInstance().getBoolean("alarm_id" + id));
        assertEquals("Read", text(row(rv, 0), R.id.tv_alarm_state));
    }

    @Test
    public void longPressAsksThenDeletesThatAlarm() throws Exception {
        String shop = addCamera("Shop", "UMID-SHOP");
        ClientCore.getInstance().raiseAlarm(shop, 1);
        String second = ClientCore.getInstance().raiseAlarm(shop, 3);
        RecyclerView rv = openTab();
        // Long press on the first row, type 1; after confirming, only the second alarm, type 3, is
        // left on the server and in the list.
        row(rv, 0).performLongClick();
        idle();
        confirm();
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals(second, serverAlarms()[0].alarm_id);
        assertEquals(1, serverAlarms().length);
        assertEquals("Alarm type 3", text(row(rv, 0), R.id.tv_alarm_type));
    }

    @Test
    public void theLongPressedAlarmIsDeletedAfterARefreshMovedItsRow() throws Exception {
        String shop = addCamera("Shop", "UMID-SHOP");
        String first = ClientCore.getInstance().raiseAlarm(shop, 1);
        String second = ClientCore.getInstance().raiseAlarm(shop, 3);
        RecyclerView rv = openTab();
        // Long press on row 1, the type 3 alarm. Its row then moves to 0, so the confirm must
        // still delete that alarm rather than whatever now sits at position 1.
        row(rv, 1).performLongClick();
        idle();
        // While the dialog is open, the first alarm goes elsewhere and a pull refreshes the list.
        ClientCore.getInstance().deleteAlarm(first, null);
        // The recycler's parent is the SwipeRefreshLayout; its private listener is fetched by
        // reflection and called as a pull would call it.
        SwipeRefreshLayout srl = (SwipeRefreshLayout) rv.getParent();
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(srl)).onRefresh();
        idle();
        assertEquals(1, rv.getAdapter().getItemCount());

        confirm();
        assertEquals(0, serverAlarms().length);
        assertEquals(0, rv.getAdapter().getItemCount());
    }

    @Test
    public void titleButtonAsksThenDeletesAll() throws Exception {
        String shop = addCamera("Shop", "UMID-SHOP");
        ClientCore.getInstance().raiseAlarm(shop, 1);
        ClientCore.getInstance().raiseAlarm(shop, 2);
        RecyclerView rv = openTab();
        assertEquals(2, rv.getAdapter().getItemCount());
        ((View) rv.getParent().getParent()).findViewById(R.id.title_view_right).performClick();
        idle();
        confirm();
        assertEquals(0, rv.getAdapter().getItemCount());
        assertEquals(0, serverAlarms().length);
    }
}
