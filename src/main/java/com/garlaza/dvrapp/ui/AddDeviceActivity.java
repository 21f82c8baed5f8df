/*
 * Form for adding a device either by P2P id (umid) or by IP address and port, together with a
 * device name, user name, password, channel count and stream type. Fields are filled by typing, by
 * a QR scan whose content is parsed as a DevConnParamBean JSON object or else used as the raw
 * umid, or by the result of SearchLocalDevActivity. The Add button builds a NodeBean for the
 * current mode and hands it to AddDevicePresenter, which reports back through addDevSucceed,
 * returning RESULT_OK and closing, or addDevFailed, leaving the form open. addMode, channel and
 * streamType are the state these steps share; initData sets the defaults of P2P, 36 channels and
 * the sub stream.
 */
package com.garlaza.dvrapp.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.base.mvp.BaseMVPActivity;
import com.common.dialog.SelectDialogView;
import com.common.widget.titleView.OnViewClickImpl;
import com.common.widget.titleView.TitleView;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.garlaza.dvrapp.R;
import com.garlaza.dvrapp.bean.DevConnParamBean;
import com.garlaza.dvrapp.bean.NodeBean;
import com.garlaza.dvrapp.mvp.contract.AddDeviceContract;
import com.garlaza.dvrapp.mvp.presenter.AddDevicePresenter;
import com.garlaza.dvrapp.utils.Factory;

/**
 * View side of the add-device MVP pair; the presenter does the adding and calls back into
 * addDevSucceed or addDevFailed.
 */
public class AddDeviceActivity extends BaseMVPActivity<AddDeviceContract.Presenter> implements AddDeviceContract.View {
    @BindView(R.id.titleView)
    TitleView titleView;
    @BindView(R.id.et_umid)
    EditText etUmid;
    @BindView(R.id.bt_scan)
    Button btScan;
    @BindView(R.id.et_uname)
    EditText etUname;
    @BindView(R.id.et_pwd)
    EditText etPwd;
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
    @BindView(R.id.tv_stream)
    TextView tvStream;
    @BindView(R.id.rb_p2p)
    RadioButton rbP2p;
    @BindView(R.id.et_ip_address)
    EditText etIpAddress;
    @BindView(R.id.et_port)
    EditText etPort;
    @BindView(R.id.rb_ip_address)
    RadioButton rbIpAddress;
    @BindView(R.id.ll_ip_port)
    LinearLayout llIpPort;
    @BindView(R.id.ll_umid)
    LinearLayout llUmid;
    @BindView(R.id.et_dev_name)
    EditText etDevName;

    /**
     * Built lazily on the first tap of the stream field and reused afterwards, so its listener is
     * attached only once.
     */
    private SelectDialogView streamDialog;
    /**
     * Values of addMode; changeAddMode switches between exactly these two.
     */
    private final int ADD_MODE_P2P = 1;
    private final int ADD_MODE_IP = 2;
    //0-主码流
    private final int STREAM_TYPE_MAIN = 0;
    //1-子码流
    private final int STREAM_TYPE_SUB = 1;
    //添加模式，1-P2P；2-IP地址
    private int addMode;
    /**
     * Channel count, one of 1, 4, 8, 9, 16, 25, 36, 64 or 128, kept equal to the number on the
     * activated channel view.
     */
    private int channel;
    //码流类型
    private int streamType;
    /**
     * Must differ from IntentIntegrator.REQUEST_CODE, because onActivityResult tells scan and
     * search results apart only by request code.
     */
    public static final int REQUEST_SEARCH_DEV = 1;

    @Override
    protected boolean isBackActivity() {
        return false;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_add_device;
    }

    /**
     * The caller receives RESULT_OK only when a device was added, from addDevSucceed.
     */
    public static void startForResult(Activity activity, int reqCode) {
        Intent intent = new Intent(activity, AddDeviceActivity.class);
        activity.startActivityForResult(intent, reqCode);
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        titleView.setOnViewClick(new OnViewClickImpl() {
            @Override
            public void OnLeftClick(View view) {
                super.OnLeftClick(view);
                finish();
            }

            // The search result comes back through onActivityResult under REQUEST_SEARCH_DEV.
            @Override
            public void OnRightClick(View view) {
                super.OnRightClick(view);
                SearchLocalDevActivity.startForResult(getActivity(), REQUEST_SEARCH_DEV);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        addMode = ADD_MODE_P2P;
        channel = 36;
        // Only the view state is set here; the channel field and the activated view must agree,
        // since both are later changed together by selectChannel.
        channel36.setActivated(true);
        streamType = STREAM_TYPE_SUB;
    }

    /**
     * 切换添加模式
     */
    private void changeAddMode() {
        // Flips the mode instead of setting it, so callers check the current mode first; the scan
        // button is shown only in P2P mode because a scan fills the umid field.
        if (addMode == ADD_MODE_P2P) {
            addMode = ADD_MODE_IP;
            llUmid.setVisibility(View.GONE);
            llIpPort.setVisibility(View.VISIBLE);
            btScan.setVisibility(View.GONE);
        } else if (addMode == ADD_MODE_IP) {
            addMode = ADD_MODE_P2P;
            llUmid.setVisibility(View.VISIBLE);
            llIpPort.setVisibility(View.GONE);
            btScan.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected AddDeviceContract.Presenter initPresenter() {
        return new AddDevicePresenter(this);
    }

    @OnClick({R.id.bt_add, R.id.bt_scan, R.id.channel_1, R.id.channel_4, R.id.channel_8, R.id.channel_9, R.id.channel_16, R.id.channel_25,
            R.id.channel_36, R.id.channel_64, R.id.channel_128, R.id.tv_stream, R.id.rb_ip_address, R.id.rb_p2p})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Each channel case sets channel, then selectChannel sets it again from the label
            // text, so a label must hold the same digits as its case, such as "36" for channel_36.
            case R.id.channel_1:
                channel = 1;
                selectChannel(R.id.channel_1);
                break;
            case R.id.channel_128:
                channel = 128;
                selectChannel(R.id.channel_128);
                break;
            case R.id.channel_16:
                channel = 16;
                selectChannel(R.id.channel_16);
                break;
            case R.id.channel_25:
                channel = 25;
                selectChannel(R.id.channel_25);
                break;
            case R.id.channel_36:
                channel = 36;
                selectChannel(R.id.channel_36);
                break;
            case R.id.channel_4:
                channel = 4;
                selectChannel(R.id.channel_4);
                break;
            case R.id.channel_64:
                channel = 64;
                selectChannel(R.id.channel_64);
                break;
            case R.id.channel_8:
                channel = 8;
                selectChannel(R.id.channel_8);
                break;
            case R.id.channel_9:
                channel = 9;
                selectChannel(R.id.channel_9);
                break;
            case R.id.bt_add:
                // The dialog stays up until the presenter calls addDevSucceed or addDevFailed,
                // both of which dismiss it.
                showProgressDialog(R.string.add_device_ing);
                NodeBean nodeBean = new NodeBean();
                String devName = etDevName.getText().toString();
                String uname = etUname.getText().toString();
                String pwd = etPwd.getText().toString();
                if (addMode == ADD_MODE_P2P) {
                    String umid = etUmid.getText().toString();
                    // The same channel count fills both channel arguments of the NodeBean factory.
                    nodeBean.createAddNodeBeanP2P(devName, uname, pwd, umid, channel, channel, streamType);
                    mPresenter.addDeviceByP2P(getActivity(), nodeBean);
                } else if (addMode == ADD_MODE_IP) {
                    String ipAddress = etIpAddress.getText().toString();
                    // Port stays 0 when the field is empty or not a number, such as "80a", and the
                    // request is still sent with port 0.
                    int port = 0;
                    try {
                        port = Integer.parseInt(etPort.getText().toString());
                    } catch (NumberFormatException e) {
                    }
                    nodeBean.createAddNodeBeanIP(devName, uname, pwd, channel, channel, streamType, ipAddress, port);
                    mPresenter.addDeviceByIP(getActivity(), nodeBean);
                }
                break;
            case R.id.bt_scan:
                // The scan result comes back through onActivityResult under
                // IntentIntegrator.REQUEST_CODE and only QR codes are accepted.
                IntentIntegrator scanIntegrator = new IntentIntegrator(getActivity());
                scanIntegrator.setCaptureActivity(CustomCaptureActivity.class);   // 如果想使用自定义的扫描，采用此句
                scanIntegrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE);
                scanIntegrator.setPrompt(""); //底部的提示文字，设为""可以置空
                scanIntegrator.setCameraId(0); //前置或者后置摄像头
                scanIntegrator.setBeepEnabled(true); //扫描成功的「哔哔」声
                scanIntegrator.setBarcodeImageEnabled(true);
                scanIntegrator.initiateScan(); //初始化扫描
                break;
            case R.id.tv_stream:
                if (streamDialog == null) {
                    streamDialog = new SelectDialogView.Builder()
                            .isAllowCancel(false)
                            .title(getString(R.string.streamtype1))
                            .selectItems(new String[]{getString(R.string.maintype),
                                    getString(R.string.subtype)})
                            .build();
                    streamDialog.addOnClickListener(new SelectDialogView.OnClickListener() {
                        @Override
                        public void onNegativeClick() {

                        }

                        @Override
                        public void onPositiveClick(int position, String text) {
                            tvStream.setText(text);
                            // Stream type is matched by the label text, not by position; text
                            // matching neither label leaves streamType unchanged.
                            if (getString(R.string.maintype).equals(text)) {
                                streamType = STREAM_TYPE_MAIN;
                            } else if (getString(R.string.subtype).equals(text)) {
                                streamType = STREAM_TYPE_SUB;
                            }
                        }
                    });
                }
                // Preselects the item whose text equals the label currently shown, so the dialog
                // opens on the current choice.
                streamDialog.setSelectStr(tvStream.getText().toString());
                streamDialog.show(getSupportFragmentManager(), TAG);
                break;
            case R.id.rb_p2p:
                // Checked first because changeAddMode toggles; tapping the already-selected mode
                // would otherwise switch away from it.
                if (addMode != ADD_MODE_P2P) {
                    changeAddMode();
                }
                break;
            case R.id.rb_ip_address:
                if (addMode != ADD_MODE_IP) {
                    changeAddMode();
                }
                break;
        }
    }

    /**
     * 选择通道
     */
    private void selectChannel(int id) {
        // Clears all nine views before activating one, so exactly one channel shows as selected.
        channel1.setActivated(false);
        channel4.setActivated(false);
        channel8.setActivated(false);
        channel9.setActivated(false);
        channel16.setActivated(false);
        channel25.setActivated(false);
        channel36.setActivated(false);
        channel64.setActivated(false);
        channel128.setActivated(false);
        TextView tv = findViewById(id);
        tv.setActivated(true);
        // The channel is parsed from the label, so a label that is not plain digits would throw
        // NumberFormatException here.
        channel = Integer.parseInt(tv.getText().toString());
    }

    /**
     * 根据通道数选中通道
     */
    private void selectChannelByValue(int channel) {
        // Values outside the nine listed counts, such as 0 from a missing intent extra or 32, fall
        // through and leave both the selection and channel unchanged.
        switch (channel) {
            case 1:
                selectChannel(R.id.channel_1);
                break;
            case 4:
                selectChannel(R.id.channel_4);
                break;
            case 8:
                selectChannel(R.id.channel_8);
                break;
            case 9:
                selectChannel(R.id.channel_9);
                break;
            case 16:
                selectChannel(R.id.channel_16);
                break;
            case 25:
                selectChannel(R.id.channel_25);
                break;
            case 36:
                selectChannel(R.id.channel_36);
                break;
            case 64:
                selectChannel(R.id.channel_64);
                break;
            case 128:
                selectChannel(R.id.channel_128);
                break;
        }

    }


    @Override
    public void addDevSucceed(int msg) {
        dismissProgressDialog();
        showToast(msg);
        // RESULT_OK tells the caller of startForResult that a device was added.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void addDevFailed(int msg) {
        dismissProgressDialog();
        // The form stays open with its input kept, so the user can correct it and tap Add again.
        showToast(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled scans and searches arrive without RESULT_OK and are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == IntentIntegrator.REQUEST_CODE) {
                IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
                if (result == null) {
                    return;
                }
                // Contents are null when the scan produced no code, so the fields are left as they
                // are.
                if (result.getContents() == null) {
                    return;
                }
                String raw = result.getContents();
                DevConnParamBean devConnParamBean;
                try {
                    // A code that is not a JSON object, such as a bare id, makes parsing throw,
                    // and the catch puts the whole text into the umid field instead.
                    devConnParamBean = Factory.getGson().fromJson(raw, DevConnParamBean.class);
                    etUmid.setText(devConnParamBean.getDev_umid());
                    etUname.setText(devConnParamBean.getDev_user());
                    etPwd.setText(devConnParamBean.getDev_passwd());
                    selectChannelByValue(devConnParamBean.getDev_ch_num());
                } catch (Exception e) {
                    etUmid.setText(raw);
                }
            } else if (requestCode == REQUEST_SEARCH_DEV) {
                // Fills both the P2P and the IP fields but leaves addMode unchanged; a missing
                // port or channel extra reads as 0, so the port field shows "0" and the channel
                // selection stays as it was.
                String umid = data.getStringExtra(SearchLocalDevActivity.UMID);
                etDevName.setText(data.getStringExtra(SearchLocalDevActivity.DEV_NAME));
                String ip = data.getStringExtra(SearchLocalDevActivity.DEV_IP);
                int port = data.getIntExtra(SearchLocalDevActivity.DEV_PORT, 0);
                int channelNum = data.getIntExtra(SearchLocalDevActivity.DEV_CH_NUM, 0);
                etUmid.setText(umid);
                etIpAddress.setText(ip);
                etPort.setText(String.valueOf(port));
                selectChannelByValue(channelNum);
            }
        }
    }
}
