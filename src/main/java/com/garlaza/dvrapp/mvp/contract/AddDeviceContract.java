/*
 * Defines the add-device view and presenter. The presenter takes a filled NodeBean and adds the
 * device over P2P or IP. The view is told through a message resource id on success or an error
 * code on failure.
 */
package com.garlaza.dvrapp.mvp.contract;

import android.app.Activity;
import android.content.Context;

import com.common.base.mvp.BaseContract;
import com.garlaza.dvrapp.bean.NodeBean;

public interface AddDeviceContract {
    interface View extends BaseContract.View<Presenter>{
        void addDevSucceed(int msgResId);
        void addDevFailed(int errorCode);
    }

    interface Presenter extends BaseContract.Presenter{
        /**
         * UID 设备添加
         */
        void addDeviceByP2P(Context context,NodeBean nodeBean);

        /**
         * IP 设备添加
         */
        void addDeviceByIP(Activity activity,NodeBean nodeBean);
    }
}
