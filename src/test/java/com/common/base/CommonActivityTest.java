package com.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import com.common.base.permissions.PermissionsCallbackAdapter;
import com.garlaza.dvrapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonActivityTest {

    /** A main screen: like MainActivity, it sets allFinished once its data is set up. */
    public static class MainLikeActivity extends CommonActivity {
        final List<String> events = new ArrayList<>();

        @Override
        protected int getContentLayoutId() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected void initData() {
            super.initData();
            setAllFinished(true);
        }

        void askCamera() {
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

    private static final String[] CAMERA = {Manifest.permission.CAMERA};

    @Test
    public void backTwiceWithinTwoSecondsExits() throws InterruptedException {
        MainLikeActivity activity = Robolectric.buildActivity(MainLikeActivity.class).setup().get();

        activity.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Too late for the second press: the hint again. CommonActivity reads the wall clock
        // (System.currentTimeMillis), which the paused looper does not move, so really wait.
        Thread.sleep(2100);
        activity.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void permissionGranted() {
        MainLikeActivity activity = Robolectric.buildActivity(MainLikeActivity.class).setup().get();
        activity.askCamera();
        assertEquals(7, shadowOf(activity).getLastRequestedPermission().requestCode);

        shadowOf(activity.getApplication()).grantPermissions(CAMERA);
        activity.onRequestPermissionsResult(7, CAMERA, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(List.of("granted 7"), activity.events);
    }

    @Test
    public void permissionDenied() {
        MainLikeActivity activity = Robolectric.buildActivity(MainLikeActivity.class).setup().get();
        activity.askCamera();
        // Android would still ask next time: not a permanent denial.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA[0], true);
        activity.onRequestPermissionsResult(7, CAMERA, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(List.of("denied 7"), activity.events);
    }

    @Test
    public void permissionPermanentlyDenied() {
        MainLikeActivity activity = Robolectric.buildActivity(MainLikeActivity.class).setup().get();
        activity.askCamera();
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA[0], false);
        activity.onRequestPermissionsResult(7, CAMERA, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(List.of("permanently denied 7", "denied 7"), activity.events);
    }
}
