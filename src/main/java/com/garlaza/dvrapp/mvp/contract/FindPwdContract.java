/*
 * Defines the password-recovery view and presenter. findPwd takes a user name, and the view
 * receives the result string on success or an error code on failure.
 */
package com.garlaza.dvrapp.mvp.contract;

import android.content.Context;

import com.common.base.mvp.BaseContract;

public interface FindPwdContract {
    interface View extends BaseContract.View<Presenter>{
        void findPwdSucceed(String result);
        void findPwdFailed(int errorCode);
    }
    interface Presenter extends BaseContract.Presenter{
        /**
         * type goes to the server's password reset unchanged.
         */
        void findPwd(Context context,String userName,int type);
    }
}
