/*
 * Fragment base that builds its root view once and reuses it whenever the view is recreated.
 * initArgs runs on attach, initWidget once at first inflation, onFirstInitData once per instance
 * and initData on every view creation. The host CommonActivity asks it about back presses through
 * onBackPressed. It keeps a lazily built progress dialog and the same EasyPermissions wrapper as
 * the activity base, storing only the latest callback and permission list.
 */
package com.common.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.common.base.permissions.PermissionsCallback;
import com.common.dialog.ProgressDialog;
import com.common.utils.LogUtil;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Fragment基类
 */
public abstract class CommonFragment extends Fragment implements EasyPermissions.PermissionCallbacks {

    /**
     * Simple name of the runtime subclass, used as a log prefix.
     */
    protected final String TAG = this.getClass().getSimpleName();
    /**
     * 根 View
     */
    protected View mRootView;
    /**
     * 是否是第一次
     */
    private boolean mIsFirst = true;
    /**
     * Unbinder
     */
    protected Unbinder mRootViewUnBinder;
    /**
     * Built against getActivity(), so showing it needs an attached fragment; the no-argument show
     * keeps the last message.
     */
    protected ProgressDialog progressDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getArguments is null when no arguments were set, so overrides must accept null.
        this.initArgs(getArguments());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view outlives onDestroyView in this field, so on return from the back stack or a
        // pager the same view and bindings are reused and initWidget does not run again.
        if (mRootView == null) {
            mRootView = inflater.inflate(this.getContentLayoutId(), container, false);
            mRootViewUnBinder = ButterKnife.bind(this, mRootView);
            this.initWidget(mRootView);
        } else {
            // A view that still has a parent cannot be added to a new container, so it is first
            // detached from the old one.
            if (mRootView.getParent() != null) {
                // 把当前Root从其父控件中移除
                ((ViewGroup) mRootView.getParent()).removeView(mRootView);
            }
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Example: the first view creation calls onFirstInitData then initData; each later one
        // calls only initData.
        if (mIsFirst) {
            mIsFirst = false;
            this.onFirstInitData();
        }
        this.initData();
    }


    protected void showProgressDialog(int msgId) {
        this.showProgressDialog(getString(msgId));
    }

    protected void showProgressDialog(String msg) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    protected void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.show();
    }

    protected void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 获取布局id
     *
     * @return 布局id
     */
    @LayoutRes
    protected abstract int getContentLayoutId();


    /**
     * 初始化参数
     *
     * @param bundle 参数bundle
     */
    protected void initArgs(Bundle bundle) {

    }

    /**
     * 初始化View控件
     *
     * @param rootView root view
     */
    protected void initWidget(View rootView) {

    }

    /**
     * 初始化数据
     */
    protected void initData() {

    }

    /**
     * 首次初始化
     */
    protected void onFirstInitData() {

    }

    protected void toast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    protected void toast(int msgId) {
        Toast.makeText(getActivity(), msgId, Toast.LENGTH_SHORT).show();
    }

    /**
     * 设置背景透明度
     *
     * @param bgAlpha 透明度
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // Changes the host activity's window, so the fragment must be attached.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }


    /**
     * 物理返回键事件
     *
     * @return 处理了该事件返回true，否则返回false
     */
    public boolean onBackPressed() {
        // Returning true consumes the back press; CommonActivity then asks no further fragments
        // and does not close.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /*********************************权限*******************************/

    private PermissionsCallback permissionsCallback;
    private String[] perms;
    protected static final int REQUEST_CODE_TO_SETTING = 10000;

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
        boolean hasPermissions = EasyPermissions.hasPermissions(getContext(), perms);
        if (!hasPermissions) {
            requestPerm(msgResId, requestCode, callback, perms);
        }
        return hasPermissions;
    }

    protected void requestPerm(int msgResId, final int requestCode, final PermissionsCallback callback, String... perms) {
        this.permissionsCallback = callback;
        this.perms = perms;
        // Requested through the fragment, so results arrive in this fragment's
        // onRequestPermissionsResult.
        EasyPermissions.requestPermissions(this, getString(msgResId), requestCode, perms);
    }


    protected boolean hasPermissions(String... perms) {
        return EasyPermissions.hasPermissions(getContext(), perms);
    }

    private int requestAppSetting;

    protected void showAppSettingsDialog(int title, int rationale, int requestCode) {
        // 0 until stored here; built with this fragment so the settings result returns to its
        // onActivityResult.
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
        // Unlike CommonActivity, onPermissionsDenied follows without checking whether the
        // permissions are held by now.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            permissionsCallback.onSomePermissionPermanentlyDenied(requestCode, perms);
        }
        permissionsCallback.onPermissionsDenied(requestCode, perms);
    }


    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        if (permissionsCallback == null) {
            return;
        }
        // Granted count must equal requested count; a partial grant goes to onPermissionsDenied
        // with the granted names.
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
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Matches the code last stored by showAppSettingsDialog, which is 0 before any call.
        if (requestCode == requestAppSetting && permissionsCallback != null) {
            permissionsCallback.onSettingBack();
        }
    }
    // end permission
}
