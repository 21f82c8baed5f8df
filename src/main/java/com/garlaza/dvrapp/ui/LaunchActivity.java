/*
 * Launch screen: shows the logo, asks for storage and audio permissions, then continues startup
 * whatever the answer. Startup loads the saved server and account settings into CommonData, starts
 * the log-writing thread when logOpen is set, and puts ClientCore in local mode. A session already
 * logged in goes straight to MainActivity. Otherwise push is opened and the best server is
 * requested, and mHandler logs in when the reply carries code 200.
 */
package com.garlaza.dvrapp.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;

import com.Player.Source.LogOut;
import com.Player.web.response.ResponseServer;
import com.Player.web.websocket.AesEncryptionUtil;
import com.Player.web.websocket.ClientCore;
import com.Player.web.websocket.RSAUtils;
import com.Player.web.websocket.WebRequest;
import com.bumptech.glide.Glide;
import com.common.base.CommonActivity;
import com.common.base.mvp.IModel;
import com.common.base.permissions.PermissionsCallbackAdapter;
import com.getui.demo.AlarmUtils;
import com.garlaza.dvrapp.R;
import com.garlaza.dvrapp.mvp.model.AccountModel;
import com.garlaza.dvrapp.utils.AppUtils;
import com.garlaza.dvrapp.utils.CommonData;
import com.garlaza.dvrapp.utils.ConfigXml;
import com.garlaza.dvrapp.utils.LocalFile;
import com.garlaza.dvrapp.utils.SpUtil;
import com.garlaza.dvrapp.utils.UserInfo;
import com.garlaza.dvrapp.utils.WriteLogThread;

import java.io.File;
import java.util.List;

/**
 * desc   : 启动页
 */
public class LaunchActivity extends CommonActivity {

    /**
     * Value from AppUtils.isZhCNorWTorOthers, set in initData and passed to setupHost in
     * requestBestServer.
     */
    private int language;
    /**
     * Request code 0x100 (256) that identifies this permission request in the callbacks.
     */
    private static final int RC_ALL = 0x100;
    private static final String[] PERMISSION_ALL = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
    };

    @BindView(R.id.iv_bg)
    ImageView iv_bg;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_launch;
    }

    @Override
    protected void initData() {
        super.initData();
        language = AppUtils.isZhCNorWTorOthers(getActivity());
        Glide.with(getActivity()).load(R.drawable.logo).into(iv_bg);
        // When checkPermissions returns true, startup runs directly. The callbacks also run it on
        // grant and on denial alike, so the app starts even without these permissions.
        if (checkPermissions(R.string.permissions_desc, RC_ALL, new PermissionsCallbackAdapter() {
            @Override
            public void onPermissionsGranted(int requestCode, List<String> perms) {
                initConfigAndServer();
            }

            @Override
            public void onPermissionsDenied(int requestCode, List<String> perms) {
                initConfigAndServer();
            }
        }, PERMISSION_ALL)) {
            initConfigAndServer();
        }
    }

    private void initConfigAndServer() {
        // readConfig runs first so that CommonData.WebAddress and the account values are set
        // before requestBestServer reads the address.
        readConfig();
        if (logOpen) {
            LogOut.IniteWriteLog(this);
            try {
                // getWriteLogThread sets WriteLogThread.isRun before the thread is built; a
                // failure to start is only printed, and startup goes on.
                getWriteLogThread().start();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        ClientCore clientcore = ClientCore.getInstance();
        UserInfo.setIsLocalLogin(true);
        clientcore.setLocalList(true);
        ClientCore.isSuportLocalAlarmPush = true;
        ClientCore.setClientCustomFlag("YOUR_CUSTOM_FLAG", 1);
        // Already logged in: the server request is skipped and MainActivity opens, and finish
        // removes the launch screen from the back stack.
        if (clientcore.IsLogin()) {
            startActivity(new Intent(getActivity(), MainActivity.class));
            finish();
        } else {
            AlarmUtils.openPush(getActivity());
            // The reply arrives later, in mHandler.
            requestBestServer(clientcore);
        }
    }

    private void readConfig() {

        //##################################读取配置的IP相关信息##########################################################//
        ConfigXml tmpXml = new ConfigXml();
        try {
            // Plain config file inside the app's data directory, read once and then moved into
            // SharedPreferences.
            String cfgPath = "//data//data//" + this.getPackageName() + "//ConfigXml.xml";
            String conStr = LocalFile.readFile(cfgPath);
            // When the file gave text, it is stored RSA-encrypted if encryption succeeds, or as
            // plain text if it throws. The file is then deleted, so this import happens only once.
            if (!TextUtils.isEmpty(conStr)) {
                try {
                    conStr = RSAUtils.localDataEncryptWithRSA(conStr);
                    SpUtil.putValue(getActivity(), CommonData.ConfigXmlname, conStr);
                } catch (Exception e) {
                    SpUtil.putValue(getActivity(), CommonData.ConfigXmlname, conStr);
                }

                File cfgFile = new File(cfgPath);
                if (cfgFile.exists()) {
                    cfgFile.delete();
                }
            }

            // The default "<root></root>" parses as an empty config when nothing is stored yet.
            String saveCfgStr = SpUtil.getString(getActivity(), CommonData.ConfigXmlname, "<root></root>");
            // A stored value starting with "<root>" is plain XML, for example one saved by the
            // fallback above. Anything else is decrypted before parsing.
            if (saveCfgStr.startsWith("<root>")) {
                tmpXml.parseXml(saveCfgStr);
                Log.i("rsa", "存在未加密数据，使用未加密数据");
            } else {
                String decryptData = RSAUtils.localDataDecryptWithRSA(saveCfgStr);
                Log.i("rsa", "存在加密数据，使用解密数据");
                tmpXml.parseXml(decryptData);
            }

            Log.d("tmpXml.username", tmpXml.username);

            // Only a non-empty server without a colon replaces WebAddress. For example,
            // "host:8080" is ignored and the current address is kept.
            if (!tmpXml.server.contains(":") && !TextUtils.isEmpty(tmpXml.server)) {
                CommonData.WebAddress = tmpXml.server;
            }
            // An empty username or password leaves the current CommonData value in place.
            if (!TextUtils.isEmpty(tmpXml.username)) {
                CommonData.UserName = tmpXml.username;
            }
            if (!TextUtils.isEmpty(tmpXml.password)) {
                CommonData.Password = tmpXml.password;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Read by initConfigAndServer; true by default, which turns on log writing.
     */
    public boolean logOpen = true;
    private static final String WebSdkApi_Error = "WebSdkApi_Error";
    /**
     * Built with the activity, so replies run on the main thread. msg.obj is cast to
     * ResponseServer.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            ResponseServer response = (ResponseServer) msg.obj;
            // Code 200 proceeds to login. Any other code is logged and shows a connection-failed
            // toast. A null response or header only logs msg.what.
            if (response != null && response.h != null) {
                if (response.h.e == 200) {
                    login();
                } else {
                    Log.e(WebSdkApi_Error, "获取服务器失败! code=" + response.h.e);
                    Toast.makeText(LaunchActivity.this, R.string.connectserverfail, Toast.LENGTH_SHORT).show();
                }
            } else {
                Log.e(WebSdkApi_Error, "获取服务器失败! error=" + msg.what);
            }
            return false;
        }
    });

    private void login() {
        // On success MainActivity opens and this screen finishes. On failure only a toast shows,
        // and the launch screen stays.
        AccountModel.login(getActivity(), true, "", "", true, new IModel.ResultListener<Boolean>() {
            @Override
            public void onSucceed(Boolean result) {
                MainActivity.start(getActivity());
                finish();
            }

            @Override
            public void onFailed(int messageId) {
                toast(messageId);
            }
        });
    }

    public void requestBestServer(ClientCore client) {
        // The host is configured from CommonData.WebAddress, which readConfig may have replaced,
        // before the best-server request is sent.
        client.setupHost(CommonData.WebAddress, 0, AppUtils.getImsi(this), language, CommonData.CustomName, AppUtils.getVersionName(this), "", "");
        client.setLocalList(true);
        // The result is delivered to mHandler.
        client.getCurrentBestServer(AesEncryptionUtil.encryptUser(WebRequest.aCustomFlag, WebRequest.aClientType, WebRequest.aClientId), mHandler);
    }

    public WriteLogThread getWriteLogThread() {

        // The static flag is set before the thread object exists; the caller starts the thread.
        WriteLogThread.isRun = true;

        return new WriteLogThread();
    }
}
