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
         * verifyCode is an int here, unlike the String verify code that register takes.
         */
        void findPwd(Context context,String phoneOrEmail,int verifyCode);
    }
}
