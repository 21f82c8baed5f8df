/*
 * Drives PlayPresenter and DefenceSettingPresenter through anonymous Views that append every
 * callback to calls as name:value, so each test waits until an expected entry appears. setUp calls
 * resetStandIn on ClientCore, PlayerCore and PlayerClient so devices, alarms and LAN entries from
 * one test do not reach the next. Devices come from PlayActivityTest.addDevice. The tests then
 * raise alarms, register a LAN device, delete a node or take a device offline, and check what each
 * presenter reports.
 */
package com.garlaza.dvrapp.mvp.presenter;

import static com.garlaza.dvrapp.ui.PlayActivityTest.addDevice;
import static com.garlaza.dvrapp.ui.PlayActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.Player.Core.PlayerClient;
import com.Player.Core.PlayerCore;
import com.Player.Source.TAlarmMotionDetect;
import com.Player.web.response.AlarmInfo;
import com.Player.web.websocket.ClientCore;
import com.garlaza.dvrapp.DeviceWorld;
import com.garlaza.dvrapp.R;
import com.garlaza.dvrapp.bean.AlarmSettingBean;
import com.garlaza.dvrapp.mvp.contract.DefenceSettingContract;
import com.garlaza.dvrapp.mvp.contract.PlayContract;
import com.garlaza.dvrapp.play.PlayNode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** PlayPresenter and DefenceSettingPresenter with a View the test hands in, over the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class LivePresentersTest {

    /** Every call a view received, as "name:value". */
    private final List<String> calls = new ArrayList<>();
    /**
     * Appended to by queryAlarmSucceed, not replaced, so a second report would raise the count
     * checked below.
     */
    private final List<AlarmInfo> alarms = new ArrayList<>();
    /**
     * The bean from the latest queryAlarmSettingSucceed, overwritten by every query.
     */
    private AlarmSettingBean setting;

    @Before
    public void setUp() {
        ClientCore.resetStandIn();
        PlayerCore.resetStandIn();
        PlayerClient.resetStandIn();
    }

    private final PlayContract.View playView = new PlayContract.View() {
        public void checkDevChNumSucceed(int n) { calls.add("chNum:" + n); }
        public void modifyDevNumSucceed(int code) { calls.add("modified:" + code); }
        public void modifyDevNumFailed(int code) { calls.add("modifyFailed:" + code); }
        public void queryAlarmSucceed(List<AlarmInfo> list) { alarms.addAll(list); calls.add("alarms"); }
        public void showToast(int id) { calls.add("toast:" + id); }
    };

    private final DefenceSettingContract.View defenceView = new DefenceSettingContract.View() {
        public void queryAlarmSettingSucceed(AlarmSettingBean bean) { setting = bean; calls.add("queried"); }
        public void queryAlarmSettingFailed(int code) { calls.add("queryFailed:" + code); }
        public void setAlarmSettingSucceed(int code) { calls.add("set:" + code); }
        public void setAlarmSettingFailed(int code) { calls.add("setFailed:" + code); }
        public void showToast(int id) { calls.add("toast:" + id); }
    };

    @Test
    public void playPresenterListsAlarmsAndChecksChannelCount() {
        PlayNode device = addDevice("UMIDX", 4, "");
        // Child index 2 of four channels; a second alarm is raised on child 0, so the query must
        // keep only this channel's alarm.
        PlayNode camera = device.getChildren().get(2);
        // Keeps the returned id to compare with the alarm_id the presenter delivers.
        String alarmId = ClientCore.getInstance().raiseAlarm(camera.getDevId(), 1);
        ClientCore.getInstance().raiseAlarm(device.getChildren().get(0).getDevId(), 1);
        PlayPresenter presenter = new PlayPresenter(playView);

        presenter.queryAlarm(camera.getDevId());
        waitFor(() -> calls.contains("alarms"));
        // Exactly one: the alarm on channel 0 is filtered out.
        assertEquals(1, alarms.size());
        assertEquals(alarmId, alarms.get(0).alarm_id);

        // A LAN entry with the device's UMID and 8 channels, while the device was added with 4;
        // checkDevChNum must report the 8.
        PlayerClient.addLanDevice("UMIDX", "DVR8", "127.0.0.20", 34567, 8);
        presenter.checkDevChNum(device);
        waitFor(() -> calls.contains("chNum:8"));

        // modifyDevNum then brings the server's channel nodes for the device up to that count.
        presenter.modifyDevNum(RuntimeEnvironment.getApplication(), device);
        waitFor(() -> calls.contains("modified:" + R.string.modify_success));
        // Counts server nodes whose parent_node_id is the device's node id: 8 after the update.
        assertEquals(8, DeviceWorld.serverNodes().stream()
                .filter(n -> device.getNodeId().equals(n.parent_node_id)).count());
    }

    @Test
    public void playPresenterReportsAFailedUpdate() {
        PlayNode device = addDevice("UMIDY", 1, "");
        // Removing the node on the server first makes the update fail, which reaches
        // modifyDevNumFailed with modify_failed.
        ClientCore.getInstance().deleteNode(device.getNodeId(), device.getIdType(), null);
        new PlayPresenter(playView).modifyDevNum(RuntimeEnvironment.getApplication(), device);
        waitFor(() -> calls.contains("modifyFailed:" + R.string.modify_failed));
    }

    @Test
    public void defencePresenterArmsMotionDetectionAndPush() {
        PlayNode camera = addDevice("UMIDD", 2, "").getChildren().get(1);
        // The same player is used for the query and the set that follow.
        PlayerCore player = new PlayerCore(RuntimeEnvironment.getApplication());
        DefenceSettingPresenter presenter = new DefenceSettingPresenter(defenceView);

        presenter.queryAlarmSetting(player, camera);
        waitFor(() -> calls.contains("queried"));
        // A newly added channel starts unarmed, without push, and with ret 0.
        assertFalse(setting.isDefence());
        assertFalse(setting.isPush());
        assertEquals(0, setting.getRet());

        TAlarmMotionDetect motion = setting.getAlarmMotionDetect();
        // The TAlarmMotionDetect from the query is changed and sent back; enable 1 and level 5
        // come back as isDefence and getSensor.
        motion.bIfEnable = 1;
        motion.iLevel = 5;
        presenter.setAlarmSetting(player, motion, camera, 1, "cid-1");
        waitFor(() -> calls.contains("set:" + R.string.modify_success));

        // Cleared so that the next wait cannot match the first query's "queried".
        calls.clear();
        // Queried through a new PlayerCore, so the values read back do not come from the first
        // player object.
        presenter.queryAlarmSetting(new PlayerCore(RuntimeEnvironment.getApplication()), camera);
        waitFor(() -> calls.contains("queried"));
        assertTrue(setting.isDefence());
        assertTrue(setting.isPush());
        assertEquals(5, setting.getSensor());
        // The camera is child index 1, and its motion record reports iChNo 2.
        assertEquals(2, setting.getAlarmMotionDetect().iChNo);
    }

    @Test
    public void defencePresenterCarriesTheDeviceErrorWhenOffline() {
        PlayNode camera = addDevice("UMIDF", 1, "").getChildren().get(0);
        // With the device offline, the query still reaches queryAlarmSettingSucceed but carries
        // RET_CONNECT_FAIL in getRet.
        ClientCore.getInstance().setDeviceOnline("UMIDF", false);
        DefenceSettingPresenter presenter = new DefenceSettingPresenter(defenceView);
        presenter.queryAlarmSetting(new PlayerCore(null), camera);
        waitFor(() -> calls.contains("queried"));
        assertEquals(PlayerCore.RET_CONNECT_FAIL, setting.getRet());

        // The server takes the push setting, but the device can't be reached for motion detection.
        presenter.setAlarmSetting(new PlayerCore(null), setting.getAlarmMotionDetect(), camera, 1, "cid-1");
        waitFor(() -> calls.contains("setFailed:" + R.string.get_defence_connect_fail));
        // The failure is the only report: no success code arrives next to it.
        assertFalse(calls.contains("set:" + R.string.modify_success));
    }
}
