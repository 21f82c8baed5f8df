/*
 * Shows the user's device tree in a pull-to-refresh list and runs the device actions from it. The
 * first load, each pull and each result for the add or modify request codes call getTreeNodeList.
 * It replaces the rows and then calls getDvrState, which asks for the online state of every node
 * that has a UMID and writes it into those rows. Tapping a row opens playback and the setting
 * button opens the modify screen. The delete button asks for confirmation, deletes the node,
 * reloads the list and closes alarm push for each child node. A scanned code is turned into a P2P
 * node and added, followed by a reload.
 */
package com.garlaza.dvrapp.ui.main;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.Player.web.response.DevState;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.base.CommonFragment;
import com.common.base.mvp.IModel;
import com.common.dialog.AlertDialogView;
import com.common.utils.LogUtil;
import com.common.widget.titleView.OnViewClickImpl;
import com.common.widget.titleView.TitleView;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.igexin.sdk.PushManager;
import com.garlaza.dvrapp.R;
import com.garlaza.dvrapp.adapter.DeviceTreeAdapter;
import com.garlaza.dvrapp.bean.DevConnParamBean;
import com.garlaza.dvrapp.bean.NodeBean;
import com.garlaza.dvrapp.mvp.model.AlarmModel;
import com.garlaza.dvrapp.mvp.model.DeviceModel;
import com.garlaza.dvrapp.play.PlayNode;
import com.garlaza.dvrapp.ui.AddDeviceActivity;
import com.garlaza.dvrapp.ui.ModifyDeviceActivity;
import com.garlaza.dvrapp.ui.PlayActivity;
import com.garlaza.dvrapp.utils.Factory;

import java.util.ArrayList;
import java.util.List;

public class DvrFragment extends CommonFragment {


    @BindView(R.id.srl)
    SwipeRefreshLayout srl;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.titleView)
    TitleView titleView;
    /**
     * Rows are PlayNode objects, and every click handler indexes getData() by adapter position, so
     * a row and its node always share one index.
     */
    private DeviceTreeAdapter mAdapter;


    @Override
    protected void initWidget(View root) {
        super.initWidget(root);

        // The right-hand title button opens the add screen under REQUEST_CODE_ADD_DEV, the code
        // onActivityResult checks before it reloads the list.
        titleView.setOnViewClick(new OnViewClickImpl() {
            @Override
            public void OnRightClick(View v) {
                super.OnRightClick(v);
                AddDeviceActivity.startForResult(getActivity(),REQUEST_CODE_ADD_DEV);

            }
        });


        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getTreeNodeList();
            }
        });

        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts without rows; getTreeNodeList fills it through replaceData once the server
        // replies.
        mAdapter = new DeviceTreeAdapter(null);
        mAdapter.bindToRecyclerView(recycler);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PlayNode playNode = mAdapter.getData().get(position);
                PlayActivity.start(getActivity(),playNode);
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                switch (view.getId()) {

                    case R.id.ib_setting:
                        PlayNode playNode = mAdapter.getData().get(position);
                        ModifyDeviceActivity.startForResult(getActivity(),playNode,REQUEST_CODE_MODIFY_DEV);
                        break;
                    case R.id.ib_delete:

                        final AlertDialogView dialogView = new AlertDialogView.Builder()
                                .title(getString(R.string.delete_dev))
                                .message(getString(R.string.confirm_delete_dev)).isAllowCancel(false)
                                .isShowNegativeButton(true)
                                .build();
                        dialogView.addOnClickListener(new AlertDialogView.OnClickListener() {
                            @Override
                            public void onPositiveClick() {
                               // The node is looked up by position only when the user confirms,
                               // and it is kept in a final local so the callback can still read
                               // its children after the list is reloaded.
                               final PlayNode node = mAdapter.getData().get(position);

                                showProgressDialog(R.string.delete_ing);

                                DeviceModel.deleteNode(node, new IModel.ResultListener<Integer>() {
                                    @Override
                                    public void onSucceed(Integer integer) {
                                        dismissProgressDialog();
                                        // The Integer that deleteNode hands back goes to toast as
                                        // an int, the same call the failure path uses for its
                                        // error code.
                                        toast(integer.intValue());
                                        getTreeNodeList();
                                        // getTreeNodeList only starts an asynchronous reload, so
                                        // node still holds its children here; each child gets its
                                        // own close request.
                                        for (PlayNode childNode : node.getChildren()){
                                            cancelAlarmPush(childNode);
                                        }
                                    }

                                    @Override
                                    public void onFailed(int errorCode) {
                                        dismissProgressDialog();
                                        toast(errorCode);
                                    }
                                });
                            }

                            @Override
                            public void onNegativeClick() {

                            }
                        });
                        dialogView.show(getFragmentManager(),TAG);


                        break;
                }
            }
        });
    }

    /**
     * Sends AlarmModel.OPCODE_CLOSE for one child node together with this device's push client id;
     * both callbacks are empty, so a failed close is never shown to the user.
     */
    private void cancelAlarmPush(PlayNode childNode) {
        // Removes the push binding for this channel
        AlarmModel.setAlarmPush(AlarmModel.OPCODE_CLOSE,childNode, PushManager.getInstance().getClientid(getActivity()), new IModel.ResultListener<Integer>() {
            @Override
            public void onSucceed(Integer integer) {
            }

            @Override
            public void onFailed(int errorCode) {

            }
        });

    }

    /**
     * Matched by onActivityResult in an else-if chain, so these must stay distinct from each other
     * and from IntentIntegrator.REQUEST_CODE, or one branch would take another's results.
     */
    public final int REQUEST_CODE_ADD_DEV = 1;
    public final int REQUEST_CODE_MODIFY_DEV = 2;


    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_dvr;
    }

    @Override
    protected void onFirstInitData() {
        super.onFirstInitData();

        // Measuring first lets the spinner show before the first layout pass; either callback of
        // getTreeNodeList stops it again.
        srl.measure(0,0);
        srl.setRefreshing(true);
        srl.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        getTreeNodeList();

    }

    /**
     * Both callbacks dismiss the progress dialog and stop the spinner, so every caller that shows
     * a dialog before this relies on it to close it. On success a null list leaves the rows as
     * they are and skips the state query, while an empty list clears them.
     */
    private void getTreeNodeList(){

        DeviceModel.getTreeNodeList(getActivity(), 1, 1, true, new IModel.ResultListener<List<PlayNode >>() {
            @Override
            public void onSucceed(List<PlayNode > playNodes) {
                dismissProgressDialog();
                if (srl.isRefreshing()){
                    srl.setRefreshing(false);
                }
                if (playNodes != null){
                    mAdapter.replaceData(playNodes);
                    // Must follow replaceData, because getDvrState reads the new rows from the
                    // adapter.
                    getDvrState();
                }
            }

            @Override
            public void onFailed(int errorCode) {
                dismissProgressDialog();
                if (srl.isRefreshing()){
                    srl.setRefreshing(false);
                }
                toast(errorCode);
            }
        });

    }

    /**
     * Matches each returned DevState to nodes by comparing dev_id with getUmid and copies its
     * state. Nodes without a UMID are never sent or matched, and nodes missing from the reply keep
     * their old state. Example: rows with UMIDs A, B and none send [A, B]; a reply holding only A
     * updates the first row alone.
     */
    private void getDvrState() {
         //获取DVR状态
        List<String> umids = new ArrayList<>();
        final List<PlayNode> nodeList = mAdapter.getData();
         for (PlayNode node : nodeList){
             if (!TextUtils.isEmpty(node.getUmid())){
                 umids.add(node.getUmid());
             }
         }
         DeviceModel.getDevState(umids, new IModel.ResultListener<List<DevState>>() {
             @Override
             public void onSucceed(List<DevState> devStates) {
                 for (int i = 0; i < devStates.size(); i++) {
                     for (PlayNode node : nodeList) {
                         if (node.getUmid() != null && node.getUmid().equals(devStates.get(i).dev_id)){
                             node.setState(devStates.get(i).state);
                         }
                     }
                 }
                 // States are changed on the row objects in place, so a full redraw is needed for
                 // them to show.
                 mAdapter.notifyDataSetChanged();
             }

             @Override
             public void onFailed(int errorCode) {
                toast(errorCode);
             }
         });
     }




    /**
     * On success, the list reload dismisses the progress dialog; a failure dismisses it here.
     */
    private void addDevice(NodeBean node) {

        // Success only starts a reload, and that reload's callbacks close the dialog that
        // onActivityResult opened.
        DeviceModel.addNodeByP2P(getActivity(), node, new IModel.ResultListener<Integer>() {
            @Override
            public void onSucceed(Integer integer) {
                getTreeNodeList();
            }

            @Override
            public void onFailed(int errorCode) {
                dismissProgressDialog();
                toast(errorCode);
            }
        });

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode is not checked, so the list is reloaded even when the add screen closed
        // without a change.
        if (requestCode == REQUEST_CODE_ADD_DEV) {
            showProgressDialog(R.string.update_dev_list_ing);
            getTreeNodeList();
        } else if (requestCode == IntentIntegrator.REQUEST_CODE) {

            // A cancelled scan gives no contents and returns before any dialog is shown.
            IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            if (scanResult == null || scanResult.getContents() == null) {
                return;
            }

            showProgressDialog(R.string.add_device_ing);

            String json = scanResult.getContents();

            try {
                // Any exception up to addDevice, parse errors included, sends the text to the
                // fallback below. Example: a scan holding a plain UMID string is not JSON, so it
                // becomes a node with that UMID and the default login.
                DevConnParamBean devConnParamBean = Factory.getGson().fromJson(json, DevConnParamBean.class);
                LogUtil.e("解析成功------devConnParamBean: "+devConnParamBean.toString());

                String umid = devConnParamBean.getDev_umid();
                NodeBean node = new NodeBean();
                // The UMID fills both the first and fourth arguments and the channel count both
                // the fifth and sixth, the same layout the fallback uses with literal values.
                node.createAddNodeBeanP2P(umid, devConnParamBean.getDev_user(), devConnParamBean.getDev_passwd(), umid, devConnParamBean.getDev_ch_num(), devConnParamBean.getDev_ch_num(), 1);

                addDevice(node);

            } catch (Exception e) {
                // Not JSON: treat the scanned text as a bare UMID
                LogUtil.e("解析失败-----umid: "+json);

                NodeBean node = new NodeBean();
                // The fallback login is user admin with an empty password and a channel count of
                // 1.
                node.createAddNodeBeanP2P(json, "admin", "", json, 1 , 1, 1);
                addDevice(node);
            }

        } else if (requestCode == REQUEST_CODE_MODIFY_DEV) {

            showProgressDialog(R.string.update_dev_list_ing);
            getTreeNodeList();
        }
    }

    public static void getDevInfo(PlayNode node) {

    }
}
