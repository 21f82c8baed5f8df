package com.garlaza.dvrapp;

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
import com.Player.web.websocket.ClientCore;
import com.garlaza.dvrapp.bean.NodeBean;
import com.garlaza.dvrapp.utils.Factory;
import com.igexin.sdk.PushManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Shared steps of the device-area tests: stand-in state, the looper, dialogs and list rows. */
public final class DeviceWorld {

    public static void reset() {
        ClientCore.resetStandIn();
        PlayerClient.resetStandIn();
        PushManager.resetStandIn();
    }

    /** Puts a P2P device on the server the way the add screen would. */
    public static void addP2P(String name, String umid, int channels) {
        NodeBean bean = new NodeBean();
        bean.createAddNodeBeanP2P(name, "admin", "123", umid, channels, channels, 1);
        ClientCore.getInstance().addNode(Factory.getGson().toJson(bean), null);
    }

    /** The server's nodes, read synchronously from the stand-in through a reply-capturing call. */
    public static List<NodeInfo> serverNodes() {
        final List<NodeInfo> nodes = new ArrayList<>();
        ClientCore.getInstance().getNodeList(new android.os.Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                for (NodeInfo n : ((com.Player.web.response.ResponseNodeList) msg.obj).b.nodes) {
                    nodes.add(n);
                }
            }
        });
        idle();
        return nodes;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until done holds (background work included), at most 5 s. */
    public static void idleUntil(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        idle();
        while (!done.call() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            idle();
        }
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
}
