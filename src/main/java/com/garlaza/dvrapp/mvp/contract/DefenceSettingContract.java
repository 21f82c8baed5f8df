/*
 * Defines the defence-setting view and presenter. Through a PlayerCore, the presenter reads or
 * writes the alarm settings of the device behind a PlayNode. A successful read returns an
 * AlarmSettingBean and a successful write returns a message resource id. A failure of either
 * operation returns an error code.
 */
package com.garlaza.dvrapp.mvp.contract;

import com.Player.Core.PlayerCore;
import com.Player.Source.TAlarmMotionDetect;
import com.common.base.mvp.BaseContract;
import com.garlaza.dvrapp.bean.AlarmSettingBean;
import com.garlaza.dvrapp.play.PlayNode;

public interface DefenceSettingContract {
    interface View extends BaseContract.View<Presenter>{
        void queryAlarmSettingSucceed(AlarmSettingBean settingBean);
        void queryAlarmSettingFailed(int errorCode);
        void setAlarmSettingSucceed(int msgResId);
        void setAlarmSettingFailed(int errorCode);
    }

    interface Presenter extends BaseContract.Presenter{
        void queryAlarmSetting(PlayerCore playerCore,PlayNode playNode);
        /**
         * opcode and pushId are passed alongside the motion settings rather than inside them.
         */
        void setAlarmSetting(PlayerCore playerCore, TAlarmMotionDetect alarmMotionDetect,PlayNode playNode,int opcode,String pushId);
    }
}
