package com.garlaza.dvrapp.ui.main;

import static com.garlaza.dvrapp.DeviceWorld.idle;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.fragment.app.Fragment;

import com.garlaza.dvrapp.R;
import com.garlaza.dvrapp.ui.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.robolectric.Robolectric;

import java.util.function.Consumer;

/** Test support: opens a MainActivity tab as a user would, and reads a server stand-in reply. */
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
}
