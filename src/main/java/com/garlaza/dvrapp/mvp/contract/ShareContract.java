/*
 * Defines the sharing view and presenter. getDvrList loads PlayNodes, optionally only the online
 * ones. shareDvrList shares the devices named by their UMIDs, using a share type and password.
 * shareDvrSucceed receives a share type.
 */
package com.garlaza.dvrapp.mvp.contract;

import android.content.Context;

import com.common.base.mvp.BaseContract;
import com.garlaza.dvrapp.play.PlayNode;

import java.util.List;

public interface ShareContract {
    interface View extends BaseContract.View<Presenter>{
        void getDvrSucceed(List<PlayNode> nodes);
        void getDvrFailed(int errorCode);
        void shareDvrSucceed(int shareType);
        void shareDvrFailed(int errorCode);
    }
    interface Presenter extends BaseContract.Presenter{
        void getDvrList(Context context,boolean isOnlyOnline);
        void shareDvrList(int shareType,List<String> umids,String sharePwd);
    }
}
