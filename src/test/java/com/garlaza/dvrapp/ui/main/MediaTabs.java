package com.garlaza.dvrapp.ui.main;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garlaza.dvrapp.R;
import com.garlaza.dvrapp.ui.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;
import java.util.function.Consumer;

/** Test support for the media area: opens a MainActivity tab as a user would, waits, confirms dialogs. */
public class MediaTabs {

    /** Starts MainActivity (following its first-install restart) and taps the bottom tab navId. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T open(int navId, Class<T> type) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (activity.isFinishing() && next != null) {
            activity = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            idle();
        }
        ((BottomNavigationView) activity.findViewById(R.id.bottom_tab)).setSelectedItemId(navId);
        idle();
        return (T) activity.getSupportFragmentManager().findFragmentByTag(type.getName());
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done is true (work on background threads included), at most 5 s. */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** The row view at position, after a layout pass of the list. */
    public static View item(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 1600);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The reply a server stand-in call posts to its Handler. */
    public static Object reply(Consumer<Handler> call) {
        final Object[] out = new Object[1];
        call.accept(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                out[0] = msg.obj;
            }
        });
        idle();
        return out[0];
    }

    /** Answers the alert dialog on screen with its positive button. */
    public static void confirm() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }
}
