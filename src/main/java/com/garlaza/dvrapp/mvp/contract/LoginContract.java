/*
 * Defines the login view and presenter. checkInput returns whether the user name and password pass
 * its checks for a local or remote login. login reports loginSucceed or loginFailed with an error
 * code.
 */
package com.garlaza.dvrapp.mvp.contract;

import android.content.Context;

import com.common.base.mvp.BaseContract;

public interface LoginContract  {

    interface View extends BaseContract.View<LoginContract.Presenter> {
        /**
         * Receives the isLocal flag, matching the isLocal parameter of login.
         */
        void loginSucceed(boolean isLocal);

        void loginFailed(int error_code);
    }

    interface Presenter extends BaseContract.Presenter {
        boolean checkInput(boolean isLocal,String userName, String pwd, Context context);

        void login(Context mContext,String userName,String pwd,boolean rmPwd,boolean isLocal);
    }
}
