/*
 * Registers a new account by passing the user name, password, nickname, email, phone and
 * verification code to AccountModel.register in the same order. It relays the String result or int
 * failure code to the view. No field is checked here; the model receives the strings exactly as
 * given.
 */
package com.garlaza.dvrapp.mvp.presenter;

import android.content.Context;

import com.common.base.mvp.BasePresenter;
import com.common.base.mvp.IModel;
import com.garlaza.dvrapp.mvp.contract.RegisterContract;
import com.garlaza.dvrapp.mvp.model.AccountModel;

public class RegisterPresenter extends BasePresenter<RegisterContract.View> implements RegisterContract.Presenter {
    public RegisterPresenter(RegisterContract.View view) {
        super(view);
    }

    @Override
    public void register(Context context, String userName, String pwd, String nickname, String email, String phone, String verifyCode) {
        AccountModel.register(context, userName, pwd, nickname, email, phone, verifyCode, new IModel.ResultListener<String>() {
            @Override
            public void onSucceed(String result) {
                RegisterContract.View view = getView();
                if (view == null) {
                    return;
                }
                // When getView returns null the result is dropped, so the model-side registration
                // can complete without the view being told.
                view.registerSucceed(result);
            }

            @Override
            public void onFailed(int resultCode) {
                RegisterContract.View view = getView();
                if (view == null) {
                    return;
                }
                view.registerFailed(resultCode);
            }
        });
    }
}
