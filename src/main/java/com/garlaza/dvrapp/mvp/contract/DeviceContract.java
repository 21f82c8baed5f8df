/*
 * Defines the device-list view and presenter. The presenter loads the node tree in pages by offset
 * and size, optionally from cache, and also deletes and adds nodes, switches the display type and
 * sorts a node list. Each result reaches the view through its own callback. Only loading, deleting
 * and adding have failure callbacks.
 */
package com.garlaza.dvrapp.mvp.contract;

import android.content.Context;

import com.common.base.mvp.BaseContract;
import com.garlaza.dvrapp.bean.NodeBean;
import com.garlaza.dvrapp.play.PlayNode;

import java.util.List;

public interface DeviceContract {
    interface View extends BaseContract.View<Presenter> {
        void getDevSucceed(List<PlayNode> nodes);
        void getDevFailed(int errorCode);
        /**
         * Also receives the deleted PlayNode, so the view can remove that entry.
         */
        void deleteNodeSucceed(int msgResId,PlayNode node);
        void deleteNodeFailed(int errorCode);
        void addDevSucceed(int msgResId);
        void addDevFailed(int errorCode);
        void changeShowTypeSucceed(int showType);
        void onSortingReturn(int sortType,List<PlayNode> nodes);
    }
    interface Presenter extends BaseContract.Presenter{
        void getTreeNodeList(Context context,boolean isCache,int offset,int size);
        void deleteNode(PlayNode node);
        void addDevice(Context context,NodeBean nodeBean);
        void changeShowType(int showType);
        void sorting(Context context,int sortType,List<PlayNode> nodes);
    }
}
