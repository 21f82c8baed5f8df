/*
 * Implements every PermissionsCallback method as a no-op, so a caller can subclass it and override
 * only the results it handles.
 */
package com.common.base.permissions;

import java.util.List;

/**
 * PermissionsCallback 的空实现，按需重写
 */
public class PermissionsCallbackAdapter implements PermissionsCallback {

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    @Override
    public void onSomePermissionPermanentlyDenied(int requestCode, List<String> perms) {
    }

    @Override
    public void onSettingBack() {
    }
}
