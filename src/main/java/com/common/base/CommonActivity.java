/*
 * Gives every screen a fixed start-up order: window setup, argument check, layout, view binding,
 * then data. Each instance is registered with ActivityManager from onCreate to onDestroy. The back
 * key is routed through landscape exit, hosted CommonFragments and a press-twice exit. One
 * reusable progress dialog is kept. EasyPermissions is wrapped so that the PermissionsCallback
 * given to requestPerm hears grant, denial and settings-return outcomes. The callback and
 * requested permissions live in fields, so only the latest request is reported.
 */
package com.common.base;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.common.R;
import com.common.base.permissions.PermissionsCallback;
import com.common.dialog.ProgressDialog;
import com.common.utils.LogUtil;
import com.common.utils.StatusBarUtil;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Activity 基类
 */
public abstract class CommonActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Simple name of the runtime subclass, used as a log prefix.
     */
    protected final String TAG = this.getClass().getSimpleName();
    /**
     * Unbinder
     */
    private Unbinder unbinder;
    /**
     * 上次点击退出时的时间戳
     */
    private long mExitTime;
    /**
     * 所有Activity finish 后退出应用
     */
    private boolean mAllFinished;
    /**
     * 是否横屏
     */
    protected boolean isLand;
    /**
     * decorView
     */
    protected View decorView;
    /**
     * Bound to the looper of the thread that constructs the activity; used for the delayed
     * orientation reset and cleared in onDestroy.
     */
    protected Handler mHandler = new Handler();
    /**
     * 授权加载loading
     */
    protected ProgressDialog progressDialog;
    private PermissionsCallback permissionsCallback;
    private String[] perms;
    protected static final int REQUEST_CODE_TO_SETTING = 10000;
    /**
     * 0 until showAppSettingsDialog stores a code; onActivityResult compares against it.
     */
    private int requestAppSetting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //将activity加入管理器
        ActivityManager.getInstance().push(this);
        this.initWindows();
        if (this.initArgs(this.getIntent())) {
            //获取布局id
            final int layoutId = this.getContentLayoutId();
            // A subclass returning 0 gets no content view and none of beforeInitWidget, initWidget
            // or initData, yet stays open.
            if (layoutId == 0) {
                return;
            }
            this.setContentView(layoutId);
            this.beforeInitWidget();
            this.initWidget(savedInstanceState);
            this.initData();
        } else {
            this.finish();
        }
    }


    protected void showProgressDialog(int msgId) {
        this.showProgressDialog(getString(msgId));
    }

    protected void showProgressDialog() {
        this.showProgressDialog(null);
    }


    protected void showProgressDialog(String msg) {
        if (!isFinishing()) {
            // Built once and reused; each call replaces the message, and the no-argument form
            // passes null.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setCanceledOnTouchOutside(false);
            }
            progressDialog.setMessage(msg);
            progressDialog.show();
        }
    }

    protected void dismissProgressDialog() {
        if (!isFinishing()) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Set true on the main screen so back presses lead to the press-twice exit instead of a plain
     * close.
     */
    protected void setAllFinished(boolean mAllFinished) {
        this.mAllFinished = mAllFinished;
    }

    @Override
    protected void onDestroy() {
        ActivityManager.getInstance().pop(this);
        // dismissProgressDialog skips a finishing activity, so its dialog is closed here.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Drops the pending orientation reset of changeScreenOrientation.
        mHandler.removeCallbacksAndMessages(null);
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    /**
     * 初始化窗口显示状态
     */
    protected void initWindows() {
        decorView = this.getWindow().getDecorView();
        StatusBarUtil.setTranslucentStatus(getActivity());
        StatusBarUtil.setLightStatusBar(getActivity(), false);
    }


    protected void beforeInitWidget() {
    }

    protected void initWidget(Bundle savedInstanceState) {
        // Binds the content view set just before; overrides of initWidget must call super to keep
        // this binding and its unbind in onDestroy.
        unbinder = ButterKnife.bind(this);
    }

    /**
     * 初始化参数
     *
     * @param intent 传入的intent
     * @return true 初始化成功否则失败。当参数错误，失败时会执行finish
     */
    protected boolean initArgs(Intent intent) {
        return true;
    }

    /**
     * 初始化数据
     */
    protected void initData() {
    }

    /**
     * 获取布局id
     *
     * @return 布局id
     */
    @LayoutRes
    protected abstract int getContentLayoutId();

    @Override
    public boolean onSupportNavigateUp() {
        // finish runs first, so the screen closes whatever the default up handling does.
        this.finish();
        return super.onSupportNavigateUp();
    }


    /**
     * 处理物理返回键事件，交由Fragment处理，如果Fragment没有处理则执行finish
     */
    @Override
    public void onBackPressed() {
        // In landscape the first back press only turns the screen to portrait.
        if (isLand) {
            changeScreenOrientation();
            return;
        }
        final List<Fragment> fragments = this.getSupportFragmentManager().getFragments();
        if (fragments != null && fragments.size() > 0) {
            // Fragments are asked in the manager's order; the first CommonFragment returning true
            // consumes the press and the rest are not asked.
            for (Fragment fragment : fragments) {
                if (fragment instanceof CommonFragment) {
                    if (((CommonFragment) fragment).onBackPressed()) {
                        return;
                    }
                }
            }
        }
        if (mAllFinished) {
            //mAllFinished为true时,主Activity应当退出应用。
            long currentTime = System.currentTimeMillis();
            // Example: a press at 10000 ms shows the hint and stores 10000; a second at 11500 ms
            // is within 2000 ms and finishes every tracked activity, while one at 12500 ms only
            // shows the hint again.
            if (currentTime - mExitTime > 2000) {
                Toast.makeText(this, R.string.exit_press_again, Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                ActivityManager.getInstance().clear();
            }
        } else {
            super.onBackPressed();
        }
    }

    protected void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    protected void toast(int msgId) {
        Toast.makeText(this, msgId, Toast.LENGTH_SHORT).show();
    }

    protected Activity getActivity() {
        return this;
    }

    /**
     * 设置背景透明度
     *
     * @param bgAlpha 透明度
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Alpha of the whole window, from 0 for fully transparent to 1 for opaque.
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * 设置全屏布局并启用沉浸式粘性模式
     */
    protected void hideStateBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            // The layout extends under the system bars, and a swipe shows them only briefly before
            // they hide again.
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * 恢复为仅全屏布局
     */
    protected void showStateBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            // Keeps the full-screen layout but drops the sticky immersive flag, so the bars stay
            // shown.
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * 切换竖屏/横屏
     */
    protected void changeScreenOrientation() {
        // The direction comes from isLand, which only onConfigurationChanged updates.
        if (isLand) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        //3秒钟后取消强制转屏，恢复为跟随传感器
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // After 3000 ms the forced orientation is released to the sensor, so turning the
                // device rotates the screen again.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        }, 3000);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Any orientation other than landscape, undefined included, counts as portrait.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
            isLand = true;
        } else {
            isLand = false;
        }
        super.onConfigurationChanged(newConfig);
    }

    /*********************************权限处理*******************************/

    /**
     * 检测权限
     *
     * @param msgResId    消息
     * @param requestCode requestCode
     * @param callback    PermissionsCallback
     * @param perms       权限
     * @return 是否已经授权
     */
    protected boolean checkPermissions(int msgResId, final int requestCode, final PermissionsCallback callback, String... perms) {
        // True at once when all are held; otherwise false, with the answer delivered later through
        // the callback.
        boolean hasPermissions = EasyPermissions.hasPermissions(this, perms);
        if (!hasPermissions) {
            requestPerm(msgResId, requestCode, callback, perms);
        }
        return hasPermissions;
    }

    protected void requestPerm(int msgResId, final int requestCode, final PermissionsCallback callback, String... perms) {
        // Each request overwrites the stored callback and list, so a still-pending earlier request
        // reports to the newer callback.
        this.permissionsCallback = callback;
        this.perms = perms;
        EasyPermissions.requestPermissions(this, getString(msgResId), requestCode, perms);
    }

    protected boolean hasPermissions(String... perms) {
        return EasyPermissions.hasPermissions(this, perms);
    }

    protected void showAppSettingsDialog(int title, int rationale, int requestCode) {
        this.requestAppSetting = requestCode;
        new AppSettingsDialog.Builder(this)
                .setTitle(title)
                .setRationale(rationale)
                .setRequestCode(requestCode)
                .build()
                .show();
    }


    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (permissionsCallback == null) {
            return;
        }
        // Both callbacks can fire for one result, the permanent-denial one first.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            permissionsCallback.onSomePermissionPermanentlyDenied(requestCode, perms);
        }
        // onPermissionsDenied is skipped if the denied permissions are held by now.
        if (!hasPermissions(perms.toArray(new String[0]))) {
            permissionsCallback.onPermissionsDenied(requestCode, perms);
        }
    }


    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        if (permissionsCallback == null) {
            return;
        }
        // Judged by count: three requested and two granted is reported as onPermissionsDenied with
        // the two granted names.
        if (this.perms.length == perms.size()) {
            permissionsCallback.onPermissionsGranted(requestCode, perms);
        } else {
            permissionsCallback.onPermissionsDenied(requestCode, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtil.e(TAG + "---onRequestPermissionsResult");
        // EasyPermissions sorts the results into this class's onPermissionsGranted and
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results of requests a hosted fragment made go on to that fragment.
        super.onActivityResult(requestCode, resultCode, data);
        if (permissionsCallback == null) {
            return;
        }
        // Runs once the user returns from the settings screen opened by showAppSettingsDialog, so
        // the caller can check permissions again.
        if (requestCode == requestAppSetting) {
            permissionsCallback.onSettingBack();
        }
    }
    // end permission
}
