/*
 * Callbacks for one permission request: granted, denied, permanently denied, and the return from
 * the app settings screen.
 */
package com.common.base.permissions;

import java.util.List;

/**
 * 权限申请结果回调
 */
public interface PermissionsCallback {

    void onPermissionsGranted(int requestCode, List<String> perms);

    void onPermissionsDenied(int requestCode, List<String> perms);

    /**
     * 有权限被拒绝且不再询问
     */
    void onSomePermissionPermanentlyDenied(int requestCode, List<String> perms);

    /**
     * 从应用设置页返回
     */
    void onSettingBack();
}
