/*
 * Sends a password-recovery request for a user name and type to AccountModel.findPwd. It relays
 * the String result or the int failure code to the view, and drops either one when getView returns
 * null.
 */
package com.garlaza.dvrapp.mvp.presenter;

import android.content.Context;

import com.common.base.mvp.BasePresenter;
import com.common.base.mvp.IModel;
import com.garlaza.dvrapp.mvp.contract.FindPwdContract;
import com.garlaza.dvrapp.mvp.model.AccountModel;

public class FindPwdPresenter extends BasePresenter<FindPwdContract.View> implements FindPwdContract.Presenter {
    public FindPwdPresenter(FindPwdContract.View view) {
        super(view);
    }

    @Override
    public void findPwd(Context context, String userName, int type) {
        // userName and type pass through unchanged; the presenter neither validates them nor
        // inspects the String it receives back.
        AccountModel.findPwd(context, userName, type, new IModel.ResultListener<String>() {
            @Override
            public void onSucceed(String result) {
                FindPwdContract.View view = getView();
                if (view == null) {
                    return;
                }
                view.findPwdSucceed(result);
            }

            @Override
            public void onFailed(int resultCode) {
                FindPwdContract.View view = getView();
                if (view == null) {
                    return;
                }
                view.findPwdFailed(resultCode);
            }
        });
    }
}
