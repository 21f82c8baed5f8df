/*
 * Main screen with a bottom navigation bar whose four items switch fragments inside fl_content
 * through NavSelectHelper. On start it selects the DVR tab and registers this device for push with
 * ClientCore. On the first install, recorded in SharedPreferences, it sends alarmSettings before
 * registering. Successful activity results with codes 1, 2 or the zxing scan code are passed to
 * the DvrFragment that onAttachFragment captures.
 */
package com.garlaza.dvrapp.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.Player.web.response.ResponseCommon;
import com.Player.web.websocket.ClientCore;
import com.common.base.CommonActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.zxing.integration.android.IntentIntegrator;
import com.igexin.sdk.PushManager;
import com.garlaza.dvrapp.R;
import com.garlaza.dvrapp.ui.main.AboutFragment;
import com.garlaza.dvrapp.ui.main.BackupFilesFragment;
import com.garlaza.dvrapp.ui.main.DvrFragment;
import com.garlaza.dvrapp.ui.main.PushHistoryFragment;
import com.garlaza.dvrapp.utils.AppUtils;
import com.garlaza.dvrapp.utils.NavSelectHelper;
import com.garlaza.dvrapp.utils.SpUtil;

public class MainActivity extends CommonActivity {

    /**
     * SharedPreferences key set to true once the first-install alarmSettings call succeeds.
     */
    private static final String HAVE_INSTANCE = "hava_instanse";
    @BindView(R.id.bottom_tab)
    BottomNavigationView mBottomNavigationView;

    private DvrFragment mDvrFragment;
    /**
     * Maps menu item ids to tab fragments; built in initWidget and used by the navigation
     * listener.
     */
    private NavSelectHelper<Integer> mNavSelectHelper;

    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);

        (mNavSelectHelper = new NavSelectHelper<>(this, R.id.fl_content, getSupportFragmentManager(), null))
                .add(R.id.nav_dvr, new NavSelectHelper.Tab<>(DvrFragment.class, R.string.dvr))
                .add(R.id.nav_backup_files, new NavSelectHelper.Tab<>(BackupFilesFragment.class, R.string.backup_files))
                .add(R.id.nav_about_version, new NavSelectHelper.Tab<>(AboutFragment.class, R.string.about_version))
                .add(R.id.nav_push_history, new NavSelectHelper.Tab<>(PushHistoryFragment.class, R.string.push_history));

        mBottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // The helper's return value decides whether the tapped item is shown as selected.
                return mNavSelectHelper.performClickMenu(item.getItemId());
            }
        });
    }

    private int language;

    @Override
    protected void initData() {
        super.initData();
        // Opens the DVR tab at start through the same menu path that a tap takes.
        mBottomNavigationView.getMenu().performIdentifierAction(R.id.nav_dvr, 0);
        setAllFinished(true);
        language = AppUtils.isZhCNorWTorOthers(getActivity());
        // Client id from the getui PushManager, passed to setUserPush on every path below.
        final String client_token = PushManager.getInstance().getClientid(getActivity());
        // A missing key reads as false, meaning first run.
        boolean haveInstance = SpUtil.getBoolean(getActivity(), HAVE_INSTANCE, false);
        if (!haveInstance) {
            // Both branches register push. Only success starts a new MainActivity and finishes this
            // one: after a failure this screen stays, and the next start asks again.
            ClientCore.getInstance().alarmSettings(4, "", null, new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    ResponseCommon result = (ResponseCommon) msg.obj;
                    if (result == null || result.h == null || result.h.e!=200) {
                        Log.i("setUserPush","首次安装，取消之前所有布放失败");
                        setUserPush(client_token);
                    } else {
                        Log.i("setUserPush","首次安装，取消之前所有布放成功");
                        SpUtil.putValue(getActivity() , HAVE_INSTANCE , true);
                        setUserPush(client_token);
                        start(getActivity());
                        finish();
                    }
                }
            });
        } else {
            setUserPush(client_token);
        }
    }


    @Override
    public void onAttachFragment(@NonNull Fragment fragment) {
        super.onAttachFragment(fragment);
        // The fragment is matched by simple class name, and the cast then requires it to be this
        // package's DvrFragment.
        if (DvrFragment.class.getSimpleName().equals(fragment.getClass().getSimpleName())) {
            mDvrFragment = (DvrFragment) fragment;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK with request code 1, 2 or IntentIntegrator.REQUEST_CODE (a zxing scan) is
        // passed on. By then, onAttachFragment must have set mDvrFragment.
        if (resultCode == RESULT_OK
                && (requestCode == 1
                || requestCode == IntentIntegrator.REQUEST_CODE
                || requestCode == 2)) {
            mDvrFragment.onActivityResult(requestCode,resultCode,data);
        }
    }

    private void setUserPush(String client_token) {
        // The reply is only logged; this method does not retry a failure.
        ClientCore.getInstance().setUserPush(1 ,language , client_token , 1, 0, "getui", 0,new Handler(){
            @Override
            public void handleMessage(Message msg) {
                ResponseCommon result = (ResponseCommon) msg.obj;
                if (result == null || result.h == null ||
                        result.h.e!=200) {
                    Log.e("setUserPush","设置用户推送失败");
                }else {
                    Log.e("setUserPush","设置用户推送成功");
                }
            }
        });
    }
}
