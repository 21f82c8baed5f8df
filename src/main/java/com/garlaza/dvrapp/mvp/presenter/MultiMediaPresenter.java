/*
 * Lists and deletes stored media for the multimedia view through MultimediaModel. It works like
 * ImagePresenter, but uses getMultiMedia instead of getImage for the listing. deleteMultiMedia
 * shares MultimediaModel.deleteFiles with ImagePresenter.deleteImage, so a change to that model
 * method affects both views. Results and failure codes go to paired view methods after a null
 * check on getView.
 */
package com.garlaza.dvrapp.mvp.presenter;

import com.common.base.mvp.BasePresenter;
import com.common.base.mvp.IModel;
import com.garlaza.dvrapp.bean.MultiMediaBean;
import com.garlaza.dvrapp.mvp.contract.MultiMediaContract;
import com.garlaza.dvrapp.mvp.model.MultimediaModel;

import java.util.List;

public class MultiMediaPresenter extends BasePresenter<MultiMediaContract.View> implements MultiMediaContract.Presenter {
    public MultiMediaPresenter(MultiMediaContract.View view) {
        super(view);
    }

    @Override
    public void getMultiMedia() {
        // Which files appear in this list is decided inside MultimediaModel.getMultiMedia; the
        // presenter forwards the result untouched to getMultiMediaSucceed.
        MultimediaModel.getMultiMedia(new IModel.ResultListener<List<MultiMediaBean>>() {
            @Override
            public void onSucceed(List<MultiMediaBean> result) {
                MultiMediaContract.View view = getView();
                if (view == null) {
                    return;
                }
                view.getMultiMediaSucceed(result);
            }

            @Override
            public void onFailed(int resultCode) {
                MultiMediaContract.View view = getView();
                if (view == null) {
                    return;
                }
                view.getMultiMediaFailed(resultCode);
            }
        });
    }

    @Override
    public void deleteMultiMedia(List<String> paths) {
        // Reports only the Integer returned by deleteFiles; the paths are not echoed back to the
        // view.
        MultimediaModel.deleteFiles(paths, new IModel.ResultListener<Integer>() {
            @Override
            public void onSucceed(Integer result) {
                MultiMediaContract.View view = getView();
                if (view == null) {
                    return;
                }
                view.deleteMultiMediaSucceed(result);
            }

            @Override
            public void onFailed(int resultCode) {
                MultiMediaContract.View view = getView();
                if (view == null) {
                    return;
                }
                view.deleteMultiMediaFailed(resultCode);
            }
        });
    }
}
