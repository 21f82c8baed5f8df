/*
 * Backs the playback view with three model calls. It fetches alarm records for a device id from
 * AlarmModel, and runs DeviceModel.checkDevChNum and DeviceModel.modifyDevNum on a PlayNode.
 * Successful results go to a separate succeed method on the view for each call. Each reporting
 * callback fetches the view first and returns early when getView returns null.
 */
package com.garlaza.dvrapp.mvp.presenter;

import android.content.Context;

import com.Player.web.response.AlarmInfo;
import com.common.base.mvp.BasePresenter;
import com.common.base.mvp.IModel;
import com.garlaza.dvrapp.mvp.contract.PlayContract;
import com.garlaza.dvrapp.mvp.model.AlarmModel;
import com.garlaza.dvrapp.mvp.model.DeviceModel;
import com.garlaza.dvrapp.play.PlayNode;

import java.util.List;

public class PlayPresenter extends BasePresenter<PlayContract.View> implements PlayContract.Presenter {
    public PlayPresenter(PlayContract.View view) {
        super(view);
    }

    @Override
    public void queryAlarm(String devId) {
        // The devId goes to AlarmModel.queryAlarm unchanged.
        AlarmModel.queryAlarm(devId, new IModel.ResultListener<List<AlarmInfo>>() {
            @Override
            public void onSucceed(List<AlarmInfo> result) {
                PlayContract.View view = getView();
                if (view == null) {
                    return;
                }
                view.queryAlarmSucceed(result);
            }

            @Override
            public void onFailed(int resultCode) {
                PlayContract.View view = getView();
                if (view == null) {
                    return;
                }
                // A failed alarm query has no dedicated view method; its code is shown through
                // showToast instead.
                view.showToast(resultCode);
            }
        });
    }

    @Override
    public void checkDevChNum(PlayNode node) {
        DeviceModel.checkDevChNum(node, new IModel.ResultListener<Integer>() {
            @Override
            public void onSucceed(Integer result) {
                // The Integer from DeviceModel.checkDevChNum goes to checkDevChNumSucceed
                // unchanged.
                PlayContract.View view = getView();
                if (view == null) {
                    return;
                }
                view.checkDevChNumSucceed(result);
            }

            @Override
            public void onFailed(int resultCode) {

            }
        });
    }

    @Override
    public void modifyDevNum(Context context, PlayNode node) {
        // DeviceModel.modifyDevNum receives the PlayNode. Its Integer result or failure code goes
        // to modifyDevNumSucceed or modifyDevNumFailed.
        DeviceModel.modifyDevNum(node, new IModel.ResultListener<Integer>() {
            @Override
            public void onSucceed(Integer result) {
                PlayContract.View view = getView();
                if (view == null) {
                    return;
                }
                view.modifyDevNumSucceed(result);
            }

            @Override
            public void onFailed(int resultCode) {
                PlayContract.View view = getView();
                if (view == null) {
                    return;
                }
                view.modifyDevNumFailed(resultCode);
            }
        });
    }
}
