/*
 * Checks that the About tab shows the version text and the server line built from the ClientCore
 * singleton's host. The test sets a custom flag and host on that singleton and asks it for the
 * best server through MediaTabs.reply, which drains the main looper so the reply has been handled.
 * Only then does it open the tab and read back its two text views.
 */
package com.garlaza.dvrapp.ui.main;

import static com.garlaza.dvrapp.ui.main.MediaTabs.reply;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.Player.web.websocket.AesEncryptionUtil;
import com.Player.web.websocket.ClientCore;
import com.Player.web.websocket.WebRequest;
import com.garlaza.dvrapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutFragmentTest {

    @Before
    public void setUp() {
        // Clears the ClientCore singleton's state so flags and hosts from earlier tests do not
        // leak into this one.
        ClientCore.resetStandIn();
    }

    @Test
    public void showsTheVersionAndTheCurrentServer() {
        Context app = RuntimeEnvironment.getApplication();
        ClientCore.setClientCustomFlag("DVRFLAG", 1);
        ClientCore client = ClientCore.getInstance();
        client.setupHost("dvr.example.com", 0, "", 1, "ZDHVR", "2.3.1", "", "");
        // The best-server lookup runs before the tab opens, so the server line already has a value
        // when the fragment fills its views.
        reply(h -> client.getCurrentBestServer(AesEncryptionUtil.encryptUser(WebRequest.aCustomFlag,
                WebRequest.aClientType, WebRequest.aClientId), h));

        AboutFragment f = MediaTabs.open(R.id.nav_about_version, AboutFragment.class);
        assertEquals(app.getString(R.string.guider_text1) + "1.0",
                ((TextView) f.getView().findViewById(R.id.tv_version)).getText().toString());
        assertEquals(app.getString(R.string.server) + "dvr.example.com,dvr.example.com",
                ((TextView) f.getView().findViewById(R.id.tv_server)).getText().toString());
    }
}
