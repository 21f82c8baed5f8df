package com.garlaza.dvrapp.mvp.contract;

import android.content.Context;

import com.Player.web.response.AlarmInfo;
import com.common.base.mvp.BaseContract;
import com.garlaza.dvrapp.play.PlayNode;

import java.util.List;

public interface PlayContract {
    interface View extends BaseContract.View<Presenter> {
        /**
         * Delivers the channel count found by checkDevChNum for the node.
         */
        void checkDevChNumSucceed(int devChNum);
        void modifyDevNumSucceed(int msgResId);
        void modifyDevNumFailed(int errorCode);
        void queryAlarmSucceed(List<AlarmInfo> alarmInfos);
    }

    interface Presenter extends BaseContract.Presenter {
        void checkDevChNum(PlayNode node);
        void modifyDevNum(Context context, PlayNode node);
        /**
         * Alarms are looked up by a device id string, not a PlayNode. Results arrive as a list in
         * queryAlarmSucceed, which has no failure counterpart.
         */
        void queryAlarm(String devId);
    }
}
