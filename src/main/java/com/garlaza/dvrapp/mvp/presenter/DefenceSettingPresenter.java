/*
 * Reads and writes a device's alarm settings through AlarmModel for the defence-setting view.
 * queryAlarmSetting hands the PlayerCore and PlayNode to AlarmModel.getAlarmSetting and passes the
 * resulting AlarmSettingBean to queryAlarmSettingSucceed. setAlarmSetting sends a
 * TAlarmMotionDetect, an opcode and a push id through AlarmModel.setAlarmPush and reports the
 * returned Integer. Neither method keeps state: the caller supplies the PlayerCore and node on
 * each call, and failures reach the view only as an int result code.
 */
package com.garlaza.dvrapp.mvp.presenter;

import com.Player.Core.PlayerCore;
import com.Player.Source.TAlarmMotionDetect;
import com.common.base.mvp.BasePresenter;
import com.common.base.mvp.IModel;
import com.garlaza.dvrapp.bean.AlarmSettingBean;
import com.garlaza.dvrapp.mvp.contract.DefenceSettingContract;
import com.garlaza.dvrapp.mvp.model.AlarmModel;
import com.garlaza.dvrapp.play.PlayNode;

public class DefenceSettingPresenter  extends BasePresenter<DefenceSettingContract.View> implements DefenceSettingContract.Presenter {


    public DefenceSettingPresenter(DefenceSettingContract.View view) {
        super(view);
    }

    @Override
    public void queryAlarmSetting(PlayerCore playerCore, PlayNode node) {
        // Success and failure go to separate view methods. If getView returns null, both are
        // skipped, so the caller gets no reply at all in that case.
        AlarmModel.getAlarmSetting(playerCore, node, new IModel.ResultListener<AlarmSettingBean>() {
            @Override
            public void onSucceed(AlarmSettingBean result) {
                DefenceSettingContract.View view = getView();
                if (view == null) {
                    return;
                }
                view.queryAlarmSettingSucceed(result);
            }

            @Override
            public void onFailed(int resultCode) {
                DefenceSettingContract.View view = getView();
                if (view == null) {
                    return;
                }
                view.queryAlarmSettingFailed(resultCode);
            }
        });
    }

    /**
     * The argument order differs from AlarmModel.setAlarmPush, which takes opcode before
     * deviceAlarm and node. Keep that mapping when editing.
     */
    @Override
    public void setAlarmSetting(PlayerCore playerCore, TAlarmMotionDetect deviceAlarm, PlayNode node, int opcode, String pushId) {
        // pushId is passed through unchanged. On failure, only the result code reaches
        // setAlarmSettingFailed; the settings that were sent are not echoed back.
        AlarmModel.setAlarmPush(playerCore, opcode, deviceAlarm, node, pushId, new IModel.ResultListener<Integer>() {
            @Override
            public void onSucceed(Integer result) {
                DefenceSettingContract.View view = getView();
                if (view == null) {
                    return;
                }
                view.setAlarmSettingSucceed(result);
            }

            @Override
            public void onFailed(int resultCode) {
                DefenceSettingContract.View view = getView();
                if (view == null) {
                    return;
                }
                view.setAlarmSettingFailed(resultCode);
            }
        });
    }
}
