/*
 * Defines the video view and presenter. getVideo delivers the videos as MultiMediaBean items, and
 * deleteVideo removes those at the given paths. Each call reports success or an error code through
 * the view.
 */
package com.garlaza.dvrapp.mvp.contract;

import com.common.base.mvp.BaseContract;
import com.garlaza.dvrapp.bean.MultiMediaBean;

import java.util.List;

public interface VideoContract {

    interface View extends BaseContract.View<Presenter> {
        void getVideoSucceed(List<MultiMediaBean> medias);

        void getVideoFailed(int errorCode);

        void deleteVideoSucceed(int msgResId);

        void deleteVideoFailed(int errorCode);

    }

    interface Presenter extends BaseContract.Presenter {
        void getVideo();

        void deleteVideo(List<String> paths);
    }

}
