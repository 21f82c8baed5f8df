/*
 * Drives DevicePresenter and SharePresenter through their model against the client core, using
 * inner View classes. Lists a View receives go into nodes; every other outcome is appended to
 * events. Each presenter call is followed by idle so its reply reaches the View before anything is
 * checked. events holds mixed values (string ids as Integers, PlayNode objects and texts), so
 * assertions compare exact contents and order.
 */
package com.garlaza.dvrapp.mvp.presenter;

import static com.garlaza.dvrapp.DeviceWorld.*;
import static org.junit.Assert.*;

import android.content.Context;

import com.Player.web.response.NodeInfo;
import com.Player.web.websocket.ClientCore;
import com.garlaza.dvrapp.R;
import com.garlaza.dvrapp.bean.NodeBean;
import com.garlaza.dvrapp.mvp.contract.DeviceContract;
import com.garlaza.dvrapp.mvp.contract.ShareContract;
import com.garlaza.dvrapp.play.PlayNode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** DevicePresenter and SharePresenter through DeviceModel, with a View the test hands in. */
@RunWith(RobolectricTestRunner.class)
public class DevicePresenterTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Object> events = new ArrayList<>();
    private List<PlayNode> nodes;

    /**
     * Inside this test, View means this contract implementation, not android.view.View.
     */
    private class View implements DeviceContract.View {
        public void getDevSucceed(List<PlayNode> list) { nodes = list; }
        public void getDevFailed(int code) { events.add("getDevFailed " + code); }
        /**
         * One delete adds two entries: the code, then the node that was deleted.
         */
        public void deleteNodeSucceed(int code, PlayNode node) { events.add(code); events.add(node); }
        public void deleteNodeFailed(int code) { events.add("deleteFailed " + code); }
        public void addDevSucceed(int code) { events.add(code); }
        public void addDevFailed(int code) { events.add("addFailed " + code); }
        public void changeShowTypeSucceed(int showType) { }
        public void onSortingReturn(int sortType, List<PlayNode> list) { }
        public void showToast(int msgResId) { }
    }

    private class ShareView implements ShareContract.View {
        public void getDvrSucceed(List<PlayNode> list) { nodes = list; }
        public void getDvrFailed(int code) { events.add("getDvrFailed " + code); }
        public void shareDvrSucceed(int shareType) { events.add("shared " + shareType); }
        public void shareDvrFailed(int code) { events.add(code); }
        public void showToast(int msgResId) { }
    }

    @Before
    public void setUp() {
        reset();
    }

    @Test
    public void devicePresenterAddsListsAndDeletes() {
        DevicePresenter presenter = new DevicePresenter(new View());
        NodeBean bean = new NodeBean();
        // Two channels, so the listed device gets two child channel nodes.
        bean.createAddNodeBeanP2P("Shop", "admin", "1", "UMID1", 2, 2, 1);
        presenter.addDevice(context, bean);
        idle();
        presenter.getTreeNodeList(context, true, 1, 1);
        idle();
        assertEquals(1, nodes.size());
        PlayNode shop = nodes.get(0);
        assertEquals(2, shop.getChildren().size());
        // Channel numbers start at 1, so the second child is channel 2.
        assertEquals(2, shop.getChildren().get(1).getDev_ch_no());

        presenter.deleteNode(shop);
        idle();
        // Listing writes nodes, not events, so only add, delete and the deleted node show up here.
        assertEquals(Arrays.asList(R.string.add_success, R.string.delete_success, shop), events);
        presenter.getTreeNodeList(context, true, 1, 1);
        idle();
        assertTrue(nodes.isEmpty());
    }

    @Test
    public void sharePresenterListsOnlineDevicesAndSharesKnownOnesOnly() {
        addP2P("Shop", "UMID1", 1);
        addP2P("Home", "UMID2", 1);
        // The offline device is left out of the share list, leaving only the online one.
        ClientCore.getInstance().setDeviceOnline("UMID2", false);
        SharePresenter presenter = new SharePresenter(new ShareView());
        presenter.getDvrList(context, true);
        idle();
        assertEquals(1, nodes.size());
        assertEquals("UMID1", nodes.get(0).getUmid());

        presenter.shareDvrList(2, Collections.singletonList("UMID1"), "pw");
        idle();
        // Reads the server's own record back to check the share type and password written.
        NodeInfo shared = ClientCore.getInstance().findDevice(nodes.get(0).getConnParams());
        assertEquals(2, shared.share_type);
        assertEquals("pw", shared.share_pwd);
        presenter.shareDvrList(2, Collections.singletonList("NOPE"), "pw");
        idle();
        // An unknown umid fails with share_failed, after the first share's success.
        assertEquals(Arrays.asList("shared 2", R.string.share_failed), events);
    }
}
