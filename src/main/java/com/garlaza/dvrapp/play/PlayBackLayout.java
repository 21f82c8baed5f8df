/*
 * Runs channel playback in a grid of panes, one VideoCanvasPlayBack each, and keeps a seek
 * timeline on the selected pane. The short initData must run first, because every other method
 * indexes into the canvas array and that array starts empty. The long initData then gives each
 * pane its time window and file list and wires the timeline so that a seek goes to the selected
 * pane. Taps, double taps and flings go through one GestureDetector per pane and change index and
 * onePageNum; updatePanes and requestLayout then show the matching page. While polling, the
 * handler runs reportState every POLL_MS on the main looper, and stopDelayed can end the polling
 * and stop the players at once or later.
 */
package com.garlaza.dvrapp.play;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.Player.Source.TDateTime;
import com.Player.Source.TVideoFile;
import com.garlaza.dvrapp.R;
import com.garlaza.dvrapp.utils.CommonData;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The playback grid: one pane (VideoCanvasPlayBack) per channel, shown 1, 4, 9 or 16 to a page.
 * A tap selects a pane, a double tap switches between one pane and the grid, a fling turns the
 * page. While polling it reports the selected pane's state to the StateChangeListener and moves
 * the timeline's cursor; the timeline seeks the selected pane.
 */
public class PlayBackLayout extends ViewGroup {

    /**
     * Receives the page count (pageCount()), not the number of panes per page.
     */
    public interface PageChangeListener {
        void pageChange(int total);
    }

    /**
     * Polling period in milliseconds for stateRunnable.
     */
    private static final int POLL_MS = 500;

    /**
     * Empty until initData, so the loops in the stop paths do nothing and reportState returns at
     * once.
     */
    public VideoCanvasPlayBack[] canvas = new VideoCanvasPlayBack[0];
    /**
     * The selected pane. It is public, so writing it from outside skips updatePanes and the
     * timeline update done in select.
     */
    public int index;
    /**
     * Panes per page. It must be at least 1, because pageCount, onPage and turnPage divide by it.
     */
    private int onePageNum = 4;
    /**
     * Last grid size above 1, which a double tap restores. For example, 9 then a double tap gives
     * 1, and a second double tap gives 9 again.
     */
    private int lastGridNum = 4;
    private boolean isLand;
    private boolean isAudio;
    /**
     * Pane being recorded, or -1 when no recording is running.
     */
    private int recordIndex = -1;
    /**
     * Last index and playing flag sent to the listener. The starting -1 makes the first
     * reportState always send isPlaying and showControlBtn.
     */
    private int reportedIndex = -1;
    private boolean reportedPlaying;
    private SeekTimeBar seekTimeBar;
    private PageChangeListener pageChangeListener;
    private SelectChangeListener selectChangeListener;
    private DoubleClickListener doubleClickListener;
    private StateChangeListener stateChangeListener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Reposts itself after each report, so polling runs until
     * handler.removeCallbacks(stateRunnable).
     */
    private final Runnable stateRunnable = new Runnable() {
        @Override
        public void run() {
            reportState();
            handler.postDelayed(this, POLL_MS);
        }
    };

    /**
     * Ends polling first, then the recording, then every player, so no later poll reports the
     * stopped panes.
     */
    private final Runnable stopRunnable = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(stateRunnable);
            stopRecord();
            for (VideoCanvasPlayBack c : canvas) {
                c.player.Stop();
            }
        }
    };

    public PlayBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPageChangeListener(PageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setSelectChangeListener(SelectChangeListener listener) {
        selectChangeListener = listener;
    }

    public void setDoubleClickListener(DoubleClickListener listener) {
        doubleClickListener = listener;
    }

    public void setStateChangeListener(StateChangeListener listener) {
        stateChangeListener = listener;
    }

    /** Makes one pane per camera (each with its own player on the camera's connection string). */
    public void initData(Context context, List<PlayNode> cameras, boolean play) {
        // Stops the old players before their views are dropped.
        for (VideoCanvasPlayBack c : canvas) {
            c.player.Stop();
        }
        removeAllViews();
        canvas = new VideoCanvasPlayBack[cameras.size()];
        for (int i = 0; i < canvas.length; i++) {
            final VideoCanvasPlayBack c = new VideoCanvasPlayBack(context);
            c.player.DeviceNo = cameras.get(i).getConnParams();
            c.setName(cameras.get(i).getName());
            final int position = i;
            // Each pane gets its own detector, and it captures that pane's position.
            final GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    // Returning true on down lets the touch listener claim the gesture, so the
                    // later events reach the detector.
                    return true;
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    select(position);
                    return true;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    select(position);
                    // Toggles between single view and the remembered grid size.
                    setOnePageNum(onePageNum == 1 ? lastGridNum : 1);
                    if (doubleClickListener != null) {
                        doubleClickListener.onDoubleClick(position);
                    }
                    return true;
                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    // Ignores flings with no start event and flings that are more vertical than
                    // horizontal. A left fling (negative velocity) goes to the next page.
                    if (e1 == null || Math.abs(velocityX) < Math.abs(velocityY)) {
                        return false;
                    }
                    turnPage(velocityX < 0 ? 1 : -1);
                    return true;
                }
            });
            c.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return detector.onTouchEvent(event);
                }
            });
            canvas[i] = c;
            addView(c);
        }
        // A fresh set of panes always starts on pane 0 and page 0.
        index = 0;
        updatePanes();
        if (play) {
            playCurrentPage();
        }
    }

    /**
     * Stops what plays, gives every pane the window start..end and its camera's files, shows the
     * selected pane's files on the timeline, then tells the listener (on the main thread).
     */
    public void initData(List<PlayNode> cameras, TDateTime start, TDateTime end, SeekTimeBar seekTimeBar,
                         List<VideoListResult> results, final StopListener listener) {
        // Rebuilds the panes only when the camera count changed; otherwise the existing panes and
        // their gesture handlers are kept.
        if (cameras.size() != canvas.length) {
            initData(getContext(), cameras, false);
        }
        stopRecord();
        for (int i = 0; i < canvas.length; i++) {
            canvas[i].player.Stop();
            canvas[i].initPlayBackTime(start, end);
            List<TVideoFile> files = null;
            // Missing, short or null results give a pane an empty list, so files is never null
            // afterwards.
            if (results != null && i < results.size() && results.get(i) != null) {
                files = results.get(i).multiData;
            }
            canvas[i].files = files == null ? new ArrayList<TVideoFile>() : files;
        }
        this.seekTimeBar = seekTimeBar;
        // With no panes the timeline gets null files.
        seekTimeBar.setData(start, end, canvas.length > 0 ? canvas[index].files : null);
        seekTimeBar.setOnSeekListener(new SeekTimeBar.OnSeekListener() {
            @Override
            public void onSeek(TDateTime time) {
                // A nonzero result from PlayBackSeek means the seek was refused, and the user is
                // asked to wait for playback.
                if (index < canvas.length && canvas[index].player.PlayBackSeek(time) != 0) {
                    Show.toast(getContext(), R.string.wait_for_play);
                }
                reportState();
            }
        });
        // Posted so that the listener runs after this method returns, on the main looper, with the
        // selected pane or null.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.complete(canvas.length > 0 ? canvas[index] : null);
                }
            }
        });
    }

    public void setOnePageNum(int num) {
        onePageNum = num;
        // Only grid sizes are remembered, so single view always has a grid to return to.
        if (num > 1) {
            lastGridNum = num;
        }
        updatePanes();
        reportState();
        if (pageChangeListener != null) {
            pageChangeListener.pageChange(pageCount());
        }
    }

    public int getOnePageNums() {
        return onePageNum;
    }

    public int getIndex() {
        return index;
    }

    public void setLand(boolean land) {
        isLand = land;
        requestLayout();
    }

    private int pageCount() {
        // Ceiling division. For example, 6 panes at 4 per page give (6+3)/4 = 2 pages. With no
        // panes it still gives 1.
        return Math.max(1, (canvas.length + onePageNum - 1) / onePageNum);
    }

    private boolean onPage(int i) {
        // Panes share a page when their integer quotients match. At 4 per page, panes 4 to 7 are
        // on the same page as index 5.
        return i / onePageNum == index / onePageNum;
    }

    private void updatePanes() {
        for (int i = 0; i < canvas.length; i++) {
            canvas[i].setVisibility(onPage(i) ? View.VISIBLE : View.GONE);
            // The selection frame appears only in grid mode, never in single view.
            canvas[i].setSelectedPane(i == index && onePageNum > 1);
        }
        requestLayout();
    }

    private void select(int position) {
        // Re-selecting the same pane does nothing, so the timeline and the listeners are not
        // touched.
        if (position == index) {
            return;
        }
        index = position;
        updatePanes();
        if (seekTimeBar != null) {
            // Moves the timeline to the new pane's window and files. It is left unchanged when the
            // pane has no window yet.
            TDateTime[] window = windowOf(canvas[index]);
            if (window != null) {
                seekTimeBar.setData(window[0], window[1], canvas[index].files);
            }
        }
        if (selectChangeListener != null) {
            selectChangeListener.onSelectChange(position);
        }
        reportState();
    }

    private TDateTime[] windowOf(VideoCanvasPlayBack c) {
        TDateTime[] w = c.window();
        // A null start means the pane's window was never set.
        return w[0] == null ? null : w;
    }

    private void turnPage(int delta) {
        // For example, index 5 at 4 per page is page 1; a delta of +1 gives page 2 and selects
        // pane 8 if that page exists.
        int page = index / onePageNum + delta;
        if (page < 0 || page >= pageCount()) {
            return;
        }
        select(page * onePageNum);
        updatePanes();
        // Starts the new page's panes and stops those of the old page.
        playCurrentPage();
        if (pageChangeListener != null) {
            pageChangeListener.pageChange(pageCount());
        }
    }

    /** Plays the panes of the page that are not playing yet and stops the panes of other pages. */
    public void playCurrentPage() {
        for (int i = 0; i < canvas.length; i++) {
            int state = canvas[i].getState();
            if (!onPage(i)) {
                canvas[i].player.Stop();
            } else if (state != VideoCanvasPlayBack.STATE_PLAYING && state != VideoCanvasPlayBack.STATE_PAUSED && state != 1) {
                canvas[i].playBack();
            }
        }
        reportState();
    }

    /** Plays every pane of the page from the start of its window. */
    public void playAllPage() {
        // Unlike playCurrentPage, this restarts every pane on the page, including those already
        // playing.
        for (int i = 0; i < canvas.length; i++) {
            if (onPage(i)) {
                canvas[i].playBack();
            }
        }
        reportState();
    }

    public void playBack(int position) {
        canvas[position].playBack();
        reportState();
    }

    /** Pauses the selected pane if it plays, resumes it if paused, or plays it again otherwise. */
    public void playAndPause() {
        // Needs at least one pane; with an empty array this throws.
        VideoCanvasPlayBack c = canvas[index];
        int state = c.getState();
        if (state == VideoCanvasPlayBack.STATE_PLAYING) {
            c.player.PlayBackPause();
        } else if (state == VideoCanvasPlayBack.STATE_PAUSED) {
            c.player.PlayBackResume();
        } else {
            c.playBack();
        }
        reportState();
    }

    /** Stops every pane (ending a recording first), then sends the handler an empty message. */
    public void StopAll(Handler handler) {
        // Ends the recording before its player stops, then posts message 0 to the caller's
        // handler.
        stopRecord();
        for (VideoCanvasPlayBack c : canvas) {
            c.player.Stop();
        }
        reportState();
        handler.sendEmptyMessage(0);
    }

    private static String fileTime() {
        // 14-digit local time stamp. Locale.US keeps the digits ASCII in file names.
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }

    /** Saves the selected pane's picture as a JPEG in the user's image folder. */
    public void snap() {
        // Pane numbers in file names start at 1, so pane 0 gives the suffix _1.
        String path = CommonData.UserImageDir + File.separator + fileTime() + "_" + (index + 1) + ".jpg";
        if (canvas[index].player.SetSnapPicture(path)) {
            Show.toast(getContext(), R.string.playback_snap_saved);
        } else {
            Show.toast(getContext(), R.string.noPlay);
        }
    }

    /** Starts recording the selected pane into the user's video folder, or ends the recording. */
    public void record() {
        // A second call ends the running recording. was holds the pane index because stopRecord
        // resets recordIndex to -1.
        if (recordIndex >= 0) {
            int was = recordIndex;
            stopRecord();
            Show.toast(getContext(), R.string.playback_record_saved);
            if (stateChangeListener != null) {
                stateChangeListener.isRecord(was, false);
            }
            return;
        }
        String path = CommonData.UserVideoDir + File.separator + fileTime() + "_" + (index + 1) + ".mp4";
        // When StartSnapVideo fails, recordIndex stays -1 and the user sees the not-playing
        // message.
        if (canvas[index].player.StartSnapVideo(path)) {
            recordIndex = index;
            Show.toast(getContext(), R.string.recording);
            if (stateChangeListener != null) {
                stateChangeListener.isRecord(index, true);
            }
        } else {
            Show.toast(getContext(), R.string.noPlay);
        }
    }

    private void stopRecord() {
        // Checks the bounds because the panes may have been rebuilt smaller since the recording
        // started.
        if (recordIndex >= 0 && recordIndex < canvas.length) {
            canvas[recordIndex].player.StopSnapVideo();
        }
        recordIndex = -1;
    }

    /** Sound comes from the selected pane only, and only while audio is switched on. */
    public void openAudio() {
        boolean on = false;
        // Every other pane is closed, so at most the selected pane has sound. on stays false when
        // audio is switched off.
        for (int i = 0; i < canvas.length; i++) {
            if (i == index && isAudio) {
                on = canvas[i].player.OpenAudio();
            } else {
                canvas[i].player.CloseAudio();
            }
        }
        if (stateChangeListener != null) {
            stateChangeListener.isAudio(index, on);
        }
    }

    public void setIsAudio(boolean audio) {
        isAudio = audio;
        openAudio();
    }

    /** Starts polling the panes' states. */
    public void startGetState() {
        // Removing the callback first means repeated calls never start a second poll loop.
        handler.removeCallbacks(stateRunnable);
        handler.post(stateRunnable);
    }

    /** stop: stops polling and every pane after delay ms; !stop: cancels a stop still pending. */
    public void stopDelayed(boolean stop, int delay) {
        // Any pending stop is cancelled first. A delay of zero or less stops synchronously, before
        // this returns.
        handler.removeCallbacks(stopRunnable);
        if (!stop) {
            return;
        }
        if (delay <= 0) {
            stopRunnable.run();
        } else {
            handler.postDelayed(stopRunnable, delay);
        }
    }

    private void reportState() {
        if (canvas.length == 0) {
            return;
        }
        // Refreshes every pane's shown state while picking out the selected pane's state.
        int selectedState = 0;
        for (int i = 0; i < canvas.length; i++) {
            int state = canvas[i].getState();
            canvas[i].showState(state);
            if (i == index) {
                selectedState = state;
            }
        }
        VideoCanvasPlayBack c = canvas[index];
        TDateTime time = c.player.GetPlayBackTime();
        // The timeline cursor moves only while the selected pane is playing or paused.
        if (seekTimeBar != null && (selectedState == VideoCanvasPlayBack.STATE_PLAYING || selectedState == VideoCanvasPlayBack.STATE_PAUSED)) {
            seekTimeBar.setCurrentTime(time);
        }
        if (stateChangeListener == null) {
            return;
        }
        boolean playing = selectedState == VideoCanvasPlayBack.STATE_PLAYING;
        // isPlaying and showControlBtn fire only when the selection or its playing flag changes;
        // stateChange fires on every call.
        if (index != reportedIndex || playing != reportedPlaying) {
            reportedIndex = index;
            reportedPlaying = playing;
            stateChangeListener.isPlaying(index, playing);
            stateChangeListener.showControlBtn(index, playing);
        }
        // A null time gives an empty string. The stream text is always empty during playback.
        String timeText = time == null ? "" : time.toString();
        stateChangeListener.stateChange(index, selectedState, timeText, "", onePageNum);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // In portrait, a height that is not fixed becomes 16:9 of the width, capped by AT_MOST.
        // For example, a width of 1080 gives 607.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && !isLand) {
            height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? width * 9 / 16 : Math.min(height, width * 9 / 16);
        }
        setMeasuredDimension(width, height);
        // Cells per side: 1, 4, 9 and 16 give 1, 2, 3 and 4. Every pane, even a hidden one, is
        // measured to one cell.
        int side = (int) Math.round(Math.sqrt(onePageNum));
        for (VideoCanvasPlayBack c : canvas) {
            c.measure(MeasureSpec.makeMeasureSpec(width / side, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height / side, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int side = (int) Math.round(Math.sqrt(onePageNum));
        int cellW = (r - l) / side;
        int cellH = (b - t) / side;
        for (int i = 0; i < canvas.length; i++) {
            if (!onPage(i)) {
                continue;
            }
            // Slot within the page. For example, at 4 per page, pane 6 is cell 2, which is column
            // 0, row 1.
            int cell = i % onePageNum;
            int x = (cell % side) * cellW;
            int y = (cell / side) * cellH;
            canvas[i].layout(x, y, x + cellW, y + cellH);
        }
    }
}
