/*
 * Defines the media view and presenter. getMultiMedia delivers a list of MultiMediaBean entries,
 * and deleteMultiMedia removes the files at the given paths. Each call reports back with a message
 * resource id or an error code.
 */
package com.garlaza.dvrapp.mvp.contract;

import com.common.base.mvp.BaseContract;
import com.garlaza.dvrapp.bean.MultiMediaBean;

import java.util.List;

public interface MultiMediaContract {

    interface View extends BaseContract.View<Presenter> {
        void getMultiMediaSucceed(List<MultiMediaBean> medias);

        void getMultiMediaFailed(int errorCode);

        void deleteMultiMediaSucceed(int msgResId);

        void deleteMultiMediaFailed(int errorCode);

    }

    interface Presenter extends BaseContract.Presenter {
        void getMultiMedia();

        void deleteMultiMedia(List<String> paths);
    }

}
