package com.garlaza.dvrapp.mvp.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.Player.web.websocket.ClientCore;
import com.Player.web.websocket.RSAUtils;
import com.garlaza.dvrapp.R;
import com.garlaza.dvrapp.mvp.contract.FindPwdContract;
import com.garlaza.dvrapp.mvp.contract.LoginContract;
import com.garlaza.dvrapp.mvp.contract.RegisterContract;
import com.garlaza.dvrapp.utils.CommonData;
import com.garlaza.dvrapp.utils.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The account presenters have no screen in this app: each test hands in a View as their caller would. */
@RunWith(RobolectricTestRunner.class)
public class AccountPresentersTest {
    private Application app;
    /** What the last View call reported: a text, or "failed:" + the string id. */
    private String result;

    /**
     * Failures record the string resource id as a number, so tests compare against text such as
     * "failed:" + R.string.user_name_already_exists.
     */
    private final LoginContract.View loginView = new LoginContract.View() {
        public void loginSucceed(boolean autoLogin) { result = "login:" + autoLogin; }
        public void loginFailed(int error) { result = "failed:" + error; }
        // Toasts are ignored here; the checkInput toasts are read from ShadowToast instead.
        public void showToast(int msgResId) { }
    };
    private final RegisterContract.View registerView = new RegisterContract.View() {
        public void registerSucceed(String text) { result = text; }
        public void registerFailed(int error) { result = "failed:" + error; }
        public void showToast(int msgResId) { }
    };
    private final FindPwdContract.View findPwdView = new FindPwdContract.View() {
        public void findPwdSucceed(String text) { result = text; }
        public void findPwdFailed(int error) { result = "failed:" + error; }
        public void showToast(int msgResId) { }
    };

    @Before
    public void setUp() {
        ClientCore.resetStandIn();
        // Set before setupHost, because the saved login later has to carry this same server
        // address.
        CommonData.WebAddress = "127.0.0.1";
        ClientCore.getInstance().setupHost(CommonData.WebAddress, 0, "", 1, CommonData.CustomName, "1.0", "", "");
        app = RuntimeEnvironment.getApplication();
    }

    private String reply() {
        // Without the idle, result would still hold the previous call's outcome.
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    @Test
    public void registerThenTheSameNameAgainIsRefused() {
        RegisterPresenter register = new RegisterPresenter(registerView);
        register.register(app, "carol", "pw1", "Carol", "carol@example.com", "555", "");
        assertEquals(app.getString(R.string.register_success), reply());
        // The same user name with a new password is refused as already taken.
        register.register(app, "carol", "other", "Carol", "carol@example.com", "555", "");
        assertEquals("failed:" + R.string.user_name_already_exists, reply());
    }

    @Test
    public void serverLoginSavesTheLoginInfoEncrypted() throws Exception {
        new RegisterPresenter(registerView).register(app, "bob", "secret", "", "", "", "");
        reply();
        new LoginPresenter(loginView).login(app, "bob", "secret", true, false);
        // Success reports the flag loginSucceed received, false here.
        assertEquals("login:false", reply());

        String saved = SpUtil.getString(app, CommonData.ConfigXmlname, "");
        // The stored value is not plain XML, so it is decrypted with the local RSA helper before
        // its contents are checked.
        assertFalse(saved.startsWith("<root>"));
        String xml = RSAUtils.localDataDecryptWithRSA(saved);
        // The failure message is the decrypted XML, so a mismatch shows what was saved.
        assertTrue(xml, xml.contains("server=\"127.0.0.1\" username=\"bob\" password=\"secret\""));
    }

    @Test
    public void loginRefusesAWrongPasswordEmptyFieldsAndANoServer() {
        LoginPresenter login = new LoginPresenter(loginView);
        login.login(app, "nologinuser", "wrong", true, false);
        assertEquals("failed:" + R.string.NPC_D_MPI_MON_ERROR_USER_PWD_ERROR, reply());

        // checkInput returns false and toasts for an empty user name first, then for an empty
        // password.
        assertFalse(login.checkInput(false, "", "pw", app));
        assertEquals(app.getString(R.string.enter_user_name), ShadowToast.getTextOfLatestToast());
        assertFalse(login.checkInput(false, "bob", "", app));
        assertEquals(app.getString(R.string.enter_password), ShadowToast.getTextOfLatestToast());

        // An empty host makes login fail with the connect error instead of the password error.
        ClientCore.getInstance().setupHost("", 0, "", 1, CommonData.CustomName, "1.0", "", "");
        login.login(app, "bob", "secret", true, false);
        assertEquals("failed:" + R.string.NPC_D_MPI_MON_ERROR_SERVER_CONNECT_FAIL, reply());
    }

    @Test
    public void findPwdMailsAKnownUserOnly() {
        new RegisterPresenter(registerView).register(app, "dave", "pw", "", "", "", "");
        reply();
        FindPwdPresenter findPwd = new FindPwdPresenter(findPwdView);
        findPwd.findPwd(app, "dave", 1);
        assertEquals(app.getString(R.string.send_email, "dave"), reply());
        // A name that was never registered gives username_nonexistent, and no mail is reported
        // sent.
        findPwd.findPwd(app, "erin", 1);
        assertEquals("failed:" + R.string.username_nonexistent, reply());
    }
}
