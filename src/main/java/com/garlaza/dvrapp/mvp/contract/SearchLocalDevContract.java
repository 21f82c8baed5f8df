/*
 * Defines the local device search view and presenter. searchDevice runs with a PlayerClient and an
 * ExecutorService supplied by the caller and returns a list of LocalDevBean entries.
 * disposalLocalDevices takes such a list and returns one through its own pair of callbacks, with
 * an error code on failure.
 */
package com.garlaza.dvrapp.mvp.contract;

import android.content.Context;

import com.Player.Core.PlayerClient;
import com.common.base.mvp.BaseContract;
import com.garlaza.dvrapp.bean.LocalDevBean;

import java.util.List;
import java.util.concurrent.ExecutorService;

public interface SearchLocalDevContract {
    interface View extends BaseContract.View<Presenter>{
        void searchSucceed(List<LocalDevBean> devices);
        void searchDevFailed(int errorCode);
        void disposalLocalDevsSucceed(List<LocalDevBean> devices);
        void disposalLocalDevsFailed(int errorCode);
    }
    interface Presenter extends BaseContract.Presenter{
        void searchDevice(Context context, PlayerClient playerClient, ExecutorService executorService);
        void disposalLocalDevices(List<LocalDevBean> devices);
    }
}
