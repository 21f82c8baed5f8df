/*
 * Lists devices and shares selected ones, using DeviceModel for both steps. getDvrList fetches
 * PlayNode entries, optionally only online ones, and passes them to getDvrSucceed. shareDvrList
 * sends a share type, the umids list and a share password to DeviceModel.shareDvr. Neither method
 * holds state; each result or failure code reaches the view only if getView is non-null when the
 * model calls back.
 */
package com.garlaza.dvrapp.mvp.presenter;

import android.content.Context;

import com.common.base.mvp.BasePresenter;
import com.common.base.mvp.IModel;
import com.garlaza.dvrapp.mvp.contract.ShareContract;
import com.garlaza.dvrapp.mvp.model.DeviceModel;
import com.garlaza.dvrapp.play.PlayNode;

import java.util.List;

public class SharePresenter extends BasePresenter<ShareContract.View> implements ShareContract.Presenter {
    public SharePresenter(ShareContract.View view) {
        super(view);
    }

    @Override
    public void getDvrList(Context context, boolean isOnlyOnline) {
        // isOnlyOnline goes to DeviceModel.getDvrList unchanged. Results go to getDvrSucceed or
        // getDvrFailed.
        DeviceModel.getDvrList(isOnlyOnline, new IModel.ResultListener<List<PlayNode>>() {
            @Override
            public void onSucceed(List<PlayNode> result) {
                ShareContract.View view = getView();
                if (view == null) {
                    return;
                }
                // The PlayNode list is handed over exactly as received from the model.
                view.getDvrSucceed(result);
            }

            @Override
            public void onFailed(int resultCode) {
                ShareContract.View view = getView();
                if (view == null) {
                    return;
                }
                view.getDvrFailed(resultCode);
            }
        });
    }

    @Override
    public void shareDvrList(int shareType, List<String> umids, String sharePwd) {
        // shareType, umids and sharePwd pass to DeviceModel.shareDvr in the same order. Success
        // reports the model's Integer.
        DeviceModel.shareDvr(shareType, umids, sharePwd, new IModel.ResultListener<Integer>() {
            @Override
            public void onSucceed(Integer result) {
                ShareContract.View view = getView();
                if (view == null) {
                    return;
                }
                view.shareDvrSucceed(result);
            }

            @Override
            public void onFailed(int resultCode) {
                // Failure reports only the code, not which umids were being shared, so the view
                // has to keep its own copy of the request to retry or explain it.
                ShareContract.View view = getView();
                if (view == null) {
                    return;
                }
                view.shareDvrFailed(resultCode);
            }
        });
    }
}
