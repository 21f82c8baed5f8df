/*
 * Plays a local MP4 file through PlayerCore into an ImageView, with a speed slider, a seek bar and
 * a play/stop toggle. initArgs reads the path that start() put in the intent, and initWidget
 * builds the player, reads the file info (finishing when there is none), starts playback and wires
 * both sliders. initData starts a background thread that posts the player state once a second to
 * PlayStateHandler, which updates the button, time label and progress bar. Elapsed time lives in
 * playTime, in seconds: a one-second Timer advances it, seeking overwrites it and the handler
 * zeroes it. onStop halts the player, the timer and the polling loop, and onRestart restarts the
 * polling.
 */
package com.garlaza.dvrapp.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.Player.Core.PlayerCore;
import com.Player.Source.TMp4FileInfo;
import com.common.base.CommonActivity;
import com.common.utils.LogUtil;
import com.garlaza.dvrapp.R;

import java.util.Timer;
import java.util.TimerTask;

@Deprecated
public class VideoDetailsActivity extends CommonActivity {

    /**
     * The path travels as the "videoPath" extra, which initArgs reads back.
     */
    public static void start(Context context, String videoPath) {
        Intent intent = new Intent(context, VideoDetailsActivity.class);
        intent.putExtra("videoPath", videoPath);
        context.startActivity(intent);
    }

    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.ll_ctrl)
    LinearLayout llCtrl;
    @BindView(R.id.sb_fps)
    SeekBar sbFps;
    @BindView(R.id.tv_fps)
    TextView tvFps;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.ib_play_stop)
    ImageButton ibPlayStop;
    @BindView(R.id.sb_progress)
    SeekBar sbProgress;
    @BindView(R.id.tv_time)
    TextView tvTime;

    /**
     * Created in initWidget; until then it is null, which is why ShowStateInfoThread checks it
     * before asking for a state.
     */
    private PlayerCore player;

    private String videoPath;
    private TMp4FileInfo mp4FileInfo;

    /**
     * Written from three threads: the Timer thread, the main-thread listeners and handler, and it
     * is read by seekTask on its own thread.
     */
    private int playTime = 0;
    private Timer timer;
    /**
     * Starts as the file length in seconds, and the speed slider replaces it with frames divided
     * by speed.
     */
    private int fileTime;
    /**
     * Loop flag for ShowStateInfoThread; onStop clears it and onRestart sets it again.
     */
    private boolean isShowInfo = true;
    private PlayStateHandler playStateHandler;

    @Override
    protected boolean initArgs(Intent intent) {
        videoPath = intent.getStringExtra("videoPath");
        LogUtil.e("MP4 videoPath is " + videoPath);
        // A null or empty extra gives false.
        return !TextUtils.isEmpty(videoPath);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_video_details;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        player = new PlayerCore(this, 100);
        player.InitParam(videoPath, 0, ivPlay);
        mp4FileInfo = player.GetMp4FileInfo(videoPath);
        if (mp4FileInfo != null) {
            LogUtil.e(player.GetCurrentPlayTime() + "信息:" + "帧" + mp4FileInfo.fps + ",长度"
                    + mp4FileInfo.totaltime + ",宽" + mp4FileInfo.width + "x" + "高" + mp4FileInfo.height);
        } else {
            // A file the player can't read has nothing to show.
            finish();
            return;
        }
        // Play() runs before fileTime is set, so its Timer starts counting from playTime 0.
        Play();
        // totaltime divided by 1000, e.g. 125000 gives 125; this is the seek bar's max, so one
        // progress step is one second.
        fileTime = mp4FileInfo.totaltime / 1000;
        sbProgress.setMax(fileTime);
        sbFps.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 maps to speed 1, so the divisor below is never zero; e.g. 300 frames
                // at speed 10 gives fileTime 30.
                int speed = seekBar.getProgress() + 1;
                int fileTimeSeek = mp4FileInfo.totalframenum / speed;
                player.ControlMp4PlaySpeed(speed);
                tvFps.setText(speed + "fps");
                playTime = player.ControlMp4PlaySpeed * playTime / mp4FileInfo.totalframenum * fileTimeSeek;
                fileTime = fileTimeSeek;
                sbProgress.setMax(fileTime);
                tvTime.setText(getTime(playTime) + "/" + getTime(fileTime));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sbProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Fires for user drags and for the handler's setProgress alike, so playTime and
                // the label follow either source.
                playTime = seekBar.getProgress();
                tvTime.setText(getTime(playTime) + "/" + getTime(fileTime));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Pauses playback while the thumb is dragged; seekTask resumes it after the
                // jump.
                player.Pause();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The seek runs on a new thread, which reads the playTime stored here.
                playTime = seekBar.getProgress();
                new Thread(seekTask).start();

            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        playStateHandler = new PlayStateHandler();
        new ShowStateInfoThread().start();
    }

    @OnClick({R.id.ib_back, R.id.ib_play_stop})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.ib_play_stop:
                // From the stopped state (2), Play() reinitializes the player; otherwise IsPausing
                // picks resume or pause.
                if (player.GetPlayerState() == 2) {
                    Play();
                } else {
                    if (player.IsPausing) {
                        Play();
                    } else {
                        Pause();
                    }
                }
                break;
        }
    }

    /**
     * Passes playTime times 1000 to SetCurrentPlayTime and unscaled to SeekFilePos, then resumes
     * the playback that onStartTrackingTouch paused.
     */
    private Runnable seekTask = new Runnable() {
        @Override
        public void run() {
            player.SetCurrentPlayTime(playTime * 1000);
            LogUtil.e(playTime + "+" + player.GetCurrentPlayTime());
            player.SeekFilePos(playTime, 0);
            player.Resume();
        }
    };

    /**
     * Blocks the calling thread for 100 ms between Stop and Play; when called from the handler,
     * that is the handler's thread. Play then reinitializes the player and restarts the Timer.
     */
    public void Reconnect() {
        if (player != null) {
            Stop();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Play();
            LogUtil.e("重新连接");
        }
    }

    public void Pause() {
        // State 6 is the one the handler logs as pause, so a repeated pause is skipped.
        if (player.GetPlayerState() == 6) {
            return;
        }
        player.Pause();
        ibPlayStop.setActivated(false);
    }

    public void Play() {
        // Three paths: state 1 returns at once, state 6 resumes, and any other state reinitializes
        // from videoPath and starts a fresh Timer.
        if (player.GetPlayerState() == 1) {
            return;
        }
        if (player.GetPlayerState() == 6) {
            player.Resume();
            ibPlayStop.setActivated(true);
        } else if (player.GetPlayerState() != 1) {
            ibPlayStop.setActivated(true);
            player.InitParam(videoPath, 0, ivPlay);
            player.Play();

            // Cancelling the old Timer keeps only one ticking; two would add two seconds each
            // second.
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            timer = new Timer();
            // First tick is immediate, then one every 1000 ms; ticks while IsPausing add nothing.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (!player.IsPausing) {
                        playTime = playTime + 1;
                        LogUtil.e("playTimeSev：" + playTime);
                    }
                }
            }, 0, 1000);
        }
    }

    public void Stop() {
        // State 2 returns early, leaving any Timer running; playTime itself is not reset here, the
        // handler zeroes it once the state is neither 1 nor 6.
        if (player.GetPlayerState() == 2) {
            return;
        }
        player.Stop();
        tvTime.setText(getTime(0) + "/" + getTime(fileTime));
        ibPlayStop.setActivated(false);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        LogUtil.e("-------------停止-----------------");
    }


    /**
     * Splits seconds into hours, minutes and seconds, e.g. 3725 gives 1, 2, 5, formatted as
     * "01:02:05".
     */
    public String getTime(int second) {
        return getTime(second / 3600, second % 3600 / 60, second % 60);
    }

    /**
     * Values below 10 get a leading zero and values of 0 or less become "00"; hours of 10 or more
     * print as they are.
     */
    public String getTime(int hour, int minute, int second) {
        String h = String.valueOf(hour);
        String m = String.valueOf(minute);
        String s = String.valueOf(second);
        if (hour < 10)
            h = "0" + hour;
        if (minute < 10)
            m = "0" + m;
        if (second < 10)
            s = "0" + s;

        if (hour <= 0)
            h = "00";
        if (minute <= 0)
            m = "00";
        if (second <= 0)
            s = "00";
        return h + ":" + m + ":" + s;
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.d("Changel", "横屏" + config);
            ivPlay.setScaleType(ImageView.ScaleType.FIT_XY);
            llTitle.setVisibility(View.GONE);
            llCtrl.setVisibility(View.GONE);
            hideStateBar();
        } else {
            Log.d("Changel", "竖屏" + config);
            ivPlay.setScaleType(ImageView.ScaleType.FIT_CENTER);
            llTitle.setVisibility(View.VISIBLE);
            llCtrl.setVisibility(View.VISIBLE);
            showStateBar();
        }
    }

    @Override
    protected void onStop() {
        Stop();
        isShowInfo = false;
        // Stop() returns early in state 2 without touching the Timer, so it is cancelled here as
        // well.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop ended the polling loop; coming back starts it again.
        isShowInfo = true;
        new ShowStateInfoThread().start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Posts the current state code as msg.what once a second; while player is null it posts
     * nothing but keeps looping. It ends at its next check after isShowInfo turns false, so up to
     * a second after onStop.
     */
    class ShowStateInfoThread extends Thread {
        @Override
        public void run() {
            while (isShowInfo) {
                Message msg;
                if (player != null) {
                    int state = player.GetPlayerState();
                    msg = playStateHandler.obtainMessage();
                    msg.what = state;
                    playStateHandler.sendMessage(msg);
                }
                try {
                    sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // Reacts to the player state codes reported by PlayerCore.GetPlayerState()
    class PlayStateHandler extends Handler {
        @Override
        public void dispatchMessage(Message msg) {
            super.handleMessage(msg);
            // The poller can still post after finish(), so UI work is skipped then.
            if (isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 1: // playing
                    ibPlayStop.setActivated(true);
                    // playTime is read once so the label and the bar show the same value even if
                    // the Timer ticks meanwhile.
                    int timeNow = playTime;
                    tvTime.setText(getTime(timeNow) + "/" + getTime(fileTime));
                    sbProgress.setProgress(timeNow);
                    int timeEnd = fileTime;
                    if (msg.arg1 == 3 || msg.arg1 == -10) {
                        Reconnect();
                    }
                    // Stops at the end of the file, skipped while either value is 0, as at the
                    // start of playback.
                    if (timeNow == 0 || timeEnd == 0) {
                    } else {
                        if (timeNow >= timeEnd) {
                            Stop();
                        }
                    }
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    break;
                case 2: // stopped
                    ibPlayStop.setActivated(false);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    break;
                case -1:
                    player.Stop();
                    break;
                case -2:
                    player.Stop();
                    break;
                case -3:
                    player.Stop();
                    break;
                case -5:
                    player.Stop();
                    break;
                case -6:
                    player.Stop();
                    break;
                case 3:
                    Log.e("Reconect", "SDKError.Statue_ConnectFail");
                    ibPlayStop.setActivated(false);
                    player.Stop();
                    break;
                case -9:
                    Log.e("Reconect", "SDKError.Exception_ERRO");
                    player.Stop();
                    break;
                case -10:
                    Log.e("Reconect", "SDKError.NET_NODATA_ERROR");
                    player.Stop();
                    player.Play();
                    break;
                case -11:
                    Log.e("Reconect", "SDKError.Exception_ERROR");
                    player.Play();
                    break;
                case -15:
                    Log.e("Reconect", "SDKError.Statue_RecordFileOver");
                    player.Stop();
                    break;
                case 6:
                    Log.e("Reconect", "SDKError.Statue_PAUSE");
                    ibPlayStop.setActivated(false);
                    break;
            }
            // Any state other than playing (1) or 6 rewinds playTime and the bar to 0, so a stop
            // or error resets the display while a pause keeps the position.
            if (msg.what != 1 && msg.what != 6) {
                playTime = 0;
                sbProgress.setProgress(playTime);
            }
            // IsPausing overrides whatever the switch set on the button.
            if (player.IsPausing) {
                ibPlayStop.setActivated(false);
            }
        }
    }

}
