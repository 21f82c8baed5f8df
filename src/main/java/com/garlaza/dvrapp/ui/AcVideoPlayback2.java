/*
 * Plays one video file, whose path arrives as the "fileName" intent extra, on a SurfaceView with a
 * play/pause button, a seek bar and an elapsed/total time label. Each time the surface is created
 * the player is reset, loaded, prepared and moved to the saved position; when the surface is
 * destroyed that position is saved and the player is stopped. A TickThread posts a message about
 * once a second while the volatile ticking flag is true, and the main-thread handler copies the
 * player position into the seek bar and label unless the user is dragging. isPaused decides
 * whether a freshly prepared player starts by itself, and changeVideoSize resizes the surface on
 * video size reports and orientation changes.
 */
package com.garlaza.dvrapp.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garlaza.dvrapp.R;

public class AcVideoPlayback2 extends Activity {

    private MediaPlayer mediaPlayer;
    private SurfaceView sv_main_surface;
    private ImageButton iv_play;
    private SeekBar seekBar;
    private TextView tv_time;
    private String fileName;
    /**
     * Set by play(); while true, a newly prepared player is not started and surfaceCreated starts
     * no ticker, so a paused video stays paused after the surface comes back.
     */
    private boolean isPaused = false;
    //记录播放位置
    private int position;
    //记录播放器是否正在移动
    private boolean isSeeking = false;
    /**
     * Last surface size reported by surfaceChanged; changeVideoSize uses these as the bounds to
     * fit the video into.
     */
    private int mwidth;
    private int mheight;
    /**
     * Volatile because TickThread reads it on its own thread while the main thread writes it;
     * clearing it ends every running ticker loop.
     */
    private volatile boolean ticking = true;
    /**
     * When true, completion rewinds to 0 and plays again; otherwise completion only swaps the
     * button back to the play icon.
     */
    private boolean isLoop = false;
    private RelativeLayout title_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_videoview);

        iv_play = findViewById(R.id.iv_play);
        seekBar = findViewById(R.id.seekBar);
        sv_main_surface = findViewById(R.id.sv_main_surface);
        tv_time = findViewById(R.id.tv_time);

        //设置准备监听，当数据准备就绪，自动进行播放
        mediaPlayer = new MediaPlayer();
        // Starts playback once the player is prepared, unless the user paused before leaving the
        // screen.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                if (!isPaused) {
                    mediaPlayer.start();
                }
            }
        });

        // Returning false means the error is not handled here, so MediaPlayer goes on to call the
        // completion listener, which resets the button icon.
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return false;
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                if (isLoop) {
                    mediaPlayer.seekTo(0);
                    mediaPlayer.start();
                } else {
                    iv_play.setImageResource(android.R.drawable.ic_media_play);
                }
            }
        });

        // Clearing isSeeking here, not when the drag ends, keeps the handler from moving the bar
        // back before the seek has landed.
        mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {

            @Override
            public void onSeekComplete(MediaPlayer mp) {
                isSeeking = false;
            }
        });

        // The reported video dimensions are ignored; changeVideoSize reads them from the player
        // itself and only needs the surface size as bounds.
        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {

            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                changeVideoSize(mwidth, mheight);
            }
        });

        //设置声音效果
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        iv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play();
            }
        });

        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title_layout=findViewById(R.id.title_layout);

        sv_main_surface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                mediaPlayer.setDisplay(sv_main_surface.getHolder());

                //如果当前MediaPlayer不在播放就进行播放
                if (!mediaPlayer.isPlaying()) {
                    // reset() returns the player to the idle state, the only state where
                    // setDataSource is allowed; prepare() is synchronous, and seekTo resumes at
                    // the saved position, 0 on the first run.
                    try {
                        mediaPlayer.reset();
                        mediaPlayer.setDataSource(fileName);
                        mediaPlayer.prepare();
                        mediaPlayer.seekTo(position);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // An unprepared player has no duration to show and nothing to play.
                        return;
                    }
                    // The duration is in milliseconds, the same unit as getCurrentPosition, so
                    // seek bar progress can be used directly as a seek target.
                    int duration = mediaPlayer.getDuration();
                    seekBar.setMax(duration);

                    // A paused session gets no ticker here; play() starts one when the user
                    // resumes.
                    if (!isPaused) {
                        iv_play.setImageResource(android.R.drawable.ic_media_pause);
                        ticking = true;
                        new TickThread().start();
                    }
                }
            }

            //当Surface尺寸等格式改变时
            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
                // Only the size is recorded; the surface is resized later by changeVideoSize.
                mwidth = width;
                mheight = height;
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                // The saved position is what surfaceCreated seeks to when the surface is rebuilt,
                // for example after the app returns from the background.
                if (mediaPlayer != null) {
                    //记录播放位置
                    // Read before stop(), after which the position may read 0.
                    position = mediaPlayer.getCurrentPosition();
                    mediaPlayer.stop();
                    ticking = false;
                }
            }
        });

        // The surface callback runs on the main thread after onCreate returns, so fileName is set
        // before surfaceCreated reads it.
        fileName = getIntent().getStringExtra("fileName");

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops the handler from writing progress while the thumb is being dragged.
                isSeeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress is a millisecond position; isSeeking stays true until onSeekComplete
                // fires.
                mediaPlayer.seekTo(seekBar.getProgress());
            }
        });
    }

    /**
     * Toggles between pause and resume from the player's own isPlaying state and keeps the icon
     * and isPaused in step with it.
     */
    public void play() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            iv_play.setImageResource(android.R.drawable.ic_media_play);
            isPaused = true;
        } else {
            // ticking is false after the surface was destroyed, and that ends the ticker thread, so
            // a new one is started before resuming.
            if (!ticking) {
                ticking = true;
                new TickThread().start();
            }
            mediaPlayer.start();
            iv_play.setImageResource(android.R.drawable.ic_media_pause);
            isPaused = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            try {
                // stop() can throw IllegalStateException in some player states, such as after a
                // failed prepare; catching it lets release() still run.
                mediaPlayer.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Ends any ticker loop, so no more ticks are posted after at most about one second.
        ticking = false;
    }

    /**
     * Created in a field initializer on the main thread, so it handles messages on that thread,
     * where touching views and the player is allowed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isFinishing())
                return;
            if (isSeeking) {
                return;
            }
            if (seekBar.getProgress() <= seekBar.getMax()) {
                // Refreshes the bar and label; for example 65000 ms of a 3725000 ms file shows
                // "01:05/01:02:05".
                int currentPosition = mediaPlayer.getCurrentPosition();
                int duration = mediaPlayer.getDuration();
                seekBar.setProgress(currentPosition);
                tv_time.setText(generateTime(currentPosition) + "/" + generateTime(duration));

            }
        }
    };

    /**
     * Posts a tick every second while ticking is true. Clearing ticking ends the loop within about
     * one second.
     */
    class TickThread extends Thread {
        @Override
        public void run() {
            super.run();
            while (ticking) {
                try {
                    // Sleeps first, so the first update comes about one second after the ticker
                    // starts; an interrupt only logs and the loop runs on until ticking is
                    // cleared.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                handler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * Formats milliseconds as mm:ss, or hh:mm:ss from one hour on; 3725000 gives 3725 s, so 1 h, 2
     * min, 5 s, "01:02:05", and 125000 gives "02:05".
     */
    public static String generateTime(long time) {
        int totalSeconds = (int) (time / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return hours > 0 ? String.format("%02d:%02d:%02d", hours, minutes, seconds)
                : String.format("%02d:%02d", minutes, seconds);
    }

    /**
     * In portrait, scales the video to fit inside width x height and keeps its aspect ratio. A
     * 1280x720 video in a 1080x1920 surface uses the larger ratio, 1.185, which gives 1080x608. In
     * landscape the video fills the whole display.
     */
    public void changeVideoSize(int width,int height) {
        int videoWidth = mediaPlayer.getVideoWidth();
        int videoHeight = mediaPlayer.getVideoHeight();
        // Clears fullscreen first so that only the landscape branch adds it back; portrait always
        // leaves the status bar visible.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        int surfaceWidth;
        int surfaceHeight;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ) {
            float max = Math.max((float) videoWidth / width,(float) videoHeight / height);
            surfaceWidth = (int)Math.ceil(videoWidth / max);
            surfaceHeight = (int)Math.ceil(videoHeight / max);
        }else{
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            surfaceWidth=getResources().getDisplayMetrics().widthPixels;
            surfaceHeight=getResources().getDisplayMetrics().heightPixels;
        }
        // Centred FrameLayout params place the scaled surface in the middle of its parent with
        // equal margins on both sides.
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(surfaceWidth, surfaceHeight);
        param.gravity = Gravity.CENTER;
        sv_main_surface.setLayoutParams(param);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.d("Changel", "横屏"+newConfig);
            title_layout.setVisibility(View.GONE);
            changeVideoSize(mwidth,mheight);
        } else {
            Log.d("Changel", "竖屏"+newConfig);
            title_layout.setVisibility(View.VISIBLE);
            changeVideoSize(mwidth,mheight);
        }
    }

}
