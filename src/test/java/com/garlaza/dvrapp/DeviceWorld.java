package com.garlaza.dvrapp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.Player.Core.PlayerClient;
import com.Player.web.response.NodeInfo;
import com.Player.web.response.ResponseNodeList;
import com.Player.web.websocket.ClientCore;
import com.garlaza.dvrapp.bean.NodeBean;
import com.garlaza.dvrapp.ui.main.MediaTabs;
import com.garlaza.dvrapp.utils.Factory;

import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** Shared steps of the device and media tests: stand-in state, the looper, dialogs and list rows. */
public final class DeviceWorld {

    public static void reset() {
        ClientCore.resetStandIn();
        PlayerClient.resetStandIn();
    }

    /** Puts a P2P device on the server the way the add screen would. */
    public static void addP2P(String name, String umid, int channels) {
        NodeBean bean = new NodeBean();
        bean.createAddNodeBeanP2P(name, "admin", "123", umid, channels, channels, 1);
        ClientCore.getInstance().addNode(Factory.getGson().toJson(bean), null);
    }

    /** The server's nodes, devices and channels in the order added. */
    public static List<NodeInfo> serverNodes() {
        return Arrays.asList(((ResponseNodeList) MediaTabs.reply(h -> ClientCore.getInstance().getNodeList(h))).b.nodes);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done holds (work on background threads included); fails after 8 s. */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** The AlertDialog of the DialogFragment shown under tag. */
    public static AlertDialog dialog(FragmentActivity activity, String tag) {
        idle();
        Dialog dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
        return (AlertDialog) dialog;
    }

    /** Lays the list out and returns the row view at position. */
    public static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Clicks a view and lets the main thread move on (bound clicks are debounced until then). */
    public static void click(View view) {
        view.performClick();
        idle();
    }

    public static void clickPositive(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Answers the dialog on screen with its positive button. */
    public static void confirm() {
        idle();
        clickPositive((AlertDialog) ShadowDialog.getLatestDialog());
    }
}
