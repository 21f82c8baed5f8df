/*
 * Defines the image view and presenter. getImage delivers the images as MultiMediaBean items, and
 * deleteImage removes those at the given paths. Each call reports success or an error code through
 * the view.
 */
package com.garlaza.dvrapp.mvp.contract;

import com.common.base.mvp.BaseContract;
import com.garlaza.dvrapp.bean.MultiMediaBean;

import java.util.List;

public interface ImageContract {

    interface View extends BaseContract.View<ImageContract.Presenter> {
        void getImageSucceed(List<MultiMediaBean> images);

        void getImageFailed(int errorCode);

        void deleteImageFailed(int errorCode);

        void deleteImageSucceed(int msgResId);
    }

    interface Presenter extends BaseContract.Presenter {
        void getImage();

        void deleteImage(List<String> paths);
    }

}
