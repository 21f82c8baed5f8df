/*
 * Runs a local device scan and a follow-up step on its results for the device-search view, both
 * through DeviceModel. searchDevice hands the caller's PlayerClient and ExecutorService to
 * DeviceModel.searchLocalDevices, so the caller chooses and owns both; the presenter creates
 * neither. disposalLocalDevices passes a list of LocalDevBean entries to the model and receives a
 * list of the same type back. Both report through paired succeed/failed view methods after a null
 * check on getView.
 */
package com.garlaza.dvrapp.mvp.presenter;

import android.content.Context;

import com.Player.Core.PlayerClient;
import com.common.base.mvp.BasePresenter;
import com.common.base.mvp.IModel;
import com.garlaza.dvrapp.bean.LocalDevBean;
import com.garlaza.dvrapp.mvp.contract.SearchLocalDevContract;
import com.garlaza.dvrapp.mvp.model.DeviceModel;

import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * 搜索本地设备的Presenter
 */
public class SearchLocalDevPresenter extends BasePresenter<SearchLocalDevContract.View> implements SearchLocalDevContract.Presenter {

    public SearchLocalDevPresenter(SearchLocalDevContract.View view) {
        super(view);
    }

    @Override
    public void searchDevice(Context context, PlayerClient playerClient, ExecutorService executorService) {
        // A found list arrives at searchSucceed; a failure goes to searchDevFailed, whose name
        // does not mirror the success method.
        DeviceModel.searchLocalDevices(context, playerClient, executorService, new IModel.ResultListener<List<LocalDevBean>>() {
            @Override
            public void onSucceed(List<LocalDevBean> result) {
                SearchLocalDevContract.View view = getView();
                if (view == null) {
                    return;
                }
                view.searchSucceed(result);
            }

            @Override
            public void onFailed(int resultCode) {
                SearchLocalDevContract.View view = getView();
                if (view == null) {
                    return;
                }
                view.searchDevFailed(resultCode);
            }
        });
    }

    @Override
    public void disposalLocalDevices(List<LocalDevBean> list) {
        // disposalLocalDevsSucceed receives the list returned by the model, not the list passed
        // in; whether the two are the same object is decided in DeviceModel.
        DeviceModel.disposalLocalDevices(list, new IModel.ResultListener<List<LocalDevBean>>() {
            @Override
            public void onSucceed(List<LocalDevBean> result) {
                SearchLocalDevContract.View view = getView();
                if (view == null) {
                    return;
                }
                view.disposalLocalDevsSucceed(result);
            }

            @Override
            public void onFailed(int resultCode) {
                SearchLocalDevContract.View view = getView();
                if (view == null) {
                    return;
                }
                view.disposalLocalDevsFailed(resultCode);
            }
        });
    }
}
