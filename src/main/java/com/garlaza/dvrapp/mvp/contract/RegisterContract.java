/*
 * Defines the registration view and presenter. register sends the user's details with a verify
 * code, and the view receives a result string or an error code.
 */
package com.garlaza.dvrapp.mvp.contract;

import android.content.Context;

import com.common.base.mvp.BaseContract;

public interface RegisterContract {
    interface View extends BaseContract.View<Presenter>{
        void registerSucceed(String result);
        void registerFailed(int errorCode);
    }
    interface Presenter extends BaseContract.Presenter{
        void register(Context mContext,String userName,String pwd,String nickname,String email,String phone,String verifyCode);
    }
}
