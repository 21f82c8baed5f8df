/*
 * Reads and changes alarm, push and motion-detection settings for one device. It combines
 * ClientCore web requests (alarm list, push settings) with direct device calls on PlayerCore
 * (motion detection). Web replies arrive in Handlers created on the calling thread. PlayerCore
 * calls run on a background thread through Factory.runOnAsync and report back with Run.onUiAsync.
 * The PlayerCore variant of setAlarmPush first applies the push change and then setAlarmInfo; the
 * PlayerCore variant of getAlarmSetting reads the push flag and then getAlarmInfo. Results reach
 * an IModel.ResultListener as data or as string resource ids.
 */
package com.garlaza.dvrapp.mvp.model;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.Player.Core.PlayerCore;
import com.Player.Source.TAlarmMotionDetect;
import com.Player.Source.TAlarmSetInfor;
import com.Player.Source.TDevNodeInfor;
import com.Player.web.request.P2pConnectInfo;
import com.Player.web.response.AlarmInfo;
import com.Player.web.response.NotifyStateInfo;
import com.Player.web.response.ResponseCommon;
import com.Player.web.response.ResponseQueryAlarm;
import com.Player.web.response.ResponseQueryAlarmSettings;
import com.Player.web.websocket.ClientCore;
import com.common.base.mvp.IModel;
import com.common.utils.LogUtil;
import com.getui.demo.AlarmUtils;
import com.garlaza.dvrapp.R;
import com.garlaza.dvrapp.bean.AlarmSettingBean;
import com.garlaza.dvrapp.play.PlayNode;
import com.garlaza.dvrapp.utils.Factory;

import java.util.ArrayList;
import java.util.List;

import net.qiujuer.genius.kit.handler.Run;
import net.qiujuer.genius.kit.handler.runable.Action;

public class AlarmModel {
    public static final int OPCODE_OPEN = 1;
    public static final int OPCODE_CLOSE = 2;
    /**
     * Fixed event list sent unchanged with every alarmSettings push request made by both
     * setAlarmPush variants.
     */
    private static final int[] alarm_event = {1, 2, 3, 4, 5, 6, 8, 9, 10, 11, 14, 15, 17, 25};

    /**
     * Fetches the whole alarm list and keeps only entries whose dev_id equals devId. For example,
     * with three alarms of which one matches, the listener gets a one-element list. devId must not
     * be null, because equals is called on it.
     */
    public static void queryAlarm(final String devId, final IModel.ResultListener<List<AlarmInfo>> listener) {
        ClientCore.getInstance().queryAlarmList(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                final ResponseQueryAlarm result = (ResponseQueryAlarm) msg.obj;
                if (result == null || result.h == null) {
                    LogUtil.e(" 查询报警失败! error=" + msg.what);
                    listener.onFailed(R.string.alarm_get_failed);
                    return;
                }

                if (result.h.e == 200) {
                    // A 200 reply with no body or no alarm array counts as success with an empty
                    // list, not as a failure.
                    if (result.b != null && result.b.alarms != null) {
                        List<AlarmInfo> list = new ArrayList<>();
                        for (AlarmInfo alarmInfo: result.b.alarms) {
                            if (devId.equals(alarmInfo.dev_id)) {
                                list.add(alarmInfo);
                            }
                        }
                        listener.onSucceed(list);
                    } else {
                        listener.onSucceed(new ArrayList<AlarmInfo>());
                    }
                } else {
                    LogUtil.e(" 查询报警失败!code=" + result.h.e);
                    listener.onFailed(R.string.alarm_get_failed);
                }
                super.handleMessage(msg);
            }
        });
    }

    /**
     * 开关设置报警推送
     */
    public static void setAlarmPush(final PlayerCore playerCore, final int opcode,
                                    final TAlarmMotionDetect alarmMotion, final PlayNode playNode,
                                    String pushId,
                                    final IModel.ResultListener<Integer> listener) {
        LogUtil.e("getAlarmSetting playNode.getDevId()： " + playNode.getDevId());
        P2pConnectInfo[] p2pConnectInfos = new P2pConnectInfo[1];
        // Builds a one-element connection-info array from playNode and passes it to alarmSettings
        // before the push change for the same devId is sent.
        p2pConnectInfos[0] = createConnectInfo(ClientCore.getInstance(), playNode);
        ClientCore.getInstance().alarmSettings(p2pConnectInfos);

        // On code 200 the listener is not called here. setAlarmInfo then writes alarmMotion, and
        // only its result, success or parseRetCode, reaches the listener. A push change can
        // therefore succeed while the reported outcome is a motion-write failure.
        ClientCore.getInstance().alarmSettings(opcode, pushId, alarm_event, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                final ResponseCommon result = (ResponseCommon) msg.obj;
                if (result == null || result.h == null || result.h.e != 200) {
                    listener.onFailed(R.string.modify_failed);
                    return;
                }
                setAlarmInfo(playerCore, alarmMotion, playNode, listener);
            }
        }, playNode.getDevId());
    }

    /**
     * Same push request without the motion-detection write. pushOrNot goes where the other variant
     * passes opcode, and code 200 reports modify_success directly.
     */
    public static void setAlarmPush(int pushOrNot, PlayNode playNode, String pushId, final IModel.ResultListener<Integer> listener) {
        LogUtil.e("setAlarmPush playNode.getDevId()： " + playNode.getDevId());
        P2pConnectInfo[] p2pConnectInfos = new P2pConnectInfo[1];
        p2pConnectInfos[0] = createConnectInfo(ClientCore.getInstance(), playNode);
        ClientCore.getInstance().alarmSettings(p2pConnectInfos);

        ClientCore.getInstance().alarmSettings(pushOrNot, pushId, alarm_event, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                final ResponseCommon result = (ResponseCommon) msg.obj;
                if (result == null || result.h == null || result.h.e != 200) {
                    listener.onFailed(R.string.modify_failed);
                    return;
                }
                listener.onSucceed(R.string.modify_success);
            }
        }, playNode.getDevId());
    }

    /**
     * Reads only devs[0]. Push is reported as on only when some notify entry has notify_type 1 and
     * a notify_param equal to AlarmUtils.GETUI_CID. A 200 reply with an empty or missing devs
     * array is reported as a failure.
     */
    public static void getAlarmSetting(final PlayNode playNode, final IModel.ResultListener<AlarmSettingBean> listener) {
        LogUtil.e("getAlarmSetting playNode.getDevId()： " + playNode.getDevId());
        ClientCore.getInstance().queryAlarmSettings(playNode.getDevId(), new Handler(){
            @Override
            public void handleMessage(Message msg) {
                final ResponseQueryAlarmSettings result = (ResponseQueryAlarmSettings) msg.obj;
                if (result == null || result.h == null) {
                    listener.onFailed(R.string.query_alarm_info_failed);
                    Log.e("queryAlarmSettings","查询报警布防失败! error=" + msg.what);
                    return ;
                }

                if (result.h.e == 200 && result.b != null && result.b.devs != null && result.b.devs.length > 0) {
                    AlarmSettingBean alarmSettingBean = new AlarmSettingBean();
                    TAlarmSetInfor infor = TAlarmSetInfor.toTAlarmSetInfor(result.b.devs[0]);
                    alarmSettingBean.setPush(false);
                    for (NotifyStateInfo notify : infor.notifies) {
                        if (notify.notify_type == 1 && AlarmUtils.GETUI_CID.equals(notify.notify_param)) {
                            alarmSettingBean.setPush(true);
                            break;
                        }
                    }
                    listener.onSucceed(alarmSettingBean);
                } else {
                    listener.onFailed(R.string.query_alarm_info_failed);
                    Log.e("queryAlarmSettings","查询报警布防失败!code=" + result.h.e);
                }
            }
        });
    }

    /**
     * This variant takes the push flag from bIfSetAlarm == 1 instead of the notify list. It then
     * chains into getAlarmInfo, so the listener fires only after the motion settings have been
     * read from the device.
     */
    public static void getAlarmSetting(final PlayerCore playerCore, final PlayNode playNode, final IModel.ResultListener<AlarmSettingBean> listener) {
        LogUtil.e("getAlarmSetting playNode.getDevId()： " + playNode.getDevId());
        ClientCore.getInstance().queryAlarmSettings(playNode.getDevId(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                final ResponseQueryAlarmSettings result = (ResponseQueryAlarmSettings) msg.obj;
                if (result == null || result.h == null) {
                    listener.onFailed(R.string.query_alarm_info_failed);
                    Log.e("queryAlarmSettings","查询报警布防失败! error=" + msg.what);
                    return ;
                }
                if (result.h.e == 200 && result.b != null && result.b.devs != null && result.b.devs.length > 0) {
                    AlarmSettingBean alarmSettingBean = new AlarmSettingBean();
                    TAlarmSetInfor infor = TAlarmSetInfor.toTAlarmSetInfor(result.b.devs[0]);
                    alarmSettingBean.setPush(infor.bIfSetAlarm == 1);
                    getAlarmInfo(playerCore, playNode, alarmSettingBean, listener);
                } else {
                    listener.onFailed(R.string.query_alarm_info_failed);
                    Log.e("queryAlarmSettings","查询报警布防失败!code=" + result.h.e);
                }

            }

        });
    }


    /**
     * Reads motion detection from the device on a background thread and fills the given bean:
     * sensor from iLevel, defence from bIfEnable == 1, plus the raw struct and ret. onSucceed is
     * called even when ret is non-zero, so callers must check the stored ret before trusting
     * sensor and defence.
     */
    public static void getAlarmInfo(final PlayerCore playerCore, final PlayNode playNode, final AlarmSettingBean alarmSettingBean, final IModel.ResultListener<AlarmSettingBean> listener) {
        Factory.runOnAsync(new Runnable() {
            @Override
            public void run() {
                TAlarmMotionDetect alarmMotion = new TAlarmMotionDetect();
                int ret = (int) playerCore.CameraGetAlarmMotionEx(0, playNode.getConnParams(), alarmMotion);
                Log.e("getTAlarmMotionDetect", "通道号：" + alarmMotion.iChNo + ",灵敏度" + alarmMotion.iLevel
                        + "，开关 ：" + alarmMotion.bIfEnable + "， ret ：" + ret);
                LogUtil.e("getAlarmInfo alarmMotion: " + alarmMotion.toString());
                alarmSettingBean.setSensor(alarmMotion.iLevel);
                alarmSettingBean.setDefence(alarmMotion.bIfEnable == 1);
                alarmSettingBean.setAlarmMotionDetect(alarmMotion);
                alarmSettingBean.setRet(ret);
                // Moves the callback back to the UI thread, because the device read above runs on
                // a worker thread.
                Run.onUiAsync(new Action() {
                    @Override
                    public void call() {
                        listener.onSucceed(alarmSettingBean);
                    }
                });
            }
        });
    }

    /**
     * Writes motion detection on a background thread. A ret of 0 gives modify_success on the UI
     * thread; any other ret goes through parseRetCode.
     */
    public static void setAlarmInfo(final PlayerCore playerCore, final TAlarmMotionDetect alarmMotion, final PlayNode playNode, final IModel.ResultListener<Integer> listener) {
        Factory.runOnAsync(new Runnable() {
            @Override
            public void run() {
                int ret = (int) playerCore.CameraSetAlarmMotion(playNode.getConnParams(), alarmMotion);
                Log.e("setTAlarmMotionDetect", "通道号：" + alarmMotion.iChNo + ",灵敏度" + alarmMotion.iLevel
                        + "，开关 ：" + alarmMotion.bIfEnable + "， ret ：" + ret);
                // parseRetCode posts to the UI thread itself, so this early return needs no
                // Run.onUiAsync of its own.
                if (ret != 0) {
                    parseRetCode(ret, listener);
                    return;
                }
                Run.onUiAsync(new Action() {
                    @Override
                    public void call() {
                        listener.onSucceed(R.string.modify_success);
                    }
                });
            }
        });
    }

    /**
     * Maps device return codes to messages: -101 to -103 mean a connection failure, 2 a general
     * failure, and 141 an unsupported operation. Any other code is reported as a general failure.
     */
    private static void parseRetCode(final int ret, final IModel.ResultListener listener) {
        // Always posts the failure with Run.onUiAsync, so worker-thread callers such as
        // setAlarmInfo can call it directly. For example, -102 gives get_defence_connect_fail, 141
        // gives get_defence_not_support_op, and 5 falls to default with get_defence_fail.
        Run.onUiAsync(new Action() {
            @Override
            public void call() {
                switch (ret) {
                    case -101:
                    case -102:
                    case -103:
                        listener.onFailed(R.string.get_defence_connect_fail);
                        break;
                    case 2:
                    default:
                        listener.onFailed(R.string.get_defence_fail);
                        break;
                    case 141:
                        listener.onFailed(R.string.get_defence_not_support_op);
                        break;
                }
            }
        });
    }

    /**
     * 创建一个P2pConnectInfo对象
     */
    private static P2pConnectInfo createConnectInfo(ClientCore clientCore, PlayNode playNode) {
        // If playNode is null or the conversion returns null, the returned object keeps its
        // default fields and is still sent to alarmSettings.
        P2pConnectInfo p2pConnectInfo = new P2pConnectInfo();
        if (playNode != null) {
            TDevNodeInfor devNodeInfor = TDevNodeInfor.changeToTDevNodeInfor(playNode.getConnParams(),
                    playNode.getConnMode());

            if (devNodeInfor != null) {
                p2pConnectInfo.umid = devNodeInfor.pDevId;
                p2pConnectInfo.user = devNodeInfor.pDevUser;
                p2pConnectInfo.passwd = devNodeInfor.pDevPwd;
                p2pConnectInfo.dev_name = playNode.getName();
                p2pConnectInfo.dev_id = playNode.getDevId();
                p2pConnectInfo.channel = devNodeInfor.iChNo;
            }
        }
        return p2pConnectInfo;
    }

}
