/*
 * Plays recorded video from a device node's child channels between two TDateTime bounds, with a
 * multi-pane PlayBackLayout and a SeekTimeBar. The launching screen passes the node, the time
 * range and the recording list as intent extras. initArgs reads them back, and initData then wires
 * the layout's listeners and starts playback. Speed, stop, pane-count, snapshot and backup
 * controls exist twice, once in the portrait panels and once in the landscape bar, and both sets
 * drive the same layout methods. Speed changes run SetPlayBackSpeed on a worker thread and report
 * back through speedHandler on the main thread. The static isSendSpeedControl flag keeps a second
 * speed request from starting while one is pending.
 */
package com.garlaza.dvrapp.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.Player.Source.TDateTime;
import com.blankj.utilcode.util.ToastUtils;
import com.common.base.CommonActivity;
import com.common.base.mvp.IModel;
import com.common.base.permissions.PermissionsCallbackAdapter;
import com.common.utils.LogUtil;
import com.garlaza.dvrapp.R;
import com.garlaza.dvrapp.play.DoubleClickListener;
import com.garlaza.dvrapp.play.PlayBackLayout;
import com.garlaza.dvrapp.play.PlayNode;
import com.garlaza.dvrapp.play.SeekTimeBar;
import com.garlaza.dvrapp.play.SelectChangeListener;
import com.garlaza.dvrapp.play.Show;
import com.garlaza.dvrapp.play.StateChangeListener;
import com.garlaza.dvrapp.play.StopListener;
import com.garlaza.dvrapp.play.VideoCanvasPlayBack;
import com.garlaza.dvrapp.play.VideoListResult;
import com.garlaza.dvrapp.widget.CustomOperateDialog;
import com.garlaza.dvrapp.widget.ModuleView;
import com.xujiaji.happybubble.BubbleDialog;
import com.xujiaji.happybubble.BubbleLayout;
import com.xujiaji.happybubble.Util;

import java.io.Serializable;
import java.util.List;

/**
 * initWidget and initData both read mDvrNode and mCameraList, so they rely on initArgs having
 * already filled them from the intent.
 */
public class PlayBackActivity extends CommonActivity {
    @BindView(R.id.iv_snap)
    ImageView iv_snap;
    //操作面板
    private CustomOperateDialog dialog;
    /**
     * Set only in stateChange, and only when the layout reports 1, 4, 9 or 16 panes; any other
     * count leaves the previous value.
     */
    public int onePageNum;
    /**
     * What values of speedHandler messages. A speed change sends success with arg1 set to the new
     * speed position, and failure with arg1 set to the player's error result.
     */
    private static int SPEED_HANDLER_SUCCESS = 153; /*速度消息1*/
    private static int SPEED_HANDLER_FAIL = 152;/*速度消息2*/
    /**
     * Updated when the user selects a pane whose index is inside mCameraList, and starts as the
     * first channel if any exist.
     */
    private PlayNode currentPlayNode;/*当前Node*/
    private PlayNode mDvrNode;/*设备Node*/
    private List<PlayNode> mCameraList;/*设备下所有通道Node*/
    @BindView(R.id.funcPannel1)
    ConstraintLayout funcPannel1;
    @BindView(R.id.funcPannel2)
    ConstraintLayout funcPannel2;
    private TDateTime startDateTime;
    private TDateTime endTDateTime;
    private List<VideoListResult> videoListResults;
    public static final byte PLAYING = 2;  /*播放中*/
    /**
     * Indexed by the same speed position as speedValues. Position 5 is normal speed, lower indices
     * are slower and higher ones faster.
     */
    private String[] speedTexts = {"1/32", "1/16", "1/8", "1/4", "1/2", "x1", "x2", "x4", "x8", "x16", "x32"};
    /**
     * Magnitude passed to SetPlayBackSpeed for each position. It is the same on both sides of 5,
     * so the direction comes from the sign argument (-1 slower, 1 faster, 0 normal). For example,
     * position 7 ("x4") sends (1, 2) and position 3 ("1/8") sends (-1, 2).
     */
    private int[] speedValues = {5, 4, 3, 2, 1, 0, 1, 2, 3, 4, 5};
    /**
     * Starts at 5, the "x1" entry. playSlow and playFast move it one step, and playNormal and the
     * wrap-around branches reset it to 5.
     */
    private int currentSpeedPosition = 5;
    /**
     * currentOnePageNum follows the pane count the layout last reported. defaultOnePageNum is
     * derived once from the channel count in initPlayLayout and limits which pane counts the
     * channel dialog enables.
     */
    private int currentOnePageNum = 16;
    private int defaultOnePageNum = 16;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_channel)
    TextView tv_channel;
    @BindView(R.id.view_segmentation_horizontal)
    ModuleView view_segmentation_horizontal;
    @BindView(R.id.view_segmentation)
    ModuleView viewSegmentation;
    @BindView(R.id.playbackLayout)
    PlayBackLayout playbackLayout;
    @BindView(R.id.fl_playbackLayout)
    FrameLayout fl_playbackLayout;
    @BindView(R.id.playback_function_horizontal)
    LinearLayout playback_function_horizontal;
    @BindView(R.id.view_play_pause)
    ModuleView view_play_pause;
    @BindView(R.id.view_play_pause_horizontal)
    ModuleView view_play_pause_horizontal;
    @BindView(R.id.seekTimeBar)
    SeekTimeBar seekTimeBar;
    /**
     * Static, so one flag is shared by every instance of this activity in the process. It is set
     * before a worker thread starts and cleared on the main thread when the result arrives.
     */
    private static boolean isSendSpeedControl;/*是否发送速度控制*/
    /**
     * Created while the activity is being constructed, so it is bound to the main thread's looper
     * and its callback can touch views. playSlow and playFast send their results here, and
     * playNormal posts its callbacks through it.
     */
    private Handler speedHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Runs for every message, so the progress dialog shown by playSlow or playFast is
            // closed on success and on failure.
            dismissProgressDialog();
            // 速度控制响应
            if (msg.what == SPEED_HANDLER_SUCCESS) {
                isSendSpeedControl = false;
                // arg1 carries the position the worker thread confirmed. For example, a successful
                // fast step from 5 stores 6 and shows "x2".
                currentSpeedPosition = msg.arg1;
                LogUtil.e("speedTexts[currentSpeedPosition]: " + speedTexts[currentSpeedPosition]);
                toast(getString(R.string.current_play_speed_, speedTexts[currentSpeedPosition]));
            } else if (msg.what == SPEED_HANDLER_FAIL) {
                isSendSpeedControl = false;
                Show.toast(getActivity(), R.string.speed_control_fail);
            }
            return false;
        }

    });
    @BindView(R.id.rl_title)
    RelativeLayout rl_title;
    /**
     * Mirrors the layout's isRecord callback. The backup dialog uses it to decide whether Start or
     * End is allowed.
     */
    private boolean isRecord = false;
    /**
     * Makes the first transition into playing turn audio on once. Later play/pause changes leave
     * the audio setting as the user left it.
     */
    private boolean isFirst = true;

    //跳转
    public static void start(Context context, PlayNode dvrNode, TDateTime startDateTime,TDateTime endDateTime,List<VideoListResult> videoListResults){
        // The node and both times go in a Bundle, and the list goes in directly. initArgs reads
        // all four with getSerializableExtra, so the keys must match. The list must really be
        // Serializable (an ArrayList, for example) or the cast throws.
        Intent intent = new Intent(context, PlayBackActivity.class);
        Bundle extras = new Bundle();
        extras.putSerializable("node",dvrNode);
        extras.putSerializable("startDateTime",startDateTime);
        extras.putSerializable("endTDateTime",endDateTime);
        intent.putExtra("videoListResults",(Serializable) videoListResults);
        intent.putExtras(extras);
        context.startActivity(intent);
    }

    @Override
    protected boolean initArgs(Intent intent) {
        // Each extra comes back under the key used in start. A missing key yields null here.
        startDateTime = (TDateTime) intent.getSerializableExtra("startDateTime");
        endTDateTime = (TDateTime) intent.getSerializableExtra("endTDateTime");
        videoListResults = (List<VideoListResult>) intent.getSerializableExtra("videoListResults");
        mDvrNode = (PlayNode)intent.getSerializableExtra("node");
        // mDvrNode and its children list must be non-null; an empty list leaves currentPlayNode
        // null.
        mCameraList = mDvrNode.getChildren();
        if(mCameraList.size()>0) {
            currentPlayNode = mCameraList.get(0);
        }
        return super.initArgs(intent);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_play_back;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        // Lets the sensor rotate the screen. Rotations then reach onConfigurationChanged, provided
        // the manifest declares the orientation change as handled.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        // Applies the starting orientation's panel layout once, because onConfigurationChanged
        // only fires on later rotations.
        configuration(getResources().getConfiguration());

        // Falls back to the generic playback title when the node has no name, whether it is null
        // or empty.
        if(!TextUtils.isEmpty(mDvrNode.getName())){
            tv_title.setText(mDvrNode.getName());
        }else {
            tv_title.setText(getResources().getString(R.string.play_back));
        }
    }

    /**
     * The same storage permission gates both snapshots (RC_SNAP) and backup recording (RC_RECORD);
     * only the request codes differ.
     */
    private static final String PERMISSION_RECORD = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static final int RC_RECORD = 256;
    /**
     * Single characters written after "DevStreamNo=" in each player's DeviceNo by
     * playChangeStream. STREAM_TYPE_MAIN is used for one pane and STREAM_TYPE_SUB for every other
     * pane count.
     */
    private static final String STREAM_TYPE_MAIN = "0";
    private static final String STREAM_TYPE_SUB = "1";

    private void snap(){
        // When checkPermissions returns true, the snapshot is taken right away. When it returns
        // false, the toast is shown and the adapter's callbacks handle the later grant or denial;
        // a grant also takes the snapshot. Exceptions from snap are caught so a failed capture
        // does not crash the screen.
        if (!checkPermissions(R.string.permissions_desc, RC_SNAP, new PermissionsCallbackAdapter() {
            @Override
            public void onPermissionsGranted(int requestCode, List<String> perms) {
                try {
                    playbackLayout.snap();
                } catch (Exception e ) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPermissionsDenied(int requestCode, List<String> perms) {
                ToastUtils.showShort(R.string.permissions_desc_screen_shot);
            }
        }, PERMISSION_RECORD)) {
            ToastUtils.showShort(R.string.permissions_desc_screen_shot);
        } else {
            try {
                playbackLayout.snap();
            } catch (Exception e ) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Request code for the snapshot permission, kept apart from RC_RECORD so the two requests'
     * results are told apart.
     */
    private static final int RC_SNAP = 257;

    @Override
    protected void initData() {
        super.initData();
        // Listeners and the pane count must be set on the layout before its playback data is
        // loaded; this order ensures that.
        initPlayLayout();
        initPlaybackListAndPlay(startDateTime, endTDateTime, videoListResults);
    }

    /**
     * 初始化回放
     *
     * @param startTDateTime
     * @param endTDateTime
     * @param results
     */
    public void initPlaybackListAndPlay(TDateTime startTDateTime, TDateTime endTDateTime, List<VideoListResult> results) {
        // Loading is skipped if the activity is already closing, so no player work starts for a
        // screen that is going away.
        if (isFinishing()) {
            return;
        }
        // State polling starts before initData so that the state callbacks registered in
        // initPlayLayout can report progress once playback begins.
        playbackLayout.startGetState();
        // Without a channel list, no players are set up and nothing starts playing.
        if (mCameraList != null) {
            // Playback starts only once initData reports completion. The callback re-checks the
            // layout because it can arrive later.
            playbackLayout.initData(mCameraList, startTDateTime, endTDateTime, seekTimeBar, results, new StopListener() {
                @Override
                public void complete(VideoCanvasPlayBack canvas) {
                    if(playbackLayout==null) return;
                    playbackLayout.playCurrentPage();
                }
            });
        }
    }

    private void initPlayLayout() {
        // Refreshes the channel label for the new page, using the layout's current index and the
        // pane count it last reported.
        playbackLayout.setPageChangeListener(new PlayBackLayout.PageChangeListener() {
            @Override
            public void pageChange(int total) {
                changeChannel(playbackLayout.getIndex(), currentOnePageNum);
            }
        });
        playbackLayout.setSelectChangeListener(new SelectChangeListener() {
            @Override
            public void onSelectChange(int position) {
                // Guards against a pane index beyond the channel list, for example an empty pane
                // on the last page. Selecting a valid pane also switches audio to it.
                if (position < mCameraList.size()) {
                    currentPlayNode = mCameraList.get(position);
                    playbackLayout.openAudio();
                }
            }
        });
        // A double click does not change the pane count. playChangeStream re-picks the main or sub
        // stream for the layout's current pane count and restarts all panes.
        playbackLayout.setDoubleClickListener(new DoubleClickListener() {
            @Override
            public void onDoubleClick(int index) {
                playChangeStream();
            }
        });
        playbackLayout.setStateChangeListener(new StateChangeListener() {
            @Override
            public void stateChange(int index, final int state, String time, String netSpeed, int onePageNums) {
                // 是否在销毁中
                if (PlayBackActivity.this.isFinishing()) {
                    return;
                }
                // Keeps the portrait and landscape split buttons in step with the pane count the
                // layout reports. Counts other than 1, 4, 9 and 16 leave both icons unchanged.
                if (onePageNums == 1) {
                    onePageNum = onePageNums;
                    viewSegmentation.setImg(R.drawable.button_div1);
                    viewSegmentation.setText(R.string.play_view1);
                    view_segmentation_horizontal.setImg(R.drawable.button_div1);
                    view_segmentation_horizontal.setText(R.string.play_view1);
                } else if (onePageNums == 4) {
                    onePageNum = onePageNums;
                    viewSegmentation.setImg(R.drawable.button_div4);
                    viewSegmentation.setText(R.string.play_view4);
                    view_segmentation_horizontal.setImg(R.drawable.button_div4);
                    view_segmentation_horizontal.setText(R.string.play_view4);
                } else if (onePageNums == 9) {
                    onePageNum = onePageNums;
                    viewSegmentation.setImg(R.drawable.button_div9);
                    viewSegmentation.setText(R.string.play_view9);
                    view_segmentation_horizontal.setImg(R.drawable.button_div9);
                    view_segmentation_horizontal.setText(R.string.play_view9);
                } else if (onePageNums == 16) {
                    onePageNum = onePageNums;
                    viewSegmentation.setImg(R.drawable.button_div16);
                    viewSegmentation.setText(R.string.play_view16);
                    view_segmentation_horizontal.setImg(R.drawable.button_div16);
                    view_segmentation_horizontal.setText(R.string.play_view16);
                }
                // Stored for every reported count, even ones with no matching icon, so page
                // changes label the channel range with the layout's real pane count.
                currentOnePageNum = onePageNums;
                changeChannel(index, onePageNums);
            }

            @Override
            public void isPlaying(int type, boolean isPlaying) {
                // 是否在销毁中
                if (PlayBackActivity.this.isFinishing()) {
                    return;
                }
                // Audio is enabled only on the first report of playing; isFirst is never set back
                // to true in this activity.
                if (isFirst && isPlaying) {
                    isFirst = false;
                    playbackLayout.setIsAudio(true);
                }
                // Both play/pause buttons show the action a tap would take next: Pause while
                // playing, Play otherwise.
                if (isPlaying) {
                    view_play_pause.setImg(R.drawable.button_play_pause);
                    view_play_pause.setText(R.string.pause);
                    view_play_pause_horizontal.setImg(R.drawable.button_play_pause);
                    view_play_pause_horizontal.setText(R.string.pause);
                } else {
                    view_play_pause.setImg(R.drawable.button_play_playing);
                    view_play_pause.setText(R.string.play);
                    view_play_pause_horizontal.setImg(R.drawable.button_play_playing);
                    view_play_pause_horizontal.setText(R.string.play);
                }

            }

            @Override
            public void isMainStream(int type, int stream) {
                //是否主码流
                Log.i("handleMessage", "stream" + stream);

            }

            @Override
            public void pageChange() {

            }

            @Override
            public void isRecord(int type, boolean b) {
                // Records the layout's recording state so the backup dialog's Start and End
                // buttons can refuse the wrong action.
                isRecord = b;

            }

            @Override
            public void isAudio(int type, boolean b) {

            }

            @Override
            public void isTalk(int type, boolean b) {

            }

            @Override
            public void showControlBtn(int type, boolean isPlaying) {


            }
        });
        // The layout gets the channel list first; the pane count is then chosen from how many
        // channels there are.
        playbackLayout.initData(getActivity(), mCameraList, false);
        // Rounds the channel count up to a supported grid. For example, 3 channels give 4, 6 give
        // 9 and 12 give 16, and a single channel still gets 4. An empty list leaves 0.
        defaultOnePageNum = mCameraList.size();
        if (defaultOnePageNum > 9) {
            defaultOnePageNum = 16;
        } else if (defaultOnePageNum > 4) {
            defaultOnePageNum = 9;
        } else if (defaultOnePageNum > 1) {
            defaultOnePageNum = 4;
        } else if (defaultOnePageNum == 1) {
            defaultOnePageNum = 4;
        }
        currentOnePageNum = defaultOnePageNum;
        // Both the remembered count and the layout start at the same value, so the first label and
        // the dialog limits agree.
        playbackLayout.setOnePageNum(defaultOnePageNum);
    }

    @OnClick({R.id.view_timeline, R.id.view_segmentation, R.id.view_stop, R.id.view_play_fast, R.id.view_play_slow, R.id.view_backup,  R.id.iv_close_funcPannel2, R.id.left_rl, R.id.right_rl, R.id.view_play_pause})
    public void onViewClicked(View view) {
        BubbleLayout bubbleLayout;
        // Handles the portrait controls and the title bar's back and snapshot areas; landscape
        // controls go to onHorizontalViewClicked.
        switch (view.getId()) {
            case R.id.right_rl:
                snap();
                break;
            case R.id.left_rl:
                finish();
                break;
            case R.id.view_timeline:
                // In landscape, funcPannel1 is removed from layout with GONE. In portrait,
                // INVISIBLE keeps its space so the panel shown in its place does not shift the
                // video area.
                if (isLand) {
                    funcPannel1.setVisibility(View.GONE);
                } else {
                    funcPannel1.setVisibility(View.INVISIBLE);
                }
                playback_function_horizontal.setVisibility(View.GONE);
                funcPannel2.setVisibility(View.VISIBLE);
                break;
            case R.id.view_backup:
                // Builds a black bubble with a white shadow, and its pointer anchored to the
                // tapped view, for the backup dialog.
                bubbleLayout = new BubbleLayout(this);
                bubbleLayout.setBubbleColor(Color.BLACK);
                bubbleLayout.setShadowColor(Color.WHITE);
                bubbleLayout.setLookLength(Util.dpToPx(this, 20));
                bubbleLayout.setLookWidth(Util.dpToPx(this, 16));
                bubbleLayout.setBubbleRadius(Util.dpToPx(this, 6));
                final CustomOperateDialog backupDialog = new CustomOperateDialog(getActivity(), R.layout.layout_backup).setPosition(BubbleDialog.Position.TOP).setBubbleLayout(bubbleLayout)
                        .setClickedView(view);
                backupDialog.setClickListener(new CustomOperateDialog.OnClickCustomButtonListener() {
                    @Override
                    public void onClick(final int id) {
                        // Every Start or End tap passes through the storage permission check
                        // before dealOnClick runs, either right away or from the grant callback.
                        if (!checkPermissions(R.string.permissions_desc, RC_RECORD, new PermissionsCallbackAdapter() {
                            @Override
                            public void onPermissionsGranted(int requestCode, List<String> perms) {
                                dealOnClick(id);
                            }

                            @Override
                            public void onPermissionsDenied(int requestCode, List<String> perms) {
                                ToastUtils.showShort(R.string.permissions_desc_record);
                            }
                        }, PERMISSION_RECORD)) {
                            ToastUtils.showShort(R.string.permissions_desc_record);
                        } else {
                            dealOnClick(id);
                        }
                    }

                    private void dealOnClick(int id) {
                        switch (id) {
                            case R.id.view_start:
                                // Start is refused while recording. Otherwise record() is called
                                // and the dialog closes; if record throws, the dialog stays open.
                                if(isRecord){
                                    toast(R.string.recording);
                                }else {
                                    try {
                                        playbackLayout.record();
                                        backupDialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            // End calls the same record() method as Start, so the two buttons
                            // differ only in the isRecord check that comes before it.
                            case R.id.view_end:
                                if(isRecord){
                                    try {
                                        playbackLayout.record();
                                        backupDialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }else {
                                    toast(R.string.please_start_record);
                                }
                                break;
                        }
                    }
                });
                // Only these two ids trigger the click listener set above.
                backupDialog.setViewClicked(R.id.view_start, R.id.view_end);
                backupDialog.show();
                break;
            case R.id.iv_close_funcPannel2:
                funcPannel2.setVisibility(View.GONE);
                if (isLand) {
                    playback_function_horizontal.setVisibility(View.VISIBLE);
                } else {
                    funcPannel1.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.view_segmentation:
                bubbleLayout = new BubbleLayout(this);
                bubbleLayout.setBubbleColor(Color.BLACK);
                bubbleLayout.setShadowColor(Color.WHITE);
                bubbleLayout.setLookLength(Util.dpToPx(this, 20));
                bubbleLayout.setLookWidth(Util.dpToPx(this, 16));
                bubbleLayout.setBubbleRadius(Util.dpToPx(this, 6));
                // The new dialog is kept in the field so configuration() can dismiss it if the
                // screen rotates while it is open.
                dialog = new CustomOperateDialog(getActivity(), R.layout.layout_channel).setPosition(BubbleDialog.Position.TOP).setBubbleLayout(bubbleLayout)
                        .setClickedView(view);
                dialog.setClickListener(new CustomOperateDialog.OnClickCustomButtonListener() {
                    @Override
                    public void onClick(int id) {
                        // The dialog closes before the pane count changes. playChangeStream then
                        // stops every pane and restarts it on the stream type for the new count.
                        dialog.dismiss();
                        switch (id) {
                            case R.id.channel_1:
                                playbackLayout.setOnePageNum(1);
                                playChangeStream();
                                break;
                            case R.id.channel_4:
                                playbackLayout.setOnePageNum(4);
                                playChangeStream();
                                break;
                            case R.id.channel_9:
                                playbackLayout.setOnePageNum(9);
                                playChangeStream();
                                break;
                            case R.id.channel_16:
                                playbackLayout.setOnePageNum(16);
                                playChangeStream();
                                break;
                        }
                    }
                });
                dialog.setViewClicked(R.id.channel_1, R.id.channel_4, R.id.channel_9, R.id.channel_16);
                dialog.show();
                ModuleView four = dialog.findViewById(R.id.channel_4);
                ModuleView nine = dialog.findViewById(R.id.channel_9);
                ModuleView sixteen = dialog.findViewById(R.id.channel_16);
                // Disables pane counts larger than defaultOnePageNum. With 4 only 1 and 4 stay
                // enabled, and with 9 the 16 option is disabled. The first branch is reached only
                // with an empty channel list, because a single channel already maps to 4.
                if (defaultOnePageNum <= 1) {
                    four.setImg(R.drawable.button_div4_disable);
                    nine.setImg(R.drawable.button_div9_disable);
                    sixteen.setImg(R.drawable.button_div16_disable);
                    four.setEnabled(false);
                    nine.setEnabled(false);
                    sixteen.setEnabled(false);
                } else if (defaultOnePageNum <= 4) {
                    nine.setImg(R.drawable.button_div9_disable);
                    sixteen.setImg(R.drawable.button_div16_disable);
                    nine.setEnabled(false);
                    sixteen.setEnabled(false);
                } else if (defaultOnePageNum <= 9) {
                    sixteen.setImg(R.drawable.button_div16_disable);
                    sixteen.setEnabled(false);
                }
                break;
            case R.id.view_play_slow:
                playSlow();
                break;
            case R.id.view_stop:
                playStop();
                break;
            case R.id.view_play_pause:
                // Shows the current pane's video before toggling, because playStop leaves it GONE.
                playbackLayout.canvas[playbackLayout.getIndex()].setVideoVisibility(View.VISIBLE);
                playbackLayout.playAndPause();
                break;
            case R.id.view_play_fast:
                playFast();
                break;
        }
    }


    /**
     * Mirrors onViewClicked for the landscape bar. It has no back or snapshot cases, and its
     * play/pause also restarts a pane that has reached the end of its recording.
     */
    @OnClick({R.id.view_timeline_horizontal, R.id.view_segmentation_horizontal, R.id.view_stop_horizontal, R.id.view_play_fast_horizontal, R.id.view_play_slow_horizontal, R.id.view_backup_horizontal, R.id.view_play_pause_horizontal })
    public void onHorizontalViewClicked(View view){
        BubbleLayout bubbleLayout;
        switch (view.getId()) {
            case R.id.view_timeline_horizontal:
                if (isLand) {
                    funcPannel1.setVisibility(View.GONE);
                } else {
                    funcPannel1.setVisibility(View.INVISIBLE);
                }
                playback_function_horizontal.setVisibility(View.GONE);
                funcPannel2.setVisibility(View.VISIBLE);
                break;
            case R.id.view_backup_horizontal:
                bubbleLayout = new BubbleLayout(this);
                bubbleLayout.setBubbleColor(Color.BLACK);
                bubbleLayout.setShadowColor(Color.WHITE);
                bubbleLayout.setLookLength(Util.dpToPx(this, 20));
                bubbleLayout.setLookWidth(Util.dpToPx(this, 16));
                bubbleLayout.setBubbleRadius(Util.dpToPx(this, 6));
                // Same backup flow as the portrait button, with the same permission gate and the
                // same isRecord checks.
                final CustomOperateDialog backupDialog = new CustomOperateDialog(getActivity(), R.layout.layout_backup).setPosition(BubbleDialog.Position.TOP).setBubbleLayout(bubbleLayout)
                        .setClickedView(view);
                backupDialog.setClickListener(new CustomOperateDialog.OnClickCustomButtonListener() {
                    @Override
                    public void onClick(final int id) {
                        if (!checkPermissions(R.string.permissions_desc, RC_RECORD, new PermissionsCallbackAdapter() {
                            @Override
                            public void onPermissionsGranted(int requestCode, List<String> perms) {
                                dealOnClick(id);
                            }

                            @Override
                            public void onPermissionsDenied(int requestCode, List<String> perms) {
                                ToastUtils.showShort(R.string.permissions_desc_record);
                            }
                        }, PERMISSION_RECORD)) {
                            ToastUtils.showShort(R.string.permissions_desc_record);
                        } else {
                            dealOnClick(id);
                        }
                    }

                    private void dealOnClick(int id) {
                        switch (id) {
                            case R.id.view_start:
                                if(isRecord){
                                    toast(R.string.recording);
                                }else {
                                    try {
                                        playbackLayout.record();
                                        backupDialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            case R.id.view_end:
                                if(isRecord){
                                    try {
                                        playbackLayout.record();
                                        backupDialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }else {
                                    toast(R.string.please_start_record);
                                }
                                break;
                        }
                    }
                });
                backupDialog.setViewClicked(R.id.view_start, R.id.view_end);
                backupDialog.show();
                break;
            case R.id.iv_close_funcPannel2:
                funcPannel2.setVisibility(View.GONE);
                if (isLand) {
                    playback_function_horizontal.setVisibility(View.VISIBLE);
                } else {
                    funcPannel1.setVisibility(View.VISIBLE);
                }
                break;
            // Same channel dialog as in portrait. It is also stored in the field so a rotation
            // dismisses it.
            case R.id.view_segmentation_horizontal:
                bubbleLayout = new BubbleLayout(this);
                bubbleLayout.setBubbleColor(Color.BLACK);
                bubbleLayout.setShadowColor(Color.WHITE);
                bubbleLayout.setLookLength(Util.dpToPx(this, 20));
                bubbleLayout.setLookWidth(Util.dpToPx(this, 16));
                bubbleLayout.setBubbleRadius(Util.dpToPx(this, 6));
                dialog = new CustomOperateDialog(getActivity(), R.layout.layout_channel).setPosition(BubbleDialog.Position.TOP).setBubbleLayout(bubbleLayout)
                        .setClickedView(view);
                dialog.setClickListener(new CustomOperateDialog.OnClickCustomButtonListener() {
                    @Override
                    public void onClick(int id) {
                        dialog.dismiss();
                        switch (id) {
                            case R.id.channel_1:
                                playbackLayout.setOnePageNum(1);
                                playChangeStream();
                                break;
                            case R.id.channel_4:
                                playbackLayout.setOnePageNum(4);
                                playChangeStream();
                                break;
                            case R.id.channel_9:
                                playbackLayout.setOnePageNum(9);
                                playChangeStream();
                                break;
                            case R.id.channel_16:
                                playbackLayout.setOnePageNum(16);
                                playChangeStream();
                                break;
                        }
                    }
                });
                dialog.setViewClicked(R.id.channel_1, R.id.channel_4, R.id.channel_9, R.id.channel_16);
                dialog.show();
                ModuleView four = dialog.findViewById(R.id.channel_4);
                ModuleView nine = dialog.findViewById(R.id.channel_9);
                ModuleView sixteen = dialog.findViewById(R.id.channel_16);
                if (defaultOnePageNum <= 1) {
                    four.setImg(R.drawable.button_div4_disable);
                    nine.setImg(R.drawable.button_div9_disable);
                    sixteen.setImg(R.drawable.button_div16_disable);
                    four.setEnabled(false);
                    nine.setEnabled(false);
                    sixteen.setEnabled(false);
                } else if (defaultOnePageNum <= 4) {
                    nine.setImg(R.drawable.button_div9_disable);
                    sixteen.setImg(R.drawable.button_div16_disable);
                    nine.setEnabled(false);
                    sixteen.setEnabled(false);
                } else if (defaultOnePageNum <= 9) {
                    sixteen.setImg(R.drawable.button_div16_disable);
                    sixteen.setEnabled(false);
                }
                break;
            case R.id.view_stop_horizontal:
                playStop();
                break;
            case R.id.view_play_slow_horizontal:
                playSlow();
                break;
            case R.id.view_play_pause_horizontal:
                // 状态4时重新设置回放时间并从头播放
                if (playbackLayout.canvas[playbackLayout.getIndex()].getState() == VideoCanvasPlayBack.STATE_OVER) {
                    // Resets the pane's time range to the activity's original bounds, then starts
                    // that pane again from the beginning.
                    playbackLayout.canvas[playbackLayout.getIndex()].initPlayBackTime(startDateTime, endTDateTime);
                    playbackLayout.canvas[playbackLayout.getIndex()].setVideoVisibility(View.VISIBLE);
                    playbackLayout.playBack(playbackLayout.getIndex());
                } else {
                    // playStop hides the current video, so show it again as the portrait button does.
                    playbackLayout.canvas[playbackLayout.getIndex()].setVideoVisibility(View.VISIBLE);
                    playbackLayout.playAndPause();
                }
                break;
            case R.id.view_play_fast_horizontal:
                playFast();
                break;
        }
    }

    private void playStop(){
        // The stop button first resets the speed to normal. Whether that reset succeeds or fails,
        // it then toggles play/pause and hides the current pane's video. Nothing happens while
        // another speed request is pending, and only a toast appears if the current pane is not
        // playing.
        playNormal(speedHandler, new IModel.ResultListener() {
            @Override
            public void onSucceed(Object data) {
                dismissProgressDialog();
                //停止播放按钮点击事件
                playbackLayout.playAndPause();
                // Hiding the video leaves an empty pane; the play/pause handlers make it visible
                // again.
                playbackLayout.canvas[playbackLayout.getIndex()].setVideoVisibility(View.GONE);
            }

            @Override
            public void onFailed(int code) {
                dismissProgressDialog();
                ToastUtils.showShort(code);
                //停止播放按钮点击事件
                playbackLayout.playAndPause();
                playbackLayout.canvas[playbackLayout.getIndex()].setVideoVisibility(View.GONE);
            }
        });
    }

    private void playChangeStream(){
        showProgressDialog();
        // Work on the players waits until StopAll delivers a message to this handler, which was
        // created on the main thread, so stream ids are changed only after playback has stopped.
        playbackLayout.StopAll(new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                for (VideoCanvasPlayBack canvas : playbackLayout.canvas) {
                    try {
                        // Panes with no DeviceNo are skipped. Each pane has its own try block, so
                        // a failure on one pane does not stop the rest from being updated.
                        if (!TextUtils.isEmpty(canvas.player.DeviceNo)) {
                            LogUtil.e("oldDeviceNo: " + canvas.player.DeviceNo);
                            StringBuilder deviceNoBuilder = new StringBuilder(canvas.player.DeviceNo);
                            // Offset 12 is the length of "DevStreamNo=", so exactly the one
                            // character after it is replaced. For example, "...DevStreamNo=0..."
                            // becomes "...DevStreamNo=1..." when more than one pane is shown.
                            deviceNoBuilder.replace(canvas.player.DeviceNo.indexOf("DevStreamNo=") + 12, canvas.player.DeviceNo.indexOf("DevStreamNo=") + 13, playbackLayout.getOnePageNums() == 1 ? STREAM_TYPE_MAIN : STREAM_TYPE_SUB);
                            String newDeviceNo = deviceNoBuilder.toString();
                            LogUtil.e("newDeviceNo: " + newDeviceNo);
                            canvas.player.DeviceNo = newDeviceNo;
                            // Each rewritten pane is reset to the activity's full time range, so
                            // playback restarts from the start bound rather than the position it
                            // had reached.
                            canvas.initPlayBackTime(startDateTime, endTDateTime);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                // Restarts every page's panes, then closes the progress dialog opened at the start
                // of playChangeStream.
                playbackLayout.playAllPage();
                dismissProgressDialog();
            }
        });
    }

    /**
     * 恢复正常速度(1/1)
     *
     * @param handler
     * @param resultListener
     */
    private void playNormal(final Handler handler, final IModel.ResultListener resultListener) {
        // Only the current pane's player state is checked against PLAYING, but the speed change
        // below is applied to every canvas.
        if (playbackLayout.canvas[playbackLayout.index].player.PlayCoreGetCameraPlayerState() == PLAYING) {
            if (!isSendSpeedControl) {
                showProgressDialog();
                isSendSpeedControl = true;
                // SetPlayBackSpeed runs off the main thread. The handler's posted runnables then
                // clear the busy flag and call the listener on the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The position is set to normal before the result is known, and goes back
                        // to the previous one if the call fails.
                        final int previousSpeedPosition = currentSpeedPosition;
                        currentSpeedPosition = 5;
                        int result = -1;
                        // result ends up holding the return value of the last canvas in the array,
                        // and only that value picks success or failure.
                        for (VideoCanvasPlayBack canvas : playbackLayout.canvas) {
                            result = canvas.player.SetPlayBackSpeed(0, speedValues[5]);
                        }
                        Log.i("frame kind->", "control success");
                        Log.i("play back speed->", "" + result);
                        // Zero means success. Any other value restores the previous position and
                        // reports speed_control_fail through onFailed.
                        if (result == 0) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    isSendSpeedControl = false;
                                    currentSpeedPosition = 5;
                                    if (resultListener != null) {
                                        resultListener.onSucceed(null);
                                    }
                                }
                            });
                        } else {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    isSendSpeedControl = false;
                                    currentSpeedPosition = previousSpeedPosition;
                                    if (resultListener != null) {
                                        resultListener.onFailed(R.string.speed_control_fail);
                                    }
                                }
                            });
                        }
                    }
                }).start();
            }
        } else {
            Show.toast(getActivity(), R.string.wait_for_play);
        }
    }

    private void playSlow(){
        // One step slower. From position 0 ("1/32") a further press resets to normal on the
        // calling thread instead of going lower.
        if (playbackLayout.canvas[playbackLayout.index].player.PlayCoreGetCameraPlayerState() == PLAYING) {
            if (!isSendSpeedControl) {
                showProgressDialog();
                // The busy flag is set only on the threaded path; the wrap-around branch below
                // finishes synchronously.
                if (currentSpeedPosition > 0) {
                    isSendSpeedControl = true;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Message msg = new Message();
                            int result = -1;
                            // The position moves before the call is made, and on failure it is
                            // moved back. For example, from 6 ("x2") it becomes 5 and sends (1,
                            // 0); from 5 it becomes 4 and sends (-1, 1) for "1/2".
                            currentSpeedPosition--;
                            if (currentSpeedPosition >= 5) {
                                for (VideoCanvasPlayBack canvas : playbackLayout.canvas) {
                                    result = canvas.player.SetPlayBackSpeed(1, speedValues[currentSpeedPosition]);
                                }
                                Log.i("frame kind->", "control success");
                            } else {
                                for (VideoCanvasPlayBack canvas : playbackLayout.canvas) {
                                    result = canvas.player.SetPlayBackSpeed(-1, speedValues[currentSpeedPosition]);
                                }
                            }
                            Log.i("play back speed->", "" + result);
                            if (result == 0) {
                                msg.what = SPEED_HANDLER_SUCCESS;
                                msg.arg1 = currentSpeedPosition;
                            } else {
                                // Undoes the early decrement so the stored position still matches
                                // the speed the players kept.
                                currentSpeedPosition++;
                                msg.what = SPEED_HANDLER_FAIL;
                                msg.arg1 = result;
                            }
                            speedHandler.sendMessage(msg);
                        }
                    }).start();
                } else {
                    // Resets every canvas to normal speed and reports through speedHandler, which
                    // also closes the progress dialog shown above.
                    Message msg = new Message();
                    int result = -1;
                    for (VideoCanvasPlayBack canvas : playbackLayout.canvas) {
                        result = canvas.player.SetPlayBackSpeed(0, speedValues[5]);
                    }
                    if (result == 0) {
                        currentSpeedPosition = 5;
                        msg.what = SPEED_HANDLER_SUCCESS;
                        msg.arg1 = currentSpeedPosition;
                    } else {
                        msg.what = SPEED_HANDLER_FAIL;
                        msg.arg1 = result;
                    }
                    speedHandler.sendMessage(msg);
                }
            }
        } else {
            Show.toast(getActivity(), R.string.wait_for_play);
        }
    }

    private void playFast(){
        if (playbackLayout.canvas[playbackLayout.index].player.PlayCoreGetCameraPlayerState() == PLAYING) {
            if (!isSendSpeedControl) {
                showProgressDialog();
                // Steps faster until the last entry ("x32", index 10); a press at the last entry
                // wraps back to normal below.
                if (currentSpeedPosition < speedValues.length - 1) {
                    isSendSpeedControl = true;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Message msg = new Message();
                            int result = -1;
                            // Mirrors playSlow. For example, from 4 ("1/2") it becomes 5 and sends
                            // (1, 0), and from 5 it becomes 6 and sends (1, 1) for "x2".
                            currentSpeedPosition++;
                            if (currentSpeedPosition >= 5) {
                                for (VideoCanvasPlayBack canvas : playbackLayout.canvas) {
                                    result = canvas.player.SetPlayBackSpeed(1, speedValues[currentSpeedPosition]);
                                }
                            } else {
                                for (VideoCanvasPlayBack canvas : playbackLayout.canvas) {
                                    result = canvas.player.SetPlayBackSpeed(-1, speedValues[currentSpeedPosition]);
                                }
                            }
                            if (result == 0) {
                                msg.what = SPEED_HANDLER_SUCCESS;
                                msg.arg1 = currentSpeedPosition;
                            } else {
                                // Restores the previous position after a failed call, so the next
                                // press starts from the speed actually in effect.
                                currentSpeedPosition--;
                                msg.what = SPEED_HANDLER_FAIL;
                                msg.arg1 = result;
                            }
                            speedHandler.sendMessage(msg);
                        }
                    }).start();
                } else {
                    // At the fastest setting, a further press sets normal speed on every canvas
                    // and position 5, the same as the slow end does.
                    Message msg = new Message();
                    int result = -1;
                    for (VideoCanvasPlayBack canvas : playbackLayout.canvas) {
                        result = canvas.player.SetPlayBackSpeed(0, speedValues[5]);
                    }
                    if (result == 0) {
                        currentSpeedPosition = 5;
                        msg.what = SPEED_HANDLER_SUCCESS;
                        msg.arg1 = currentSpeedPosition;
                    } else {
                        msg.what = SPEED_HANDLER_FAIL;
                        msg.arg1 = result;
                    }
                    speedHandler.sendMessage(msg);
                }
            }
        } else {
            Show.toast(getActivity(), R.string.wait_for_play);
        }
    }

    @Override
    protected void onPause() {
        // 停止视频
        if (playbackLayout != null) {
            // Going to the background passes true with a 5000 ms delay to stopDelayed, rather than
            // stopping at once.
            playbackLayout.stopDelayed(true, 5 * 1000);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (playbackLayout != null) {
            // On destroy, stopDelayed is called with a zero delay.
            playbackLayout.stopDelayed(true, 0);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        Log.i("ActivityFragment", TAG + "--->onResume");
        if (playbackLayout != null) {
            // On return, stopDelayed is called with false before state polling restarts, so the
            // state listeners resume updating the buttons.
            playbackLayout.stopDelayed(false, 0);
            playbackLayout.startGetState();
        }
        super.onResume();
    }

    /**
     * The index is zero-based. With one pane the label shows a single channel: idx 5 gives "6".
     * Otherwise it shows the whole page: idx 5 with 4 per page gives page 1, so "5"–"8". The upper
     * bound is the page end and is not limited to the channel count.
     */
    private void changeChannel(int idx, int onePageNum) {
        if (onePageNum == 1) {
            tv_channel.setText(getString(R.string.channel_, idx + 1));
        } else {
            // Integer division gives the zero-based page, and the label runs from that page's
            // first to its last pane number.
            int page = idx / onePageNum;
            tv_channel.setText(getString(R.string.channel_channel_, onePageNum * page+1, onePageNum * page + onePageNum - 1 + 1));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        configuration(newConfig);
    }

    public void configuration(Configuration configuration){
        // Landscape hides the title and status bar and shows the horizontal bar, unless the
        // timeline panel (funcPannel2) is open, in which case that panel stays.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLand = true;
            hideStateBar();
            rl_title.setVisibility(View.GONE);
            playbackLayout.setLand(isLand);
            // The horizontal bar and funcPannel2 are never shown together; the timeline handlers
            // hide the bar when they open the panel.
            if (funcPannel2.getVisibility() == View.GONE) {
                playback_function_horizontal.setVisibility(View.VISIBLE);
            }
            funcPannel1.setVisibility(View.GONE);
        } else {
            isLand = false;

            showStateBar();
            rl_title.setVisibility(View.VISIBLE);
            playbackLayout.setLand(isLand);
            // In portrait, funcPannel1 is shown only when the timeline panel is closed; otherwise
            // it is INVISIBLE so it keeps its space under the open panel.
            if (funcPannel2.getVisibility() == View.GONE) {
                funcPannel1.setVisibility(View.VISIBLE);
                playback_function_horizontal.setVisibility(View.GONE);
            } else {
                funcPannel1.setVisibility(View.INVISIBLE);
            }
        }
        // A channel dialog left open is closed on every orientation change. It is still null on
        // the first call, which comes from initWidget.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
