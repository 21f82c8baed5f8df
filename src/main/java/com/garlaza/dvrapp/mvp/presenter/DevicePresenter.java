/*
 * Drives the device-list screen by delegating to static DeviceModel methods: loading the node
 * tree, switching the display mode, deleting, adding by peer-to-peer, and sorting.
 * getTreeNodeList, deleteNode and addDevice take callbacks and report through paired
 * succeed/failed view methods. changeShowType and sorting call the model directly and hand its
 * return value to the view. Every path looks up the view just before reporting and stops if
 * getView returns null.
 */
package com.garlaza.dvrapp.mvp.presenter;

import android.content.Context;

import com.common.base.mvp.BasePresenter;
import com.common.base.mvp.IModel;
import com.garlaza.dvrapp.bean.NodeBean;
import com.garlaza.dvrapp.mvp.contract.DeviceContract;
import com.garlaza.dvrapp.mvp.model.DeviceModel;
import com.garlaza.dvrapp.play.PlayNode;

import java.util.List;

public class DevicePresenter extends BasePresenter<DeviceContract.View> implements DeviceContract.Presenter {

    public DevicePresenter(DeviceContract.View view) {
        super(view);
    }

    @Override
    public void getTreeNodeList(Context context, boolean isCache, int offset, int size) {
        // The model takes offset and size before isCache, the reverse of this method's parameter
        // order; keep that mapping when editing either signature.
        DeviceModel.getTreeNodeList(context, offset, size, isCache,
                new IModel.ResultListener<List<PlayNode>>() {
                    @Override
                    public void onSucceed(List<PlayNode> result) {
                        DeviceContract.View view = getView();
                        if (view == null) {
                            return;
                        }
                        view.getDevSucceed(result);
                    }

                    @Override
                    public void onFailed(int resultCode) {
                        DeviceContract.View view = getView();
                        if (view == null) {
                            return;
                        }
                        view.getDevFailed(resultCode);
                    }
                });
    }

    @Override
    public void changeShowType(int showType) {
        // DeviceModel.changeShowType runs even when getView returns null; only the notification to
        // the view is skipped.
        int result = DeviceModel.changeShowType(showType);
        DeviceContract.View view = getView();
        if (view == null) {
            return;
        }
        view.changeShowTypeSucceed(result);
    }

    @Override
    public void deleteNode(PlayNode playNode) {
        DeviceModel.deleteNode(playNode, new IModel.ResultListener<Integer>() {
            @Override
            public void onSucceed(Integer result) {
                DeviceContract.View view = getView();
                if (view == null) {
                    return;
                }
                // The anonymous listener captures this method's playNode parameter, so the view
                // receives the same node it asked to delete along with the result and can tell
                // which entry the result refers to.
                view.deleteNodeSucceed(result, playNode);
            }

            @Override
            public void onFailed(int resultCode) {
                DeviceContract.View view = getView();
                if (view == null) {
                    return;
                }
                view.deleteNodeFailed(resultCode);
            }
        });
    }

    @Override
    public void addDevice(Context context, NodeBean bean) {
        // Makes the same model call as AddDevicePresenter.addDeviceByP2P, but reports through
        // DeviceContract's addDevSucceed and addDevFailed instead.
        DeviceModel.addNodeByP2P(context, bean, new IModel.ResultListener<Integer>() {
            @Override
            public void onSucceed(Integer result) {
                DeviceContract.View view = getView();
                if (view == null) {
                    return;
                }
                view.addDevSucceed(result);
            }

            @Override
            public void onFailed(int resultCode) {
                DeviceContract.View view = getView();
                if (view == null) {
                    return;
                }
                view.addDevFailed(resultCode);
            }
        });
    }

    @Override
    public void sorting(Context context, int type, List<PlayNode> playNodes) {
        // Unlike changeShowType, the view is checked first, so DeviceModel.sorting is not called
        // at all when getView returns null. The sorted result is passed to onSortingReturn
        // together with the requested type.
        DeviceContract.View view = getView();
        if (view == null) {
            return;
        }
        view.onSortingReturn(type, DeviceModel.sorting(context, type, playNodes));
    }

}
