/*
 * Logs a user in through AccountModel and exposes the model's input check to the login view. login
 * reorders its arguments for AccountModel.login and reports either the Boolean result or the int
 * failure code to the view. checkInput returns the answer of AccountModel.checkLoginInput directly
 * and does not touch the view.
 */
package com.garlaza.dvrapp.mvp.presenter;

import android.content.Context;

import com.common.base.mvp.BasePresenter;
import com.common.base.mvp.IModel;
import com.garlaza.dvrapp.mvp.contract.LoginContract;
import com.garlaza.dvrapp.mvp.model.AccountModel;

public class LoginPresenter extends BasePresenter<LoginContract.View> implements LoginContract.Presenter {

    public LoginPresenter(LoginContract.View view){
        super(view);
    }

    @Override
    public void login(Context context, String username, String password, boolean remPwd, boolean isLocal) {
         // The argument order differs from this method's: isLocal goes before username, and
         // remPwd comes after password.
         AccountModel.login(context, isLocal, username, password,remPwd,new IModel.ResultListener<Boolean>() {
             @Override
             public void onSucceed(Boolean result) {
                 // The Boolean comes straight from the model and is not treated as a failure when
                 // false, so a false result still arrives through loginSucceed.
                 LoginContract.View view = getView();
                 if(view==null){
                     return;
                 }
                 view.loginSucceed(result);
             }

             @Override
             public void onFailed(int resultCode) {
                 LoginContract.View view = getView();
                 if(view==null){
                     return;
                 }
                 view.loginFailed(resultCode);
             }
         });
    }

    @Override
    public boolean checkInput(boolean isLocal, String username, String password, Context context) {
        // Unlike login, the arguments pass to the model in the same order they are received.
        return AccountModel.checkLoginInput(isLocal, username, password, context);
    }
}
