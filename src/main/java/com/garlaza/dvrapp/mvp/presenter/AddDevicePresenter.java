/*
 * Forwards device-add requests from the add-device screen to DeviceModel, either by peer-to-peer
 * or by IP address, and relays the model's outcome back to the view. Both methods pass the
 * NodeBean through unchanged. Each registers a listener that maps onSucceed to addDevSucceed and
 * onFailed to addDevFailed, so the view gets the same callbacks whichever route was used. Each
 * listener fetches the view when the model calls back, and does nothing if getView returns null.
 */
package com.garlaza.dvrapp.mvp.presenter;

import android.app.Activity;
import android.content.Context;

import com.common.base.mvp.BasePresenter;
import com.common.base.mvp.IModel;
import com.garlaza.dvrapp.bean.NodeBean;
import com.garlaza.dvrapp.mvp.contract.AddDeviceContract;
import com.garlaza.dvrapp.mvp.model.DeviceModel;

public class AddDevicePresenter extends BasePresenter<AddDeviceContract.View> implements AddDeviceContract.Presenter {

    public AddDevicePresenter(AddDeviceContract.View view) {
        super(view);
    }

    @Override
    public void addDeviceByP2P(Context context, NodeBean bean) {
        // The Integer from the model reaches addDevSucceed unchanged; the presenter does not
        // interpret it or turn any value into a failure.
        DeviceModel.addNodeByP2P(context, bean, new IModel.ResultListener<Integer>() {
            @Override
            public void onSucceed(Integer result) {
                AddDeviceContract.View view = getView();
                if (view == null) {
                    return;
                }
                view.addDevSucceed(result);
            }

            @Override
            public void onFailed(int resultCode) {
                AddDeviceContract.View view = getView();
                if (view == null) {
                    return;
                }
                view.addDevFailed(resultCode);
            }
        });
    }

    @Override
    public void addDeviceByIP(Activity activity, NodeBean bean) {
        // The Activity is handed to DeviceModel.addNodeByIP as is, and the callbacks report
        // exactly as addDeviceByP2P does, so the view cannot tell the two routes apart from the
        // result.
        DeviceModel.addNodeByIP(activity, bean, new IModel.ResultListener<Integer>() {
            @Override
            public void onSucceed(Integer result) {
                AddDeviceContract.View view = getView();
                if (view == null) {
                    return;
                }
                view.addDevSucceed(result);
            }

            @Override
            public void onFailed(int resultCode) {
                AddDeviceContract.View view = getView();
                if (view == null) {
                    return;
                }
                view.addDevFailed(resultCode);
            }
        });
    }
}
