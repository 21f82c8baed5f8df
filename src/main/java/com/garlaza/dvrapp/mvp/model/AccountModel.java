/*
 * Runs account actions against the ClientCore web service: login, password recovery, registration
 * and push registration. Each one starts an asynchronous ClientCore request, reads the header code
 * h.e of the ResponseCommon reply in an anonymous Handler, and calls the IModel.ResultListener
 * with a result or a string resource id. A successful login fills the shared static fields of
 * CommonData (user folders, credentials, remember flag, imsi) through initUserDir and
 * saveLoginInfo. A server login then sends the push client id through initPush. Each reply Handler
 * is built with no Looper argument, so these methods must be called on a thread that has a Looper,
 * usually the main thread, and listener callbacks arrive on that thread.
 */
package com.garlaza.dvrapp.mvp.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.Player.web.response.ResponseCommon;
import com.Player.web.websocket.ClientCore;
import com.Player.web.websocket.RSAUtils;
import com.common.base.mvp.IModel;
import com.common.utils.LogUtil;
import com.igexin.sdk.PushManager;
import com.garlaza.dvrapp.R;
import com.garlaza.dvrapp.utils.AppUtils;
import com.garlaza.dvrapp.utils.CommonData;
import com.garlaza.dvrapp.utils.SpUtil;

import java.io.File;

/**
 * Holds only static methods. Shared state lives in the CommonData fields and in SpUtil
 * preferences, not in instances.
 */
public class AccountModel {

    /**
     * Preference keys that saveLoginInfo writes. The stored key is the literal string, so changing
     * either value would stop earlier saved flags from being found.
     */
    public static final String IS_REMEMBER = "isRemeber";
    public static final String IS_LOCAL = "isLocal";

    /**
     * Fixed credentials that replace what the user typed in local mode, so every local login uses
     * the same name and password and the same folder names.
     */
    private static final String LOCALUSER = "nologinuser";
    private static final String LOCALPASSWORD = "nologinuser";
    /**
     * Picks the local or the server path from isLocal. Only the server path checks the typed
     * credentials, and on success it passes false to onSucceed; the local path passes true.
     */
    public static void login(Context context, boolean isLocal, String userId, String pwd,
                             boolean isRemember, IModel.ResultListener<Boolean> listener) {
        final String userName = isLocal ? LOCALUSER : userId;
        final String password = isLocal ? LOCALPASSWORD : pwd;
        final ClientCore clientCore = ClientCore.getInstance();
        // 本地登陆
        if (isLocal) {
            // In local mode the folders and login info are set up before the request is sent, so
            // CommonData is filled even when the reply later fails.
            initUserDir(userName);
            saveLoginInfo(context, true, userName, password, isRemember);
            clientCore.setLocalList(true);
            clientCore.loginServerAtUserId("", userName, password, new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    final ResponseCommon result = (ResponseCommon) msg.obj;
                    // A missing reply or header is treated as a plain login failure, the same as
                    // any non-200 code in local mode.
                    if (result == null || result.h == null) {
                        listener.onFailed(R.string.login_fail);
                    } else {
                        if (result.h.e == 200) {
                            listener.onSucceed(true);//isLocal
                        } else {
                            listener.onFailed(R.string.login_fail);
                        }
                    }
                }
            });
            // Without this return, local mode would fall through and send a second login request
            // through the server path.
            return;
        }
        // 服务器登陆
        clientCore.loginServerAtUserId("", userName, password, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                final ResponseCommon result = (ResponseCommon) msg.obj;
                if (result != null && result.h != null) {
                    // Folders and saved login info change only on code 200, so a failed server
                    // login leaves the previous user's CommonData values in place.
                    if (result.h.e == 200) {
                        initUserDir(userName);
                        saveLoginInfo(context, false, userName, password, isRemember);
                        // The listener is told of success before push registration starts. The
                        // initPush outcome is only logged and never reaches this listener.
                        listener.onSucceed(false);
                        // 初始化个推
                        initPush(context, listener);
                    } else if (result.h.e == 406) {
                        listener.onFailed(R.string.NPC_D_MPI_MON_ERROR_USER_PWD_ERROR);
                        Log.e("loginServerAtUserId","登录失败! 用户名或者密码错误");
                    } else if (result.h.e == 0 && msg.what == -101) {
                        listener.onFailed(R.string.NPC_D_MPI_MON_ERROR_SERVER_CONNECT_FAIL);
                        Log.e("loginServerAtUserId","登录失败!code=" + result.h.e);
                    } else {
                        listener.onFailed(R.string.NPC_D_MPI_MON_ERROR_EXEC_ORDER_CALL_FAIL);
                        Log.e("loginServerAtUserId","登录失败!code=" + result.h.e);
                    }
                } else {
                    listener.onFailed(R.string.login_fail);
                }
            }
        });
    }

    /**
     * Asks the server to reset the user's password. On 200 the listener gets the send_email text
     * with userName filled in; 406 means the user name does not exist.
     */
    public static void findPwd(Context context, final String userName, int type, final IModel.ResultListener<String> listener) {
        ClientCore.getInstance().resetUserPassword(userName, type, new Handler(){
            @Override
            public void handleMessage(Message msg) {
                final ResponseCommon result = (ResponseCommon) msg.obj;
                if (result == null || result.h == null) {
                    Log.e("findUserPassword","找回密码失败! error=" + msg.what);
                    listener.onFailed(R.string.find_pwd_failed);
                    return ;
                }

                // super.handleMessage is reached only when the reply has a header. The early
                // return above skips it.
                if (result.h.e == 200) {
                    listener.onSucceed(String.format(context.getString(R.string.send_email), userName));
                } else if (result.h.e == 406) {
                	listener.onFailed(R.string.username_nonexistent);
                } else {
                	Log.e("findUserPassword","找回密码失败!code=" + result.h.e);
                	listener.onFailed(R.string.find_pwd_failed);
                }
                super.handleMessage(msg);
            }

        });
    }

    /**
     * Registers a new account and reports the register_success text on code 200. Code 409 maps to
     * user_name_already_exists; anything else, or a missing reply, gives register_unsuccess.
     */
    public static void register(final Context context, String userName, String password, String tel,
                                String phone, String company, String mail, final IModel.ResultListener<String> listener) {
        ClientCore.getInstance().registeredUser(userName, password, tel, "", company, mail, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                final ResponseCommon result = (ResponseCommon)msg.obj;
                if (result == null || result.h == null) {
                    Log.e("registeredUser","注册失败! error=" + msg.what);
                    listener.onFailed(R.string.register_unsuccess);
                    return;
                }
                if (result.h.e == 200 ){
                    listener.onSucceed(context.getString(R.string.register_success));
                } else if (result.h.e == 409) {
                    listener.onFailed(R.string.user_name_already_exists);
                } else {
                    Log.e("registeredUser","注册失败!code=" + result.h.e);
                    listener.onFailed(R.string.register_unsuccess);
                }
            }
        });
    }

    /**
     * Sends the Getui client id to ClientCore.setUserPush with a language code: 2 when
     * AppUtils.isZh is true, otherwise 1. The reply is only logged. The listener is never called
     * from here.
     */
    public static void initPush(Context context, final IModel.ResultListener<Boolean> listener) {
    	String client_token = PushManager.getInstance().getClientid(context);
    	LogUtil.e("client_token: " + client_token);
    	
    	int type = 1;
    	int language = 1; // 1: 英文 2: 中文

    	if (AppUtils.isZh(context)) {
    		language = 2;
    	}

    	ClientCore.getInstance().setUserPush(type, language, client_token, 1, 0, "", 0, new Handler(){
    			@Override
    			public void handleMessage(Message msg) {
    				final ResponseCommon result = (ResponseCommon) msg.obj;
    				if (result == null || result.h == null || result.h.e != 200) {
    					Log.e("setUserPush","设置用户推送失败");
    					return ;
    				}
                    Log.e("setUserPush","设置用户推送成功");
                }
        });
    }

    /**
     * Checks input on the caller's thread and shows a Toast for the first empty field, checking
     * the user name before the password. TextUtils.isEmpty counts both null and "" as empty. Local
     * mode always passes, because it uses the fixed credentials.
     */
    public static boolean checkLoginInput(boolean isLocal, String userName, String password, Context context) {
        if (!isLocal) {
        	
            if (TextUtils.isEmpty(userName)) {
                Toast.makeText(context, R.string.enter_user_name, Toast.LENGTH_SHORT).show();
                return false;
            }
            if (TextUtils.isEmpty(password)) {
            	Toast.makeText(context, R.string.enter_password, Toast.LENGTH_SHORT).show();
                return false;
            }
        } 
        
        return true;
    }

    /**
     * Sets the four CommonData folder paths under /sdcard/ZDHVR, each ending in a subfolder named
     * by AppUtils.ToFileName from the server address and user name, then creates any that do not
     * exist. MultimediaModel reads these paths, so this must run before any listing.
     */
    private static void initUserDir(String userName) {
        CommonData.UserImageDir = "/sdcard/ZDHVR/Snap/" + AppUtils.ToFileName(CommonData.WebAddress, userName) + "/";
        CommonData.UserVideoDir = "/sdcard/ZDHVR/Snap/" + AppUtils.ToFileName(CommonData.WebAddress, userName) + "/";
        CommonData.ThumbDir =     "/sdcard/ZDHVR/thumb/" + AppUtils.ToFileName(CommonData.WebAddress, userName) + "/";
        CommonData.DownloadDir =  "/sdcard/ZDHVR/Video/"  + AppUtils.ToFileName(CommonData.WebAddress, userName) + "/";
        File dir = new File(CommonData.UserImageDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        dir = new File(CommonData.UserVideoDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        dir = new File(CommonData.ThumbDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        dir = new File(CommonData.DownloadDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * Always updates the CommonData credentials, the imsi and both preference flags. The encrypted
     * login record is written only in server mode.
     */
    public static void saveLoginInfo(Context context, boolean isLocal, String username, String password,
                              boolean isRemember) {
        CommonData.UserName = username;
        CommonData.Password = password;
        CommonData.IsRemember = isRemember;
        CommonData.imsi = AppUtils.getImsi(context);
        // In local mode xmlStr stays unused, and nothing is written under ConfigXmlname, so an
        // earlier stored record is left as it was.
        String xmlStr = "";
        SpUtil.putValue(context, IS_REMEMBER, isRemember);
        SpUtil.putValue(context, IS_LOCAL, isLocal);
        if (!isLocal) { // 网络模式才记录登录信息
            // User name and password are HTML-encoded so quotes or ampersands cannot break the
            // attribute syntax. For example, a"b becomes a&quot;b inside the username attribute.
            xmlStr = "<root>\n" + "<Item server=\"" + CommonData.WebAddress + "\" " + "username=\"" + TextUtils.htmlEncode(CommonData.UserName) + "\" " +
                    "password=\"" + TextUtils.htmlEncode(CommonData.Password) + "\" " +
                    "imsi=\"" + CommonData.imsi + "\" " + "remember=\"" + CommonData.IsRemember + "\"/>\n" +
                    "</root>";
            // An encryption or storage failure is only logged. By this point the CommonData fields
            // and both flags have already been set.
            try{
                SpUtil.putValue(context, CommonData.ConfigXmlname, RSAUtils.localDataEncryptWithRSA(xmlStr));
                Log.i("rsa", "写入加密数据成功");
            }catch(Exception e){
                Log.i("rsa", "写入加密数据失败 " + e.toString());
            }
        }
    }

}
