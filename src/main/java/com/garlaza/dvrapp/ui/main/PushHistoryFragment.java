/*
 * Shows the alarm push history, limited to alarms from devices in DeviceModel's camera list, and
 * lets the user mark alarms as read, delete one or delete all. The first load and each pull call
 * queryAlarmList; a long press and the title's right button open confirmation dialogs that lead to
 * deleteAlarm and deleteAllAlarm. Each ClientCore call takes a Handler whose message carries the
 * response in obj, and a header code of 200 counts as success; anything else is logged or toasted
 * and leaves the rows as they were. Read state is stored in SPUtils under "alarm_id" plus the
 * alarm id.
 */
package com.garlaza.dvrapp.ui.main;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.Player.web.response.AlarmInfo;
import com.Player.web.response.ResponseCommon;
import com.Player.web.response.ResponseQueryAlarm;
import com.Player.web.websocket.ClientCore;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.base.CommonFragment;
import com.common.dialog.AlertDialogView;
import com.common.widget.titleView.OnViewClickImpl;
import com.common.widget.titleView.TitleView;
import com.garlaza.dvrapp.R;
import com.garlaza.dvrapp.adapter.AlarmAdapter;
import com.garlaza.dvrapp.bean.AlarmBean;
import com.garlaza.dvrapp.mvp.model.DeviceModel;
import com.garlaza.dvrapp.play.PlayNode;

import java.util.ArrayList;
import java.util.List;

public class PushHistoryFragment extends CommonFragment {


    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.srl)
    SwipeRefreshLayout srl;
    @BindView(R.id.tv_title)
    TitleView titleView;
    private AlarmAdapter mAdapter;
    /**
     * Raw array from the latest successful query, before the camera-list filter.
     */
    private AlarmInfo[] alarms;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_push_history;
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);

        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new AlarmAdapter(null);
        mAdapter.bindToRecyclerView(recycler);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Mark this alarm as read
                SPUtils.getInstance().put("alarm_id"+mAdapter.getData().get(position).getAlarmInfo().alarm_id,true);
                // The row data itself does not change, only the stored flag, so all rows are
                // redrawn.
                mAdapter.notifyDataSetChanged();
            }
        });

        mAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
                // The alarm is taken now: a refresh may replace the rows while the dialog is open.
                final AlarmBean alarm = mAdapter.getData().get(position);
                final AlertDialogView alertDialogView = new AlertDialogView.Builder()
                        .title(getString(R.string.delete_push_his))
                        .message(getString(R.string.sure_delete_push_his))
                        .isAllowCancel(true).isShowNegativeButton(true).build();
                alertDialogView.addOnClickListener(new AlertDialogView.OnClickListener() {
                    @Override
                    public void onPositiveClick() {
                        // Uses the alarm taken at long-press time, so the id sent is the one the
                        // user pressed even if a refresh has replaced the rows since.
                        deleteAlarm(alarm.getAlarmInfo().alarm_id);
                    }

                    @Override
                    public void onNegativeClick() {

                    }
                });
                alertDialogView.show(getChildFragmentManager(),TAG);
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                queryAlarmList();
            }
        });

        titleView.setOnViewClick(new OnViewClickImpl(){
            @Override
            public void OnRightClick(View v) {
                super.OnRightClick(v);

                final AlertDialogView alertDialogView = new AlertDialogView.Builder()
                        .title(getString(R.string.delete_all_push_his))
                        .message(getString(R.string.sure_delete_all_push_his))
                        .isAllowCancel(true).isShowNegativeButton(true).build();
                alertDialogView.addOnClickListener(new AlertDialogView.OnClickListener() {
                    @Override
                    public void onPositiveClick() {

                        deleteAllAlarm();
                    }

                    @Override
                    public void onNegativeClick() {

                    }
                });
                alertDialogView.show(getChildFragmentManager(),TAG);
            }
        });


    }

    @Override
    protected void onFirstInitData() {
        super.onFirstInitData();

        srl.measure(0,0);
        srl.setRefreshing(true);
        srl.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        queryAlarmList();

    }



    /**
     * 查询报警信息
     */
    private void queryAlarmList(){

        // new Handler() uses the looper of the calling thread, the UI thread for these calls, so
        // handleMessage may touch the views.
        ClientCore.getInstance().queryAlarmList(new Handler(){
            @Override
            public void handleMessage(Message msg) {

                // srl becomes null once the view bindings are cleared, so a reply arriving after
                // that is dropped before any view is used.
                if (srl != null){
                    srl.setRefreshing(false);
                }else {
                    return;
                }

                ResponseQueryAlarm response = (ResponseQueryAlarm) msg.obj;
                // A missing response or header is logged with msg.what and leaves the current rows
                // in place.
                if (response == null || response.h == null){
                    Log.e("queryAlarm"," 查询报警失败! error="+msg.what);

                    return;
                }

                if (response.h.e == 200){
                    if (srl == null) {
                        return;
                    }
                    if (srl.isRefreshing()) {
                        srl.setRefreshing(false);
                    }
                    alarms = response.b.alarms;

                    // Keep only alarms from devices in the current camera list
                    List<AlarmBean> alarmBeans = new ArrayList<>();
                    // Example: alarms from devices A and C with a camera list of A and B keep only
                    // A's alarms, so an alarm whose device left the list disappears on the next
                    // query.
                    final List<PlayNode> cameraList = DeviceModel.getCameraList();
                    List<String> devIds = new ArrayList<>();
                    for (PlayNode node : cameraList){
                        devIds.add(node.getDevId());
                    }
                    // Each alarm is checked against devIds by dev_id; duplicate ids in devIds do
                    // not change the result.
                    for (AlarmInfo alarm : alarms){
                        AlarmBean bean = new AlarmBean();
                        bean.setItemType(1);
                        bean.setAlarmInfo(alarm);
                        if (devIds.contains(alarm.dev_id)){
                            alarmBeans.add(bean);
                        }

                    }
                    // An empty result still replaces the rows, so old alarms are cleared while the
                    // no-data toast shows.
                    if (alarmBeans.size() < 1){
                        toast(R.string.no_data);
                    }
                    mAdapter.replaceData(alarmBeans);



                } else {
                    Log.e("queryAlarm"," 查询报警失败!code="+response.h.e);
                }
            }
        });
    }

    /**
     * 删除所有报警
     */
    private void deleteAllAlarm(){
        // The handler dismisses this dialog first, whatever the reply.
        showProgressDialog();
        ClientCore.getInstance().deleteAllAlarm(new Handler(){
            @Override
            public void handleMessage(Message msg) {

                dismissProgressDialog();
                ResponseCommon response = (ResponseCommon) msg.obj;
                if (response == null || response.h == null){
                    Log.e("deleteAllAlarm","删除所有报警信息失败! error="+msg.what);
                    // On failure every row stays in the list.
                    toast(R.string.delete_failed);
                    super.handleMessage(msg);
                    return;
                }

                if (response.h.e == 200){
                    // The adapter's list is cleared in place, which sends no change event of its
                    // own, so the redraw after it is needed.
                    mAdapter.getData().clear();
                    mAdapter.notifyDataSetChanged();
                    toast(R.string.delete_success);

                } else {
                    Log.e("deleteAllAlarm","删除所有报警信息失败!code="+response.h.e);
                    toast(R.string.delete_failed);
                }
                super.handleMessage(msg);
            }
        });

    }

    /**
     * 删除指定报警
     */
    private void deleteAlarm(final String alarmId){
        // On success the row of this alarm is removed, wherever it is by the time the reply
        // arrives.
        showProgressDialog();
        ClientCore.getInstance().deleteAlarm(alarmId, new Handler(){
            @Override
            public void handleMessage(Message msg) {

                dismissProgressDialog();
                ResponseCommon response = (ResponseCommon) msg.obj;
                if (response == null || response.h == null){
                    Log.e("deleteAllAlarm","删除报警信息失败! error="+msg.what);
                    toast(R.string.delete_failed);
                    super.handleMessage(msg);
                    return;
                }

                if (response.h.e == 200){
                    // Searches by id rather than by the pressed position; only the first match is
                    // removed, and if a refresh has already dropped the alarm nothing is removed.
                    for (int i = 0; i < mAdapter.getData().size(); i++) {
                        if (alarmId.equals(mAdapter.getData().get(i).getAlarmInfo().alarm_id)) {
                            mAdapter.remove(i);
                            break;
                        }
                    }
                    mAdapter.notifyDataSetChanged();

                } else {
                    Log.e("deleteAllAlarm","删除报警信息失败!code="+response.h.e);
                    toast(R.string.delete_failed);
                }

                super.handleMessage(msg);
            }
        });
    }




}
