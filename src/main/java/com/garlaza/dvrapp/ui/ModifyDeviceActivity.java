/*
 * Edit screen for one device. startForResult passes in a PlayNode, initArgs turns its connection
 * parameters into a TDevNodeInfor, and initWidget fills the form from both. Save copies the edits
 * back into the PlayNode, wraps it in a NodeBean and hands it to ModifyDevicePresenter.
 * modifyDevSucceed returns RESULT_OK and closes the screen; modifyDevFailed only shows a message
 * and keeps it open.
 */
package com.garlaza.dvrapp.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.Player.Source.TDevNodeInfor;
import com.common.base.mvp.BaseMVPActivity;
import com.common.dialog.SelectDialogView;
import com.common.utils.LogUtil;
import com.common.widget.titleView.OnViewClickImpl;
import com.common.widget.titleView.TitleView;
import com.garlaza.dvrapp.R;
import com.garlaza.dvrapp.bean.NodeBean;
import com.garlaza.dvrapp.mvp.contract.ModifyDeviceContract;
import com.garlaza.dvrapp.mvp.presenter.ModifyDevicePresenter;
import com.garlaza.dvrapp.play.PlayNode;

/**
 * desc   : 编辑设备
 */
public class ModifyDeviceActivity extends BaseMVPActivity<ModifyDeviceContract.Presenter>
        implements ModifyDeviceContract.View {


    @BindView(R.id.titleView)
    TitleView titleView;
    @BindView(R.id.et_umid)
    EditText etUmid;
    @BindView(R.id.ll_umid)
    LinearLayout llUmid;
    @BindView(R.id.et_ip_address)
    EditText etIp;
    @BindView(R.id.et_port)
    EditText etPort;
    @BindView(R.id.ll_ip_port)
    LinearLayout llIpPort;
    @BindView(R.id.channel_1)
    TextView channel1;
    @BindView(R.id.channel_4)
    TextView channel4;
    @BindView(R.id.channel_8)
    TextView channel8;
    @BindView(R.id.channel_9)
    TextView channel9;
    @BindView(R.id.channel_16)
    TextView channel16;
    @BindView(R.id.channel_25)
    TextView channel25;
    @BindView(R.id.channel_36)
    TextView channel36;
    @BindView(R.id.channel_64)
    TextView channel64;
    @BindView(R.id.channel_128)
    TextView channel128;
    @BindView(R.id.et_dev_name)
    EditText etDevName;
    @BindView(R.id.et_uname)
    EditText etUname;
    @BindView(R.id.rl_pwd)
    RelativeLayout rlPwd;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.rl_stream)
    RelativeLayout rlStream;
    @BindView(R.id.tv_stream)
    TextView tvStream;
    @BindView(R.id.rl_uname)
    RelativeLayout rlUname;
    @BindView(R.id.bt_save)
    Button btSave;
    /**
     * Device being edited, taken from the intent. Save writes the edits straight into this object
     * before the request is sent.
     */
    private PlayNode playNode;

    /**
     * Decoded connection parameters, used only to fill the form.
     */
    private TDevNodeInfor nodeInfo;

    public static void startForResult(Activity activity, PlayNode playNode, int requestCode) {
        Intent intent = new Intent(activity, ModifyDeviceActivity.class);
        Bundle bundle = new Bundle();
        // The node travels as a Serializable under "node", the key that initArgs reads.
        bundle.putSerializable("node", playNode);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_modify_device;
    }

    @Override
    protected boolean isBackActivity() {
        return true;
    }


    @Override
    protected boolean initArgs(@NonNull Intent intent) {
        playNode = (PlayNode) intent.getSerializableExtra("node");
        // The intent must carry the node. The credential, stream and address fields below come
        // from this decoded copy, not from playNode directly.
        nodeInfo = TDevNodeInfor.changeToTDevNodeInfor(playNode.getConnParams(), playNode.getConnMode());
        return super.initArgs(intent);
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        titleView.setOnViewClick(new OnViewClickImpl() {
            @Override
            public void OnLeftClick(View v) {
                super.OnLeftClick(v);
                finish();
            }
        });

        etDevName.setText(playNode.getName());
        initChannelSelect(playNode.getDev_ch_num());
        etPwd.setText(nodeInfo.pDevPwd);
        etUname.setText(nodeInfo.pDevUser);
        // Only the main stream updates streamType. For sub or any other value, streamType keeps
        // its default SUB. For example, a streamtype of 2 leaves the label as the layout sets it
        // and saves as sub.
        if (nodeInfo.streamtype == STREAM_TYPE_MAIN) {
            tvStream.setText(R.string.maintype);
            streamType = STREAM_TYPE_MAIN;
        } else if (nodeInfo.streamtype == STREAM_TYPE_SUB) {
            tvStream.setText(R.string.subtype);
        }
        // Cameras hide every connection and credential row, which leaves only the name, channels
        // and save editable.
        if (playNode.isCamera()) {
            llIpPort.setVisibility(View.GONE);
            llUmid.setVisibility(View.GONE);
            rlStream.setVisibility(View.GONE);
            rlUname.setVisibility(View.GONE);
            rlPwd.setVisibility(View.GONE);
        } else {
            // IP mode shows address and port and hides UMID. P2P only fills the UMID field and
            // leaves visibility as the layout defines it.
            if (nodeInfo.iConnMode == NodeBean.CONN_MODE_IP) {
                etIp.setText(nodeInfo.pAddress);
                etPort.setText(nodeInfo.devport+"");
                llIpPort.setVisibility(View.VISIBLE);
                llUmid.setVisibility(View.GONE);
            } else if (nodeInfo.iConnMode == NodeBean.CONN_MODE_P2P) {
                etUmid.setText(nodeInfo.pDevId+"");
            }
        }
    }

    /**
     * Highlights the matching channel-count option. Counts outside the nine listed, such as 2,
     * highlight none.
     */
    private void initChannelSelect(int channel) {
        switch (channel) {
            case 1:
                channel1.setActivated(true);
                break;
            case 4:
                channel4.setActivated(true);
                break;
            case 8:
                channel8.setActivated(true);
                break;
            case 9:
                channel9.setActivated(true);
                break;
            case 16:
                channel16.setActivated(true);
                break;
            case 25:
                channel25.setActivated(true);
                break;
            case 36:
                channel36.setActivated(true);
                break;
            case 64:
                channel64.setActivated(true);
                break;
            case 128:
                channel128.setActivated(true);
                break;
        }
    }


    /**
     * Built on the first tap and reused afterwards.
     */
    private SelectDialogView streamDialog;
    private final int STREAM_TYPE_MAIN = 0;
    private final int STREAM_TYPE_SUB = 1;
    /**
     * Saved as the stream number; set by initWidget or by the dialog.
     */
    private int streamType = STREAM_TYPE_SUB;

    @OnClick({R.id.tv_stream, R.id.bt_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_stream:
                if (streamDialog == null) {
                    streamDialog = new SelectDialogView.Builder()
                            .isAllowCancel(false)
                            .title(getString(R.string.streamtype1))
                            .selectItems(new String[]{getString(R.string.maintype), getString(R.string.subtype)}).build();
                    streamDialog.addOnClickListener(new SelectDialogView.OnClickListener() {
                        @Override
                        public void onPositiveClick(int position, String data) {
                            tvStream.setText(data);
                            // The choice is matched by label text, so only the two known labels
                            // change streamType.
                            if (getString(R.string.maintype).equals(data)) {
                                streamType = STREAM_TYPE_MAIN;
                            } else if (getString(R.string.subtype).equals(data)) {
                                streamType = STREAM_TYPE_SUB;
                            }
                        }

                        @Override
                        public void onNegativeClick() {

                        }
                    });
                }
                // Preselects the current label each time the dialog opens.
                streamDialog.setSelectStr(tvStream.getText().toString());
                streamDialog.show(getSupportFragmentManager(), TAG);
                break;
            case R.id.bt_save:
                showProgressDialog(R.string.modify_ing);
                // playNode is updated before the presenter answers, so a failed save still leaves
                // the edits in this object.
                NodeBean nodeBean = new NodeBean();
                playNode.setName(etDevName.getText().toString());
                playNode.setDev_user(etUname.getText().toString());
                playNode.setDev_passwd(etPwd.getText().toString());
                playNode.setDev_stream_no(streamType);
                // IP and port are written only for IP-mode nodes. A non-numeric port is printed
                // and the old port is kept.
                if (playNode.getConnMode() == NodeBean.CONN_MODE_IP) {
                    playNode.setIp(etIp.getText().toString());
                    try {
                        playNode.setPort(Integer.valueOf(etPort.getText().toString()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The NodeBean is filled from the edited playNode and sent to the presenter. Its
                // answer comes back through modifyDevSucceed or modifyDevFailed.
                nodeBean.create(playNode);
                mPresenter.modifyDevice(getActivity(), nodeBean);
                break;
        }
    }


    @Override
    protected ModifyDeviceContract.Presenter initPresenter() {
        return new ModifyDevicePresenter(this);
    }


    @Override
    public void modifyDevSucceed(int messageId) {
        dismissProgressDialog();
        showToast(messageId);
        LogUtil.e("connParam: " + playNode.getConnParams());
        // RESULT_OK tells the caller that the device changed; no data intent is returned.
        setResult(Activity.RESULT_OK);
        finish();
    }


    @Override
    public void modifyDevFailed(int messageId) {
        dismissProgressDialog();
        showToast(messageId);
    }
}
