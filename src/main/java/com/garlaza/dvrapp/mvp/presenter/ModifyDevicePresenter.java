/*
 * Saves edits to a device by passing the NodeBean to DeviceModel.modifyNode. It relays the Integer
 * result or failure code to modifyDevSucceed or modifyDevFailed, and each callback does nothing
 * when getView returns null.
 */
package com.garlaza.dvrapp.mvp.presenter;

import android.content.Context;

import com.common.base.mvp.BasePresenter;
import com.common.base.mvp.IModel;
import com.garlaza.dvrapp.bean.NodeBean;
import com.garlaza.dvrapp.mvp.contract.ModifyDeviceContract;
import com.garlaza.dvrapp.mvp.model.DeviceModel;

public class ModifyDevicePresenter extends BasePresenter<ModifyDeviceContract.View> implements ModifyDeviceContract.Presenter {
    public ModifyDevicePresenter(ModifyDeviceContract.View view) {
        super(view);
    }

    @Override
    public void modifyDevice(Context context, NodeBean nodeBean) {
        // The Context and NodeBean are forwarded unchanged; the presenter keeps no reference to
        // the edited bean after the call.
        DeviceModel.modifyNode(context, nodeBean, new IModel.ResultListener<Integer>() {
            @Override
            public void onSucceed(Integer result) {
                ModifyDeviceContract.View view = getView();
                if (view == null) {
                    return;
                }
                view.modifyDevSucceed(result);
            }

            @Override
            public void onFailed(int resultCode) {
                ModifyDeviceContract.View view = getView();
                if (view == null) {
                    return;
                }
                view.modifyDevFailed(resultCode);
            }
        });
    }
}
