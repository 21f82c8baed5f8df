/*
 * Tests the permission and back-press handling that CommonActivity and CommonFragment share, under
 * Robolectric. Two small subclasses record each callback they get as text in an events list. The
 * tests play the system prompt themselves by calling onRequestPermissionsResult. They set
 * shouldShowRequestPermissionRationale to pick between an ordinary denial and a permanent one. The
 * fragment case checks that a settings screen opened for a result from the fragment reports back
 * to that fragment through onSettingBack, even though the result is delivered to the activity.
 */
package com.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.common.base.permissions.PermissionsCallbackAdapter;
import com.garlaza.dvrapp.DeviceWorld;
import com.garlaza.dvrapp.R;
import com.garlaza.dvrapp.ui.MainActivity;
import com.garlaza.dvrapp.utils.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonActivityTest {

    /** A screen that asks for a permission through CommonActivity, as PlayActivity does. */
    public static class AskingActivity extends CommonActivity {
        /**
         * Holds events in callback order; the tests compare the whole list, so both order and
         * count matter.
         */
        final List<String> events = new ArrayList<>();

        @Override
        protected int getContentLayoutId() {
            // A platform layout, so the screen needs no layout of the app's own.
            return android.R.layout.simple_list_item_1;
        }

        void askCamera() {
            // Request code 7 goes out with the system request and comes back into each callback,
            // where it ends up in the event text, such as "granted 7".
            checkPermissions(R.string.permissions_desc, 7, new PermissionsCallbackAdapter() {
                @Override
                public void onPermissionsGranted(int requestCode, List<String> perms) {
                    events.add("granted " + requestCode);
                }

                @Override
                public void onPermissionsDenied(int requestCode, List<String> perms) {
                    events.add("denied " + requestCode);
                }

                @Override
                public void onSomePermissionPermanentlyDenied(int requestCode, List<String> perms) {
                    events.add("permanently denied " + requestCode);
                }
            }, Manifest.permission.CAMERA);
        }
    }

    /** A fragment that asks for a permission and, once it is denied for good, opens the app's settings. */
    public static class SettingsFragment extends CommonFragment {
        final List<String> events = new ArrayList<>();

        @Override
        protected int getContentLayoutId() {
            return android.R.layout.simple_list_item_1;
        }

        void askCamera() {
            requestPerm(R.string.permissions_desc, 7, new PermissionsCallbackAdapter() {
                @Override
                public void onSomePermissionPermanentlyDenied(int requestCode, List<String> perms) {
                    // The settings prompt gets its own request code 8, kept apart from the
                    // permission request's 7.
                    showAppSettingsDialog(R.string.permissions_desc, R.string.permissions_desc, 8);
                }

                @Override
                public void onSettingBack() {
                    events.add("back from settings");
                }
            }, Manifest.permission.CAMERA);
        }
    }

    /**
     * An array, because onRequestPermissionsResult takes the permissions as an array.
     */
    private static final String[] CAMERA = {Manifest.permission.CAMERA};

    @Before
    public void setUp() {
        DeviceWorld.reset();
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws InterruptedException {
        // Not the first start, so MainActivity stays (see LaunchActivityTest).
        SpUtil.putValue(RuntimeEnvironment.getApplication(), "hava_instanse", true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the work MainActivity posts at startup run before back is pressed.
        shadowOf(Looper.getMainLooper()).idle();

        activity.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        // The first press only shows the hint and keeps the activity open.
        assertFalse(activity.isFinishing());

        // Too late for the second press: the hint again. CommonActivity reads the wall clock
        // (System.currentTimeMillis), which the paused looper does not move, so really wait.
        Thread.sleep(2100);
        activity.onBackPressed();
        // A second toast means the late press showed the hint again instead of exiting.
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());

        // This press comes right after the second one, inside its two-second window, so the
        // activity finishes.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFragmentGetsTheResultOfTheSettingsItOpened() {
        AskingActivity activity = Robolectric.buildActivity(AskingActivity.class).setup().get();
        SettingsFragment fragment = new SettingsFragment();
        // commitNow attaches the fragment, which has no container, before returning, so it can ask
        // for the permission straight away.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "settings").commitNow();
        fragment.askCamera();
        // With the rationale flag set to false, the denial counts as permanent, which leads the
        // fragment to open the settings prompt.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA[0], false);
        // Reads the request code that was actually sent rather than assuming the fragment's 7.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, CAMERA,
                new int[]{PackageManager.PERMISSION_DENIED});
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;

        // RESULT_CANCELED stands for a user backing out of settings; the activity receives it and
        // has to pass it on to the fragment.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals(List.of("back from settings"), fragment.events);
    }

    @Test
    public void permissionGranted() {
        AskingActivity activity = Robolectric.buildActivity(AskingActivity.class).setup().get();
        activity.askCamera();
        // The prompt went out carrying the callback's code 7.
        assertEquals(7, shadowOf(activity).getLastRequestedPermission().requestCode);

        // Grants the permission in the app as well, so any later check agrees with the GRANTED
        // result passed in.
        shadowOf(activity.getApplication()).grantPermissions(CAMERA);
        activity.onRequestPermissionsResult(7, CAMERA, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(List.of("granted 7"), activity.events);
    }

    @Test
    public void permissionDenied() {
        AskingActivity activity = Robolectric.buildActivity(AskingActivity.class).setup().get();
        activity.askCamera();
        // Android would still ask next time: not a permanent denial.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA[0], true);
        activity.onRequestPermissionsResult(7, CAMERA, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(List.of("denied 7"), activity.events);
    }

    @Test
    public void permissionPermanentlyDenied() {
        AskingActivity activity = Robolectric.buildActivity(AskingActivity.class).setup().get();
        activity.askCamera();
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA[0], false);
        activity.onRequestPermissionsResult(7, CAMERA, new int[]{PackageManager.PERMISSION_DENIED});
        // A permanent denial reports two callbacks: the permanent one first, then the ordinary
        // denial.
        assertEquals(List.of("permanently denied 7", "denied 7"), activity.events);
    }
}
