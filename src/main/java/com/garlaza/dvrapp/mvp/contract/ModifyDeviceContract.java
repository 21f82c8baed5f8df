/*
 * Defines the modify-device view and presenter. modifyDevice takes a NodeBean and reports a
 * message resource id on success or an error code on failure.
 */
package com.garlaza.dvrapp.mvp.contract;

import android.content.Context;

import com.common.base.mvp.BaseContract;
import com.garlaza.dvrapp.bean.NodeBean;

public interface ModifyDeviceContract {
    interface View extends BaseContract.View<Presenter> {
        void modifyDevSucceed(int msgResId);
        void modifyDevFailed(int errorCode);
    }
    interface Presenter extends BaseContract.Presenter{
        void modifyDevice(Context context,NodeBean nodeBean);
    }
}
