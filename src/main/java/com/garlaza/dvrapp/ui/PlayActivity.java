/*
 * Shows live video from the cameras under one DVR node and lets the user change the grid size,
 * stream quality, audio and talk, take snapshots, and drive PTZ, switch and alarm-output controls.
 * The node arrives as an intent extra, and its children become mCameraList, which is handed to
 * PlayLayout and also indexes the per-channel audio and talk flags. currentState picks which of
 * the four function panels is visible and decides what back, rotation and stateChange do.
 * PlayLayout reports selection, page and playback changes through SelectChange, PageChangeListener
 * and StateChange, which keep currentPlayNode, the channel label and the quality button in step.
 * Device commands go through playLayout.setPTZ, AlarmModel and Factory, all aimed at
 * currentPlayNode.
 */
package com.garlaza.dvrapp.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.Player.Core.CoustomFun.Entity.CFResponse;
import com.Player.Core.PlayerCore;
import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.base.CommonActivity;
import com.common.base.mvp.IModel;
import com.common.base.mvp.IModel1;
import com.common.base.permissions.PermissionsCallbackAdapter;
import com.common.utils.LogUtil;
import com.igexin.sdk.PushManager;
import com.garlaza.dvrapp.R;
import com.garlaza.dvrapp.adapter.AlarmChannelAdapter;
import com.garlaza.dvrapp.bean.AlarmOutput;
import com.garlaza.dvrapp.bean.AlarmOutputSetting;
import com.garlaza.dvrapp.bean.AlarmSettingBean;
import com.garlaza.dvrapp.mvp.model.AlarmModel;
import com.garlaza.dvrapp.play.PlayLayout;
import com.garlaza.dvrapp.play.PlayNode;
import com.garlaza.dvrapp.play.SelectChangeListener;
import com.garlaza.dvrapp.play.Show;
import com.garlaza.dvrapp.play.StateChangeListener;
import com.garlaza.dvrapp.utils.Factory;
import com.garlaza.dvrapp.widget.CustomOperateDialog;
import com.garlaza.dvrapp.widget.ModuleView;
import com.xujiaji.happybubble.BubbleDialog;
import com.xujiaji.happybubble.BubbleLayout;
import com.xujiaji.happybubble.Util;

import java.util.ArrayList;
import java.util.List;

public class PlayActivity extends CommonActivity {

    /**
     * Panel states held in currentState. toAlarmOutputSetting, toSwitch and toPtz show
     * funcPannel2, funcPannel3 and funcPannel4, and returning to STATE_NORMAL shows funcPannel1
     * again. Back and the left title button close the screen only in STATE_NORMAL.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_ALARM_OUTPUT_SETTING = 1;
    private static final int STATE_PTZ = 2;
    private static final int STATE_SWITCH = 3;
    /**
     * The two values of currentSwitchState, which mv_switch flips between.
     */
    private static final int SWITCH_ON = 1;
    private static final int SWITCH_OFF = 0;
    /**
     * Request codes passed to checkPermissions: RC_AUDIO for the talk button, RC_SNAP for
     * snapshots.
     */
    private static final int RC_AUDIO = 256;
    private static final int RC_SNAP = 257;
    /**
     * PERMISSION_AUDIO guards talk (setPPT). PERMISSION_RECORD is the external-storage write
     * permission that snap() asks for before calling playLayout.snap().
     */
    private static final String PERMISSION_AUDIO = Manifest.permission.RECORD_AUDIO;
    private static final String PERMISSION_RECORD = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Views bound by ButterKnife from R.layout.activity_play. Each grid-size button exists three
     * times: the plain id, a _horizontal id handled by onHorizontalViewClicked, and an _alarm id
     * that forwards its click to the plain one.
     */
    @BindView(R.id.playlayout)
    PlayLayout playLayout;
    @BindView(R.id.linearLayout_vertical)
    LinearLayout linearLayout_vertical;
    @BindView(R.id.linearLayout_horizontal)
    LinearLayout linearLayout_horizontal;
    /**
     * Function panels. Each state changer shows exactly one of them and hides the other three.
     */
    @BindView(R.id.funcPannel1)
    View funcPannel1;
    @BindView(R.id.funcPannel2)
    View funcPannel2;
    @BindView(R.id.funcPannel3)
    View funcPannel3;
    @BindView(R.id.funcPannel4)
    View funcPannel4;
    @BindView(R.id.channel_16)
    ModuleView channel16;
    @BindView(R.id.channel_16_horizontal)
    ModuleView channel_16_horizontal;
    @BindView(R.id.channel_1)
    ModuleView channel1;
    @BindView(R.id.channel_1_horizontal)
    ModuleView channel_1_horizontal;
    @BindView(R.id.channel_4)
    ModuleView channel4;
    @BindView(R.id.channel_4_horizontal)
    ModuleView channel_4_horizontal;
    @BindView(R.id.channel_9)
    ModuleView channel9;
    @BindView(R.id.channel_9_horizontal)
    ModuleView channel_9_horizontal;
    @BindView(R.id.control)
    ModuleView control;
    @BindView(R.id.imagequality)
    ModuleView imagequality;
    @BindView(R.id.imagequality_horizontal)
    ModuleView imagequality_horizontal;
    @BindView(R.id.mv_switch)
    ModuleView mv_switch;
    @BindView(R.id.iv_snap)
    ImageView iv_snap;
    @BindView(R.id.iv_home)
    ImageView iv_home;
    /**
     * Alarm-panel copies of the grid buttons. Their listeners only call performClick on channel1,
     * channel4, channel9 and channel16, so the same grid change happens.
     */
    @BindView(R.id.channel_4_alarm)
    ModuleView channel_4_alarm;
    @BindView(R.id.channel_9_alarm)
    ModuleView channel_9_alarm;
    @BindView(R.id.channel_16_alarm)
    ModuleView channel_16_alarm;
    @BindView(R.id.channel_1_alarm)
    ModuleView channel_1_alarm;
    /**
     * Channel or channel range of the current page, written only by updateChannelInfo.
     */
    @BindView(R.id.tv_channel)
    TextView tv_channel;
    /**
     * Title bar, hidden in landscape and shown in portrait by configuration().
     */
    @BindView(R.id.rl_title)
    RelativeLayout rl_title;
    @BindView(R.id.tv_title)
    TextView tv_title;
    /**
     * Child nodes of mDvrNode. A position in this list is the position PlayLayout uses for a cell,
     * and the same index into mIsAudioList and mIsPPTList.
     */
    private List<PlayNode> mCameraList;
    /**
     * The popup opened last. Every popup builder overwrites it, and configuration() dismisses it,
     * so no popup stays open across a layout change.
     */
    private CustomOperateDialog dialog;
    private PlayerCore playerCore;
    /**
     * Notification toggle inside the control popup. It is looked up each time that popup opens,
     * and both alarm-setting calls write its label. Those calls are only started from that popup,
     * so the field is set by then.
     */
    private ModuleView mv_no_notification;
    /**
     * The DVR node from the intent. Its name becomes the title, and the whole node is passed on to
     * SelectTimeActivity.
     */
    private PlayNode mDvrNode;
    /**
     * One of the STATE_* values. As an int field it starts at 0, which is STATE_NORMAL.
     */
    private int currentState;
    /**
     * Target of alarm and alarm-output requests. It starts as the first camera and stays null if
     * the node has no children. SelectChange moves it to the selected cell.
     */
    private PlayNode currentPlayNode;
    /**
     * Last known alarm-push flag for currentPlayNode. getAlarmSetting reads it from the device.
     * setAlarmSetting asks for the opposite value and flips this flag only on success.
     */
    private boolean isPush;
    private int currentSwitchState;
    /**
     * One flag per camera, all false at start. mIsAudioList is written when the user toggles
     * audio, and mIsPPTList when PlayLayout reports talk state. SelectChange copies both back into
     * playLayout for the newly selected cell.
     */
    private ArrayList<Boolean> mIsAudioList;
    private ArrayList<Boolean> mIsPPTList;
    /**
     * Cells per page as last reported by stateChange. PageChangeListener uses it to label the
     * page.
     */
    private int currentOnePageNum = 16;
    /**
     * Grid size picked from the camera count in initPlayLayout. Leaving single view, or entering a
     * tool state, returns the page to this size.
     */
    private int defaultOnePageNum = 16;
    /**
     * Enable buttons of the alarm-output popup. They are found each time the popup opens so the
     * current value can be highlighted.
     */
    private View alarmOutputClose;
    private View alarmOutputOpen;
    private View alarmOutputAuto;
    private AlarmChannelAdapter alarmChannelAdapter;
    private RecyclerView alarmChannelRecycler;
    /**
     * Channel list from the last accepted alarm-output reply, and null until one arrives. Adapter
     * rows come only from this value through replaceData, so a row click can read it.
     */
    private AlarmOutput.ValueBean alarmChannelValue;

    /**
     * Opens the screen for one DVR node. The node is passed as a Serializable extra under "node",
     * the key that initArgs reads back.
     */
    public static void start(Context context, PlayNode node) {
        Intent intent = new Intent(context, PlayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("node", node);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Reads the node and sets up per-camera state before the widgets are built. There is no null
     * check, so the "node" extra must be present. Each flag list gets one false entry per camera.
     * With no cameras the lists stay empty and currentPlayNode stays null.
     */
    @Override
    protected boolean initArgs(Intent intent) {
        mDvrNode = (PlayNode) intent.getSerializableExtra("node");
        mCameraList = mDvrNode.getChildren();
        mIsAudioList = new ArrayList<>();
        mIsPPTList = new ArrayList<>();
        for (int i = 0; i < mCameraList.size(); i++) {
            // add(i, …) with i equal to the current size appends, so entry i belongs to camera i.
            mIsAudioList.add(i, false);
            mIsPPTList.add(i, false);
        }
        if (mCameraList.size() > 0) {
            currentPlayNode = mCameraList.get(0);
        }

        return super.initArgs(intent);
    }

    /**
     * Builds the player and lets the sensor choose the orientation. It then sets up PlayLayout,
     * which also applies the current orientation, and disables the grid buttons the camera count
     * cannot fill. Finally it sets the title and wires the three tool panels.
     */
    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        playerCore = new PlayerCore(getActivity());
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        initPlayLayout();

        int size = mCameraList.size();
        // Disables grid sizes larger than needed. With 3 cameras the size <= 4 branch disables 9
        // and 16 but keeps 4. With 7 only 16 is disabled. With 12 no branch matches and all stay
        // enabled. With 0 or 1 all three are disabled and only single view remains.
        if (size <= 1) {
            channel4.setImg(R.drawable.button_div4_disable);
            channel9.setImg(R.drawable.button_div9_disable);
            channel16.setImg(R.drawable.button_div16_disable);
            channel4.setEnabled(false);
            channel9.setEnabled(false);
            channel16.setEnabled(false);
        } else if (size <= 4) {
            channel9.setImg(R.drawable.button_div9_disable);
            channel16.setImg(R.drawable.button_div16_disable);
            channel9.setEnabled(false);
            channel16.setEnabled(false);
        } else if (size <= 9) {
            channel16.setImg(R.drawable.button_div16_disable);
            channel16.setEnabled(false);
        }

        // Same rule for the alarm-panel copies.
        if (size <= 1) {
            channel_4_alarm.setImg(R.drawable.button_div4_disable);
            channel_9_alarm.setImg(R.drawable.button_div9_disable);
            channel_16_alarm.setImg(R.drawable.button_div16_disable);
            channel_4_alarm.setEnabled(false);
            channel_9_alarm.setEnabled(false);
            channel_16_alarm.setEnabled(false);
        } else if (size <= 4) {
            channel_9_alarm.setImg(R.drawable.button_div9_disable);
            channel_16_alarm.setImg(R.drawable.button_div16_disable);
            channel_9_alarm.setEnabled(false);
            channel_16_alarm.setEnabled(false);
        } else if (size <= 9) {
            channel_16_alarm.setImg(R.drawable.button_div16_disable);
            channel_16_alarm.setEnabled(false);
        }

        // Same rule again for the _horizontal copies.
        if (size <= 1) {
            channel_4_horizontal.setImg(R.drawable.button_div4_disable);
            channel_9_horizontal.setImg(R.drawable.button_div9_disable);
            channel_16_horizontal.setImg(R.drawable.button_div16_disable);
            channel_4_horizontal.setEnabled(false);
            channel_9_horizontal.setEnabled(false);
            channel_16_horizontal.setEnabled(false);
        } else if (size <= 4) {
            channel_9_horizontal.setImg(R.drawable.button_div9_disable);
            channel_16_horizontal.setImg(R.drawable.button_div16_disable);
            channel_9_horizontal.setEnabled(false);
            channel_16_horizontal.setEnabled(false);
        } else if (size <= 9) {
            channel_16_horizontal.setImg(R.drawable.button_div16_disable);
            channel_16_horizontal.setEnabled(false);
        }

        // An empty or null name falls back to the live-view string.
        if (!TextUtils.isEmpty(mDvrNode.getName())) {
            tv_title.setText(mDvrNode.getName());
        } else {
            tv_title.setText(getResources().getString(R.string.main_category_live));
        }

        initAlarmOutputSettingView();
        initPTZView();
        initSwitchView();
    }

    /**
     * Wires the switch panel. up, stop and down each send one command through switchClick, which
     * cancels it with a stop after one second and does nothing unless one channel fills the page.
     * mv_switch alternates between two commands sent with commandClick, which sends no stop.
     */
    private void initSwitchView() {
        findViewById(R.id.up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchClick(9, 3);
            }
        });
        findViewById(R.id.stop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchClick(12, 3);
            }
        });
        findViewById(R.id.down).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchClick(10, 3);
            }
        });
        mv_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // currentSwitchState only records the last command that commandClick accepted. It
                // is not read back from the device, so it starts as SWITCH_OFF on every launch.
                if (currentSwitchState == SWITCH_OFF) {
                    // When more than one channel is on the page, commandClick sends nothing and
                    // returns false. Neither the state nor the icon changes, and the user gets no
                    // message.
                    boolean result = commandClick(8, 3);
                    if (result) {
                        currentSwitchState = SWITCH_ON;
                        mv_switch.setImg(R.drawable.on);
                    }
                } else {
                    boolean result = commandClick(7, 3);
                    if (result) {
                        currentSwitchState = SWITCH_OFF;
                        mv_switch.setImg(R.drawable.off);
                    }
                }
            }
        });
    }

    /**
     * Wires the PTZ pad. Through ptzTouch, each direction, iris, zoom and focus button sends its
     * command when pressed and a stop (0, 0) when released. Returning true from onTouch consumes
     * ACTION_DOWN, which is what lets the view keep receiving the matching ACTION_UP.
     */
    private void initPTZView() {
        findViewById(R.id.ib_top).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return ptzTouch(9, 3, event);
            }
        });
        findViewById(R.id.ib_left).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return ptzTouch(11, 3, event);
            }
        });
        findViewById(R.id.ib_right).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return ptzTouch(12, 3, event);
            }
        });
        findViewById(R.id.ib_bottom).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return ptzTouch(10, 3, event);
            }
        });
        findViewById(R.id.mv_iris_in).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return ptzTouch(13, 3, event);
            }
        });
        findViewById(R.id.mv_iris_out).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return ptzTouch(14, 3, event);
            }
        });
        findViewById(R.id.mv_zoom_in).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return ptzTouch(6, 3, event);
            }
        });
        findViewById(R.id.mv_zoom_out).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return ptzTouch(5, 3, event);
            }
        });
        findViewById(R.id.mv_focus_in).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return ptzTouch(7, 3, event);
            }
        });
        findViewById(R.id.mv_focus_out).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return ptzTouch(8, 3, event);
            }
        });
        // ib_set sends a single command through commandClick with no stop afterwards. The outcome
        // is only logged.
        findViewById(R.id.ib_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean result = commandClick(102, 3);
                Log.e(TAG, "NPC_D_MON_CSD_PTZ_CMD_UTC_SET: " + result);
            }
        });
    }

    /**
     * Wires the alarm-output panel. Its four grid buttons replay clicks on the main grid buttons,
     * so onViewClicked handles them. The channel list is a two-column grid, and tapping a row
     * opens a popup that writes an enable value for that channel.
     */
    private void initAlarmOutputSettingView() {
        findViewById(R.id.channel_1_alarm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                channel1.performClick();
            }
        });
        findViewById(R.id.channel_4_alarm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                channel4.performClick();
            }
        });
        findViewById(R.id.channel_9_alarm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                channel9.performClick();
            }
        });
        findViewById(R.id.channel_16_alarm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                channel16.performClick();
            }
        });

        alarmChannelRecycler = findViewById(R.id.recycler);
        // Two columns, filled row by row from top to bottom.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        alarmChannelRecycler.setLayoutManager(gridLayoutManager);
        alarmChannelAdapter = new AlarmChannelAdapter(R.layout.item_module);
        alarmChannelAdapter.bindToRecyclerView(alarmChannelRecycler);
        alarmChannelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                final BubbleLayout bubbleLayout = new BubbleLayout(getActivity());
                bubbleLayout.setBubbleColor(Color.BLACK);
                bubbleLayout.setShadowColor(Color.WHITE);
                bubbleLayout.setLookLength(Util.dpToPx(getActivity(), 20));
                bubbleLayout.setLookWidth(Util.dpToPx(getActivity(), 16));
                bubbleLayout.setBubbleRadius(Util.dpToPx(getActivity(), 6));
                // Kept in the dialog field so that configuration() dismisses this popup too.
                dialog = new CustomOperateDialog(getActivity(), R.layout.layout_alarm)
                        .setPosition(BubbleDialog.Position.TOP)
                        .setBubbleLayout(bubbleLayout)
                        .setClickedView(view);
                dialog.setClickListener(new CustomOperateDialog.OnClickCustomButtonListener() {
                    @Override
                    public void onClick(int id) {
                        // The choice maps to enable values: close sends 0, auto 1 and open 2. The
                        // adapter position is sent as the channel number, matching the lookup
                        // below that compares getChannel() with position.
                        dialog.dismiss();
                        switch (id) {
                            case R.id.mv_close2:
                                setAlarmOutputSetting(position, 0);
                                break;
                            case R.id.mv_open:
                                setAlarmOutputSetting(position, 2);
                                break;
                            case R.id.mv_auto:
                                setAlarmOutputSetting(position, 1);
                                break;
                        }
                    }
                });
                dialog.setViewClicked(R.id.mv_close2, R.id.mv_open, R.id.mv_auto);
                dialog.show();

                alarmOutputClose = dialog.findViewById(R.id.mv_close2);
                alarmOutputOpen = dialog.findViewById(R.id.mv_open);
                alarmOutputAuto = dialog.findViewById(R.id.mv_auto);

                // Highlights the channel's current value using the same 0/1/2 mapping as the
                // buttons. A value outside 0 to 2, or a position with no matching channel, leaves
                // every button unhighlighted.
                for (AlarmOutput.ValueBean.ChannelsBean channelsBean : alarmChannelValue.getChannels()) {
                    if (channelsBean.getChannel() == position) {
                        switch (channelsBean.getEnable()) {
                            case 0:
                                alarmOutputClose.setActivated(true);
                                break;
                            case 1:
                                alarmOutputAuto.setActivated(true);
                                break;
                            case 2:
                                alarmOutputOpen.setActivated(true);
                                break;
                        }
                    }
                }
            }
        });
    }

    /**
     * Hands the camera list and the three listeners to PlayLayout and picks the default grid size.
     * It then applies that size, calls startGetState, and lays the screen out for the current
     * orientation.
     */
    public void initPlayLayout() {
        playLayout.setOnSelectNumListener(new PlayLayout.OnSelectNumListener() {
            @Override
            public void setSelectPage(int channel) {

            }

            @Override
            public void defaultState() {

            }
        });
        playLayout.setPageChangeListener(new PageChangeListener());
        playLayout.setSelectChangeListener(new SelectChange());
        playLayout.setStateChangeListener(new StateChange());
        playLayout.initData(this, mCameraList, false);
        int size = mCameraList.size();
        // Grid size from the camera count: more than 9 cameras gives 16 (12 → 16), 5 to 9 gives 9,
        // and 1 to 4 gives 4. The starting value, size, survives only when there are no cameras,
        // which leaves a page size of 0. A single camera gets a four-cell page even though its 4,
        // 9 and 16 buttons are disabled.
        defaultOnePageNum = size;
        if (size > 9) {
            defaultOnePageNum = 16;
        } else if (size > 4) {
            defaultOnePageNum = 9;
        } else if (size > 1) {
            defaultOnePageNum = 4;
        } else if (size == 1) {
            defaultOnePageNum = 4;
        }
        currentOnePageNum = defaultOnePageNum;

        playLayout.setOnePageNum(currentOnePageNum);
        playLayout.startGetState();
        configuration(getResources().getConfiguration());
    }

    /**
     * Landscape copies of the grid and quality buttons, with the same effect as the matching cases
     * in onViewClicked. The grid buttons only change the page size. currentOnePageNum and the
     * channel label catch up when PlayLayout calls stateChange.
     */
    @OnClick({R.id.channel_16_horizontal, R.id.channel_1_horizontal, R.id.channel_4_horizontal, R.id.channel_9_horizontal, R.id.imagequality_horizontal})
    public void onHorizontalViewClicked(View view) {
        switch (view.getId()) {
            case R.id.channel_16_horizontal:
                playLayout.setOnePageNum(16);
                break;
            case R.id.channel_1_horizontal:
                playLayout.setOnePageNum(1);
                break;
            case R.id.channel_4_horizontal:
                playLayout.setOnePageNum(4);
                break;
            case R.id.channel_9_horizontal:
                playLayout.setOnePageNum(9);
                break;
            case R.id.imagequality_horizontal:
                final BubbleLayout bubbleLayout = new BubbleLayout(this);
                bubbleLayout.setBubbleColor(Color.BLACK);
                bubbleLayout.setShadowColor(Color.WHITE);
                bubbleLayout.setLookLength(Util.dpToPx(PlayActivity.this, 20));
                bubbleLayout.setLookWidth(Util.dpToPx(PlayActivity.this, 16));
                bubbleLayout.setBubbleRadius(Util.dpToPx(PlayActivity.this, 6));
                // Quality popup. Low sets stream type 1 and high sets 0, matching the 0-means-high
                // test in stateChange. Voice toggles audio for the selected cell and records it
                // for that channel. Mic toggles talk after the audio permission check.
                dialog = new CustomOperateDialog(getActivity(), R.layout.layout_pop)
                        .setPosition(BubbleDialog.Position.TOP)
                        .setBubbleLayout(bubbleLayout)
                        .setClickedView(view);
                dialog.setClickListener(new CustomOperateDialog.OnClickCustomButtonListener() {
                    @Override
                    public void onClick(int id) {
                        dialog.dismiss();
                        switch (id) {
                            case R.id.mv_low_quality:
                                playLayout.setMediaStreamType(1);
                                Show.toast(getActivity(), R.string.stream_change);
                                break;
                            case R.id.mv_high_quality:
                                playLayout.setMediaStreamType(0);
                                Show.toast(getActivity(), R.string.stream_change);
                                break;
                            case R.id.mv_voice_off:
                                playLayout.setAudio();
                                // Stored under the selected index so that SelectChange can restore
                                // this channel's audio when it is selected again.
                                mIsAudioList.set(playLayout.index, playLayout.getAudio());
                                break;
                            case R.id.mv_mic_off:
                                // When checkPermissions returns false, the toggle is left to the
                                // granted callback and break skips the direct call. When it
                                // returns true, talk is toggled at once. The talk flag list is not
                                // written here; isTalk records the state when PlayLayout reports
                                // it.
                                if (!checkPermissions(R.string.permissions_desc, RC_AUDIO, new PermissionsCallbackAdapter() {
                                    @Override
                                    public void onPermissionsGranted(int requestCode, List<String> perms) {
                                        playLayout.setPPT();
                                    }

                                    @Override
                                    public void onPermissionsDenied(int requestCode, List<String> perms) {
                                        ToastUtils.showShort(R.string.permissions_desc_speak);
                                    }
                                }, PERMISSION_AUDIO)) {
                                    break;
                                }
                                playLayout.setPPT();
                                break;
                        }
                    }
                });

                dialog.setViewClicked(R.id.mv_low_quality, R.id.mv_high_quality, R.id.mv_voice_off, R.id.mv_mic_off);
                dialog.show();
                // Labels show the current state each time the popup opens. The mic reads "off"
                // while isPPT() is false, and the voice label reads "on" while getAudio() is true.
                ModuleView mv_mic_off = dialog.findViewById(R.id.mv_mic_off);
                mv_mic_off.setText(!playLayout.isPPT() ? R.string.mic_off : R.string.mic_on);
                mv_mic_off.setImg(!playLayout.isPPT() ? R.drawable.button_soundclose : R.drawable.button_soundopen);
                ModuleView mv_voice_off = dialog.findViewById(R.id.mv_voice_off);
                mv_voice_off.setText(playLayout.getAudio() ? R.string.voice_on : R.string.voice_off);
                mv_voice_off.setImg(playLayout.getAudio() ? R.drawable.button_twowayon : R.drawable.button_twowayoff);
                break;
        }
    }

    /**
     * Handles the portrait controls and the title bar. left_rl behaves like back, view_search
     * opens time search for the DVR, and the grid buttons set the page size. control and
     * imagequality open popups, and right_rl takes a snapshot.
     */
    @OnClick({R.id.control, R.id.imagequality, R.id.view_search, R.id.channel_16, R.id.channel_1, R.id.left_rl, R.id.channel_9, R.id.channel_4, R.id.right_rl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_rl:
                // Back works in steps. In STATE_NORMAL it closes the screen. In a tool state with
                // one channel filling the page, the first press returns to the default grid and
                // keeps the tool panel. The next press restores funcPannel1 and STATE_NORMAL.
                if (currentState == STATE_NORMAL) {
                    finish();
                } else if (playLayout.getOnePageNums() == 1) {
                    playLayout.setOnePageNum(defaultOnePageNum);
                } else {
                    // Scrolling is turned back on here because stateChange turns it off while in
                    // STATE_PTZ.
                    playLayout.setCanScroll(true);
                    funcPannel1.setVisibility(View.VISIBLE);
                    funcPannel2.setVisibility(View.GONE);
                    funcPannel3.setVisibility(View.GONE);
                    funcPannel4.setVisibility(View.GONE);
                    currentState = STATE_NORMAL;
                }
                break;
            case R.id.view_search:
                SelectTimeActivity.start(getActivity(), mDvrNode);
                break;
            case R.id.channel_1:
                playLayout.setOnePageNum(1);
                break;
            case R.id.channel_16:
                playLayout.setOnePageNum(16);
                break;
            case R.id.channel_4:
                playLayout.setOnePageNum(4);
                break;
            case R.id.channel_9:
                playLayout.setOnePageNum(9);
                break;
            // Control popup. PTZ, alarm output, the notification toggle and switch each start one
            // tool or one request.
            case R.id.control:
                final BubbleLayout bubbleLayout = new BubbleLayout(this);
                bubbleLayout.setBubbleColor(Color.BLACK);
                bubbleLayout.setShadowColor(Color.WHITE);
                bubbleLayout.setLookLength(Util.dpToPx(PlayActivity.this, 20));
                bubbleLayout.setLookWidth(Util.dpToPx(PlayActivity.this, 16));
                bubbleLayout.setBubbleRadius(Util.dpToPx(PlayActivity.this, 6));
                dialog = new CustomOperateDialog(getActivity(), R.layout.layout_control)
                        .setPosition(BubbleDialog.Position.TOP)
                        .setBubbleLayout(bubbleLayout)
                        .setClickedView(view);
                dialog.setClickListener(new CustomOperateDialog.OnClickCustomButtonListener() {
                    @Override
                    public void onClick(int id) {
                        dialog.dismiss();
                        switch (id) {
                            case R.id.mv_ptz:
                                toPtz();
                                break;
                            case R.id.mv_alarm_output:
                                toAlarmOutputSetting();
                                break;
                            case R.id.mv_no_notification:
                                setAlarmSetting();
                                break;
                            case R.id.mv_close:
                                toSwitch();
                                break;
                        }
                    }
                });

                dialog.setViewClicked(R.id.mv_ptz, R.id.mv_alarm_output, R.id.mv_no_notification, R.id.mv_close);
                dialog.show();
                // The toggle's label and isPush come from getAlarmSetting, which runs on every
                // open. The toggle therefore asks for the opposite of the value the device last
                // reported.
                mv_no_notification = dialog.findViewById(R.id.mv_no_notification);
                getAlarmSetting();
                break;
            // Same quality popup as the imagequality_horizontal case in the landscape handler.
            case R.id.imagequality:
                final BubbleLayout bubbleLayout1 = new BubbleLayout(this);
                bubbleLayout1.setBubbleColor(Color.BLACK);
                bubbleLayout1.setShadowColor(Color.WHITE);
                bubbleLayout1.setLookLength(Util.dpToPx(PlayActivity.this, 20));
                bubbleLayout1.setLookWidth(Util.dpToPx(PlayActivity.this, 16));
                bubbleLayout1.setBubbleRadius(Util.dpToPx(PlayActivity.this, 6));
                dialog = new CustomOperateDialog(getActivity(), R.layout.layout_pop)
                        .setPosition(BubbleDialog.Position.TOP)
                        .setBubbleLayout(bubbleLayout1)
                        .setClickedView(view);
                dialog.setClickListener(new CustomOperateDialog.OnClickCustomButtonListener() {
                    @Override
                    public void onClick(int id) {
                        dialog.dismiss();
                        switch (id) {
                            case R.id.mv_low_quality:
                                playLayout.setMediaStreamType(1);
                                Show.toast(getActivity(), R.string.stream_change);
                                break;
                            case R.id.mv_high_quality:
                                playLayout.setMediaStreamType(0);
                                Show.toast(getActivity(), R.string.stream_change);
                                break;
                            case R.id.mv_voice_off:
                                playLayout.setAudio();
                                mIsAudioList.set(playLayout.index, playLayout.getAudio());
                                break;
                            case R.id.mv_mic_off:
                                if (!checkPermissions(R.string.permissions_desc, RC_AUDIO, new PermissionsCallbackAdapter() {
                                    @Override
                                    public void onPermissionsGranted(int requestCode, List<String> perms) {
                                        playLayout.setPPT();
                                    }

                                    @Override
                                    public void onPermissionsDenied(int requestCode, List<String> perms) {
                                        ToastUtils.showShort(R.string.permissions_desc_speak);
                                    }
                                }, PERMISSION_AUDIO)) {
                                    break;
                                }
                                playLayout.setPPT();
                                break;
                        }
                    }
                });

                dialog.setViewClicked(R.id.mv_low_quality, R.id.mv_high_quality, R.id.mv_voice_off, R.id.mv_mic_off);
                dialog.show();
                final ModuleView mv_mic_off = dialog.findViewById(R.id.mv_mic_off);
                mv_mic_off.setText(!playLayout.isPPT() ? R.string.mic_off : R.string.mic_on);
                mv_mic_off.setImg(!playLayout.isPPT() ? R.drawable.button_soundclose : R.drawable.button_soundopen);
                ModuleView mv_voice_off = dialog.findViewById(R.id.mv_voice_off);
                mv_voice_off.setText(playLayout.getAudio() ? R.string.voice_on : R.string.voice_off);
                mv_voice_off.setImg(playLayout.getAudio() ? R.drawable.button_twowayon : R.drawable.button_twowayoff);
                break;
            case R.id.right_rl:
                snap();
                break;
        }
    }

    /**
     * Enters the alarm-output state. It returns to the default grid, shows panel 2 and sets the
     * back icon, then fetches the channel list for currentPlayNode. Unlike PTZ and switch, it does
     * not require a playing stream.
     */
    private void toAlarmOutputSetting() {
        playLayout.setOnePageNum(defaultOnePageNum);
        try {
            funcPannel1.setVisibility(View.GONE);
            funcPannel2.setVisibility(View.VISIBLE);
            funcPannel3.setVisibility(View.GONE);
            funcPannel4.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        iv_home.setImageResource(R.drawable.ic_back);
        currentState = STATE_ALARM_OUTPUT_SETTING;
        getAlarmOutputSetting();
    }

    /**
     * Enters the PTZ state only when something is playing; otherwise it shows a toast and changes
     * nothing. The pad sends commands only once a single channel fills the page. stateChange also
     * locks page scrolling while this state is active.
     */
    private void toPtz() {
        if (!playLayout.isPlayed()) {
            Show.toast(getActivity(), R.string.noPlay);
            return;
        }
        playLayout.setOnePageNum(defaultOnePageNum);
        try {
            funcPannel1.setVisibility(View.GONE);
            funcPannel2.setVisibility(View.GONE);
            funcPannel3.setVisibility(View.GONE);
            funcPannel4.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        iv_home.setImageResource(R.drawable.ic_back);
        currentState = STATE_PTZ;
    }

    /**
     * Enters the switch state under the same playing check and shows panel 3. As with PTZ, the
     * switch buttons act only once a single channel fills the page.
     */
    private void toSwitch() {
        if (!playLayout.isPlayed()) {
            Show.toast(getActivity(), R.string.noPlay);
            return;
        }
        playLayout.setOnePageNum(defaultOnePageNum);
        try {
            funcPannel1.setVisibility(View.GONE);
            funcPannel2.setVisibility(View.GONE);
            funcPannel3.setVisibility(View.VISIBLE);
            funcPannel4.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        iv_home.setImageResource(R.drawable.ic_back);
        currentState = STATE_SWITCH;
    }

    /**
     * Ignores the onePageNum it receives and labels the page with currentOnePageNum, the value
     * stateChange last stored.
     */
    private class PageChangeListener implements PlayLayout.PageChangeListener {

        @Override
        public void pageChange(int onePageNum) {
            updateChannelInfo(playLayout.getIndex(), currentOnePageNum);
        }
    }

    /**
     * Writes the 1-based channel, or channel range, of the page that holds index. With onePageNum
     * 4 and index 10, start = 10 / 4 * 4 = 8 and end = 11, shown as 9 to 12. In single view, index
     * 2 is shown as channel 3.
     */
    private void updateChannelInfo(int index, int onePageNum) {
        int start;
        int end;
        if (onePageNum == 1) {
            start = index + 1;
            tv_channel.setText(getString(R.string.channel_, start));
        } else {
            start = index / onePageNum * onePageNum;
            end = start + onePageNum - 1;
            tv_channel.setText(getString(R.string.channel_channel_, start + 1, end + 1));
        }
    }

    /**
     * Asks the device to turn alarm push off when isPush is true and on when it is false, sending
     * this app's push SDK client id with the request. On success, isPush and the label flip. On
     * failure both stay as they were and the error id is shown.
     */
    private void setAlarmSetting() {
        showProgressDialog();
        int opcode;
        if (isPush) {
            opcode = AlarmModel.OPCODE_CLOSE;
        } else {
            opcode = AlarmModel.OPCODE_OPEN;
        }

        String cid = PushManager.getInstance().getClientid(getActivity());
        LogUtil.e("opcode: " + opcode);
        AlarmModel.setAlarmPush(opcode, currentPlayNode, cid, new IModel.ResultListener<Integer>() {
            @Override
            public void onSucceed(Integer obj) {
                dismissProgressDialog();
                toast(R.string.modify_success);
                isPush = !isPush;
                mv_no_notification.setText(isPush ? R.string.notification : R.string.no_notification);
            }

            @Override
            public void onFailed(int errorId) {
                dismissProgressDialog();
                toast(errorId);
            }
        });
    }

    /**
     * Loads the push setting for currentPlayNode. Only ret 0 updates isPush and the label. Any
     * other ret, or a failed call, leaves isPush unchanged and shows a toast.
     */
    private void getAlarmSetting() {
        showProgressDialog();
        AlarmModel.getAlarmSetting(currentPlayNode, new IModel.ResultListener<AlarmSettingBean>() {
            @Override
            public void onSucceed(AlarmSettingBean setting) {
                dismissProgressDialog();
                if (setting.getRet() == 0) {
                    mv_no_notification.setText(setting.isPush() ? R.string.notification : R.string.no_notification);
                    isPush = setting.isPush();
                } else {
                    toast(R.string.query_alarm_info_failed);
                }
            }

            @Override
            public void onFailed(int errorId) {
                dismissProgressDialog();
                toast(errorId);
            }
        });
    }

    /**
     * Sends a timed pulse: the command now, and a stop (0, 0) 1000 ms later through a Handler on
     * the calling thread's looper. The stop is sent even if the page size changed in the meantime.
     * Returns false with nothing sent when more than one channel is on the page; the callers
     * ignore the result.
     */
    private boolean switchClick(int command, int speed) {
        if (playLayout.getOnePageNums() != 1) {
            return false;
        }
        playLayout.setPTZ(command, speed);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                playLayout.setPTZ(0, 0);
            }
        }, 1000);
        return true;
    }

    /**
     * Always returns true, so the touch is consumed even when the page holds several channels and
     * nothing is sent. Only a press starts the command and only a release stops it; moves and
     * other actions are ignored.
     */
    private boolean ptzTouch(int command, int speed, MotionEvent event) {
        if (playLayout.getOnePageNums() != 1) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                playLayout.setPTZ(command, speed);
                break;
            case MotionEvent.ACTION_UP:
                playLayout.setPTZ(0, 0);
                break;
        }
        return true;
    }

    /**
     * Sends one command with no stop afterwards. Returns false and sends nothing unless one
     * channel fills the page.
     */
    private boolean commandClick(int command, int speed) {
        if (playLayout.getOnePageNums() != 1)
            return false;
        playLayout.setPTZ(command, speed);
        return true;
    }

    /**
     * Expands the selected cell to a one-channel page when something is playing; otherwise it
     * shows the no-play toast.
     */
    private void setPTZControl() {
        if (!playLayout.isPlayed()) {
            Show.toast(getActivity(), R.string.noPlay);
            return;
        }
        playLayout.setOnePageOneNum(playLayout.index);
    }

    /**
     * In landscape the status bar and title are hidden. In the normal state the horizontal bar
     * replaces the vertical one; in a tool state the active panel is hidden. Portrait reverses all
     * of this. Any open popup is dismissed on every call, including the first one from
     * initPlayLayout.
     */
    public void configuration(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //设置横向屏
            isLand = true;
            hideStateBar();
            rl_title.setVisibility(View.GONE);
            playLayout.setLand(isLand);
            if (currentState == STATE_NORMAL) {
                linearLayout_horizontal.setVisibility(View.VISIBLE);
                linearLayout_vertical.setVisibility(View.GONE);
            } else if (currentState == STATE_ALARM_OUTPUT_SETTING) {
                funcPannel2.setVisibility(View.GONE);
            } else if (currentState == STATE_SWITCH) {
                funcPannel3.setVisibility(View.GONE);
            } else if (currentState == STATE_PTZ) {
                funcPannel4.setVisibility(View.GONE);
            }
        } else {
            //设置竖屏
            isLand = false;
            showStateBar();
            rl_title.setVisibility(View.VISIBLE);
            playLayout.setLand(isLand);
            if (currentState == STATE_NORMAL) {
                linearLayout_horizontal.setVisibility(View.GONE);
                linearLayout_vertical.setVisibility(View.VISIBLE);
            } else if (currentState == STATE_ALARM_OUTPUT_SETTING) {
                funcPannel2.setVisibility(View.VISIBLE);
            } else if (currentState == STATE_SWITCH) {
                funcPannel3.setVisibility(View.VISIBLE);
            } else if (currentState == STATE_PTZ) {
                funcPannel4.setVisibility(View.VISIBLE);
            }
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Turns full screen on or off. FLAG_FULLSCREEN is set or cleared through the window
     * attributes, and FLAG_LAYOUT_NO_LIMITS through addFlags or clearFlags. The two flags always
     * change together.
     */
    public void fullScreenChange(boolean fullScreen) {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        if (!fullScreen) {
            params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            window.setAttributes(params);
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            window.setAttributes(params);
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * Takes a snapshot after the storage permission check. If checkPermissions returns true, the
     * picture is taken at once. If it returns false, the denial text shows right away and the
     * granted callback may still take the picture later. Exceptions from snap are printed, not
     * passed on.
     */
    private void snap() {
        boolean result = checkPermissions(R.string.permissions_desc, RC_SNAP, new PermissionsCallbackAdapter() {
            @Override
            public void onPermissionsGranted(int requestCode, List<String> perms) {
                try {
                    playLayout.snap();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPermissionsDenied(int requestCode, List<String> perms) {
                ToastUtils.showShort(R.string.permissions_desc_screen_shot);
            }
        }, PERMISSION_RECORD);
        if (!result) {
            ToastUtils.showShort(R.string.permissions_desc_screen_shot);
        } else {
            try {
                playLayout.snap();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * On return to the screen, PlayLayout is stopped with false and no delay, told to start
     * reporting state again, and resumed. All of this happens before the base class's onResume.
     */
    @Override
    public void onResume() {
        if (playLayout != null) {
            playLayout.stopDelayed(false, 0);
            playLayout.startGetState();
            playLayout.resume();
        }
        super.onResume();
    }

    /**
     * When the screen is no longer visible, PlayLayout is stopped with true and no delay.
     */
    @Override
    protected void onStop() {
        if (playLayout != null) {
            playLayout.stopDelayed(true, 0);
        }
        super.onStop();
    }

    /**
     * Lays the screen out again for the new orientation. It also turns talk off if it was on, so a
     * rotation always ends a talk session.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        configuration(newConfig);
        if (playLayout.isPPT()){
            playLayout.setPPT(false);
        }
    }

    /**
     * PlayLayout callbacks. Only isTalk and stateChange change any state; the others return early,
     * log, or do nothing.
     */
    class StateChange implements StateChangeListener {

        @Override
        public void isPlaying(int channelId, boolean isPlaying) {
            if (isFinishing()) {
                return;
            }
        }

        @Override
        public void showControlBtn(int channelId, boolean b) {
            Log.w(TAG + "isShow", "isShow :---->" + b);
        }

        /**
         * Records the talk state PlayLayout reports for a channel. Ids at or beyond the camera
         * count are ignored.
         */
        @Override
        public void isTalk(int channelId, boolean b) {
            if (isFinishing()) {
                return;
            }
            if (channelId < mIsPPTList.size()) {
                if (mIsPPTList.get(channelId) != b) {
                    mIsPPTList.set(channelId, b);
                }
            }
        }

        @Override
        public void isAudio(int channelId, boolean b) {
            if (isFinishing()) {
                return;
            }
        }

        @Override
        public void isMainStream(int channelId, int value) {

        }

        @Override
        public void isRecord(int channelId, boolean b) {

            if (isFinishing()) {
                return;
            }
        }

        /**
         * Called on playback changes. It locks page scrolling only in STATE_PTZ and shows the
         * current stream type on both quality buttons, with 0 as high and anything else as low. It
         * then stores the page size and labels the page. Example: channelId 5 with onePageNums 4
         * sets currentOnePageNum to 4 and shows channels 5 to 8.
         */
        @Override
        public void stateChange(int channelId, int playState, String record, String stream, int onePageNums) {
            if (isFinishing()) {
                return;
            }
            if (currentState == STATE_PTZ) {
                playLayout.setCanScroll(false);
            } else {
                playLayout.setCanScroll(true);
            }
            if (playLayout.getStreamType() == 0) {
                imagequality.setText(R.string.high_quality);
                imagequality.setImg(R.drawable.button_stream_01);
                if (imagequality_horizontal != null) {
                    imagequality_horizontal.setText(R.string.high_quality);
                    imagequality_horizontal.setImg(R.drawable.button_stream_01);
                }
            } else {
                imagequality.setText(R.string.low_quality);
                imagequality.setImg(R.drawable.button_stream_00);
                if (imagequality_horizontal != null) {
                    imagequality_horizontal.setText(R.string.low_quality);
                    imagequality_horizontal.setImg(R.drawable.button_stream_00);
                }
            }
            currentOnePageNum = onePageNums;
            updateChannelInfo(channelId, onePageNums);
        }

        @Override
        public void pageChange() {

        }
    }

    /**
     * Follows the selected cell. A position inside the camera list makes that camera the target of
     * alarm requests and restores its audio and talk flags into playLayout. Other positions change
     * nothing.
     */
    class SelectChange implements SelectChangeListener {

        @Override
        public void onSelectChange(int position) {
            if (position < mCameraList.size()) {
                currentPlayNode = mCameraList.get(position);
                playLayout.setIsAudio(mIsAudioList.get(position));
                playLayout.setIsPPT(mIsPPTList.get(position));
            }
        }
    }

    /**
     * Reads the alarm-output state of every channel. It sends operation 105 with request type 0
     * and an empty channel list over currentPlayNode's connection parameters, passing mHandler
     * along.
     */
    private void getAlarmOutputSetting() {
        LogUtil.e("getAlarmOutputSetting");
        showProgressDialog();
        AlarmOutput request = new AlarmOutput();
        request.setOperation(105);
        request.setRequest_Type(0);
        AlarmOutput.ValueBean valueBean = new AlarmOutput.ValueBean();
        valueBean.setChannels(new ArrayList<AlarmOutput.ValueBean.ChannelsBean>());
        request.setValue(valueBean);

        Factory.callCustomFuncExExHaveConnect(currentPlayNode.getConnParams(), request.toBytes(), mHandler,
                new IModel1.ResultListener<CFResponse, Integer>() {
                    @Override
                    public void onSucceed(CFResponse cfResponse) {
                        dismissProgressDialog();
                        LogUtil.e("baseReqCommand" + cfResponse.responseJson + "   " + cfResponse.ret);
                        // Only a result of 1 replaces the cached value. Otherwise any earlier
                        // value is shown again without a message, and if there is none,
                        // connect_fail is shown.
                        AlarmOutput alarmOutput = JSON.parseObject(cfResponse.responseJson, AlarmOutput.class);
                        if (alarmOutput.getResult() == 1) {
                            alarmChannelValue = alarmOutput.getValue();
                        }
                        if (alarmChannelValue == null) {
                            toast(R.string.connect_fail);
                            return;
                        }
                        if (alarmChannelRecycler != null) {
                            //给适配器设置数据
                            alarmChannelAdapter.replaceData(alarmChannelValue.getChannels());
                        }
                    }

                    @Override
                    public void onFailed(Integer integer) {
                        dismissProgressDialog();
                        toast(integer.intValue());
                    }
                });
    }

    /**
     * Writes one channel's enable value using operation 105 with request type 1. A reply whose
     * result is not 1 only closes the progress dialog, with no message and no change to the list.
     */
    private void setAlarmOutputSetting(int channel, int enable) {
        LogUtil.e("setAlarmOutputSetting");
        showProgressDialog();
        AlarmOutputSetting request = new AlarmOutputSetting();
        request.setOperation(105);
        request.setRequest_Type(1);
        AlarmOutputSetting.ValueBean valueBean = new AlarmOutputSetting.ValueBean();
        valueBean.setChannel(channel);
        valueBean.setEnable(enable);
        request.setValue(valueBean);

        // This is the same object as the field, not a copy. The new enable value is written into
        // the cached list, and the adapter refreshed, only when the reply's result is 1.
        final AlarmOutput.ValueBean cachedValue = alarmChannelValue;
        Factory.callCustomFuncExExHaveConnect(currentPlayNode.getConnParams(), request.toBytes(), mHandler,
                new IModel1.ResultListener<CFResponse, Integer>() {
                    @Override
                    public void onSucceed(CFResponse cfResponse) {
                        dismissProgressDialog();
                        LogUtil.e("baseReqCommand" + cfResponse.responseJson + "   " + cfResponse.ret);
                        AlarmOutputSetting alarmOutputSetting = JSON.parseObject(cfResponse.responseJson, AlarmOutputSetting.class);
                        if (alarmOutputSetting.getResult() == 1) {
                            // Updates the matching channel in the cached list in place instead of
                            // fetching the list again. If two rows share a channel number, both
                            // are set.
                            for (AlarmOutput.ValueBean.ChannelsBean channelsBean : cachedValue.getChannels()) {
                                if (channelsBean.getChannel() == channel) {
                                    channelsBean.setEnable(enable);
                                }
                            }
                            if (alarmChannelRecycler != null) {
                                alarmChannelValue = cachedValue;
                                //给适配器设置数据
                                alarmChannelAdapter.replaceData(alarmChannelValue.getChannels());
                                toast(R.string.modify_success);
                            }
                        }
                    }

                    @Override
                    public void onFailed(Integer integer) {
                        dismissProgressDialog();
                        toast(integer.intValue());
                    }
                });
    }

    /**
     * 隐藏底部导航栏
     */
    public static void setNavigationBar(Activity activity, int visibility) {
        // Only View.GONE does anything: it replaces the window's system UI flags with
        // SYSTEM_UI_FLAG_HIDE_NAVIGATION alone. Any other value leaves the navigation bar as it
        // is.
        View decorView = activity.getWindow().getDecorView();
        if (View.GONE == visibility) {
            //隐藏底部导航栏
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    /**
     * Same three-step back as the left title button. It closes the screen in STATE_NORMAL. In a
     * tool state it first leaves single view, then returns to the normal panels.
     */
    @Override
    public void onBackPressed() {
        if (currentState == STATE_NORMAL) {
            super.onBackPressed();
        } else if (playLayout.getOnePageNums() == 1) {
            playLayout.setOnePageNum(defaultOnePageNum);
        } else {
            playLayout.setCanScroll(true);
            funcPannel1.setVisibility(View.VISIBLE);
            funcPannel2.setVisibility(View.GONE);
            funcPannel3.setVisibility(View.GONE);
            funcPannel4.setVisibility(View.GONE);
            currentState = STATE_NORMAL;
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_play;
    }
}
