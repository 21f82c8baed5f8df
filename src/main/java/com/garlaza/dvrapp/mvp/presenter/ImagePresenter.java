/*
 * Loads and deletes media files for the image view through MultimediaModel. getImage asks
 * MultimediaModel.getImage for a list of MultiMediaBean entries. deleteImage passes a list of
 * paths to MultimediaModel.deleteFiles, the same model call MultiMediaPresenter uses. Each outcome
 * goes to its own succeed or failed view method after a null check on getView.
 */
package com.garlaza.dvrapp.mvp.presenter;

import com.common.base.mvp.BasePresenter;
import com.common.base.mvp.IModel;
import com.garlaza.dvrapp.bean.MultiMediaBean;
import com.garlaza.dvrapp.mvp.contract.ImageContract;
import com.garlaza.dvrapp.mvp.model.MultimediaModel;

import java.util.List;

public class ImagePresenter extends BasePresenter<ImageContract.View> implements ImageContract.Presenter {
    public ImagePresenter(ImageContract.View view) {
        super(view);
    }

    @Override
    public void getImage() {
        // The list from the model is handed to getImageSucceed as received, with no filtering
        // here.
        MultimediaModel.getImage(new IModel.ResultListener<List<MultiMediaBean>>() {
            @Override
            public void onSucceed(List<MultiMediaBean> result) {
                ImageContract.View view = getView();
                if (view == null) {
                    return;
                }
                view.getImageSucceed(result);
            }

            @Override
            public void onFailed(int resultCode) {
                ImageContract.View view = getView();
                if (view == null) {
                    return;
                }
                view.getImageFailed(resultCode);
            }
        });
    }

    @Override
    public void deleteImage(List<String> paths) {
        // Only the Integer from deleteFiles reaches the view. The paths are not echoed back, so
        // the view gets no list of removed files from this presenter.
        MultimediaModel.deleteFiles(paths, new IModel.ResultListener<Integer>() {
            @Override
            public void onSucceed(Integer result) {
                ImageContract.View view = getView();
                if (view == null) {
                    return;
                }
                view.deleteImageSucceed(result);
            }

            @Override
            public void onFailed(int resultCode) {
                ImageContract.View view = getView();
                if (view == null) {
                    return;
                }
                view.deleteImageFailed(resultCode);
            }
        });
    }
}
