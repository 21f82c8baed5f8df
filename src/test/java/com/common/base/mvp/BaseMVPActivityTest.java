package com.common.base.mvp;

import static com.garlaza.dvrapp.DeviceWorld.idle;
import static com.garlaza.dvrapp.DeviceWorld.reset;
import static com.garlaza.dvrapp.DeviceWorld.serverNodes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.garlaza.dvrapp.R;
import com.garlaza.dvrapp.ui.AddDeviceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** A presenter's result reaching its screen is in every screen's test; here the screen is gone first. */
@RunWith(RobolectricTestRunner.class)
public class BaseMVPActivityTest {

    @Before
    public void setUp() {
        reset();
    }

    @Test
    public void resultDroppedAfterScreenGone() {
        ActivityController<AddDeviceActivity> controller = Robolectric.buildActivity(AddDeviceActivity.class).setup();
        AddDeviceActivity add = controller.get();
        ((EditText) add.findViewById(R.id.et_umid)).setText("UMID1");
        add.findViewById(R.id.bt_add).performClick();
        // The server's reply waits on the main looper while the screen goes away.
        controller.pause().stop().destroy();
        idle();

        assertEquals("UMID1", serverNodes().get(0).dev_umid);
        assertNull(ShadowToast.getLatestToast());
        assertFalse(add.isFinishing());
    }
}
