/*
 * Starts LaunchActivity and follows where it sends the app. startApp grants any permissions
 * requested, idles the main looper and returns the next started intent. setUp calls resetStandIn
 * on ClientCore and LogOut and sets CommonData.WebAddress to 127.0.0.1. The tests then store a
 * config under CommonData.ConfigXmlname, encrypted or plain, and check which server ClientCore
 * uses. The first test follows a first install into MainActivity, push registration and clearing
 * the notifies left by an earlier client id.
 */
package com.garlaza.dvrapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.Player.Source.LogOut;
import com.Player.web.response.ResponseQueryAlarmSettings;
import com.Player.web.websocket.ClientCore;
import com.Player.web.websocket.RSAUtils;
import com.garlaza.dvrapp.DeviceWorld;
import com.garlaza.dvrapp.R;
import com.garlaza.dvrapp.ui.main.DvrFragment;
import com.garlaza.dvrapp.ui.main.MediaTabs;
import com.garlaza.dvrapp.utils.CommonData;
import com.garlaza.dvrapp.utils.SpUtil;
import com.garlaza.dvrapp.utils.WriteLogThread;
import com.getui.demo.AlarmUtils;
import com.igexin.sdk.PushManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {
    private Application app;

    @Before
    public void setUp() {
        ClientCore.resetStandIn();
        LogOut.resetStandIn();
        CommonData.WebAddress = "127.0.0.1";
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Cleared after every test so a flag set during one launch does not carry into the next.
        WriteLogThread.isRun = false;
    }

    /** Starts the launcher, allows the permissions if asked and returns the intent it starts next. */
    private Intent startApp() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(launch).getLastRequestedPermission();
        // Only when a request was made. The grant goes both to the application and through
        // onRequestPermissionsResult, and it is the result call that lets the launcher continue.
        if (request != null) {
            shadowOf(app).grantPermissions(request.requestedPermissions);
            // Every requested permission is reported as granted.
            int[] grants = new int[request.requestedPermissions.length];
            Arrays.fill(grants, PackageManager.PERMISSION_GRANTED);
            launch.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, grants);
        }
        // Runs posted work so the launcher's next start is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertNotNull("LaunchActivity started nothing", next);
        assertTrue(launch.isFinishing());
        return next;
    }

    @Test
    public void freshInstallLogsInLocallyCancelsEarlierArmingAndRegistersPush() {
        // A channel still armed for a phone of an earlier install of this app.
        DeviceWorld.addP2P("Shop", "UMID1", 1);
        final String channel = DeviceWorld.serverNodes().get(1).dev_id;
        final ClientCore server = ClientCore.getInstance();
        // Arms this channel for an older client id; after the launch its alarm settings must list
        // no notifies.
        server.alarmSettings(1, "old-install-cid", new int[]{1}, null, channel);

        Intent next = startApp();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(server.IsLogin());

        MainActivity first = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // On first run MainActivity stores hava_instanse and finishes after starting itself again.
        assertTrue(SpUtil.getBoolean(app, "hava_instanse", false));
        assertTrue(first.isFinishing());
        // The client id from PushManager must appear both as the server's push token and in
        // AlarmUtils.GETUI_CID.
        String cid = PushManager.getInstance().getClientid(app);
        assertEquals(cid, server.getUserPushToken());
        assertEquals(cid, AlarmUtils.GETUI_CID);
        ResponseQueryAlarmSettings settings =
                (ResponseQueryAlarmSettings) MediaTabs.reply(h -> server.queryAlarmSettings(channel, h));
        // No notify entries are left, so the earlier install's arming was cancelled.
        assertEquals(0, settings.b.devs[0].notifies.length);

        // The restarted MainActivity is no first install any more: it stays.
        MainActivity second = Robolectric.buildActivity(MainActivity.class, shadowOf(first).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(second.isFinishing());
        assertTrue(second.getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof DvrFragment);
    }

    @Test
    public void savedEncryptedConfigGivesTheServer() throws Exception {
        // The config XML is encrypted with RSAUtils.localDataEncryptWithRSA; the launch must
        // decrypt it to get the server value.
        SpUtil.putValue(app, CommonData.ConfigXmlname, RSAUtils.localDataEncryptWithRSA(
                "<root>\n<Item server=\"dvr.home.lan\" username=\"bob\" password=\"pw\" imsi=\"1\" remember=\"true\"/>\n</root>"));
        startApp();
        assertEquals("dvr.home.lan", CommonData.WebAddress);
        assertEquals("dvr.home.lan", ClientCore.getInstance().getCurrentServer()[0]);
    }

    @Test
    public void savedPlainConfigGivesTheServerButNotOneWithAPort() {
        SpUtil.putValue(app, CommonData.ConfigXmlname, "<root><Item server=\"dvr.shop.lan\" username=\"bob\" password=\"pw\"/></root>");
        startApp();
        assertEquals("dvr.shop.lan", ClientCore.getInstance().getCurrentServer()[0]);

        // Started again in a new process, with a server value that holds a port.
        ClientCore.resetStandIn();
        CommonData.WebAddress = "127.0.0.1";
        // A server value in host:port form is not used, so ClientCore keeps 127.0.0.1.
        SpUtil.putValue(app, CommonData.ConfigXmlname, "<root><Item server=\"dvr.shop.lan:8300\" username=\"bob\"/></root>");
        startApp();
        assertEquals("127.0.0.1", ClientCore.getInstance().getCurrentServer()[0]);
    }
}
