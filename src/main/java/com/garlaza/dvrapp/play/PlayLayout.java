/*
 * Runs live view in a grid of panes, one VideoCanvas per camera, each owning a PlayerCore that
 * draws into its ImageView. initData only builds the panes. Nothing plays until setOnePageNum or
 * resume runs showPage, which plays the panes of the selected pane's page and stops the rest. The
 * layout's own onTouchEvent finds the pane under a tap with canvasAt and turns taps into
 * selection, double taps into single view and horizontal swipes into page turns. startGetState
 * posts stateTask every STATE_PERIOD ms; each pane's checkState updates its label and calls back
 * into the layout, because VideoCanvas reads the outer index and stateChangeListener. Audio, talk,
 * stream, PTZ and snapshot act through selected() and do nothing, or show a toast, when no pane is
 * selected.
 */
package com.garlaza.dvrapp.play;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.Player.Core.PlayerCore;
import com.garlaza.dvrapp.R;
import com.garlaza.dvrapp.utils.CommonData;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The live grid: one pane (and one player) per channel, 1/4/9/16 panes per page. Only the panes
 * of the page on show play. A tap selects a pane, a double tap shows it alone, a horizontal swipe
 * turns the page. Audio, talk, stream, PTZ and snapshot act on the selected pane.
 */
public class PlayLayout extends ViewGroup {

    /**
     * Called from setOnePageNum only when the split enters or leaves single view.
     */
    public interface OnSelectNumListener {
        /** The split became one pane, showing this channel. */
        void setSelectPage(int channel);

        /** The split left single view. */
        void defaultState();
    }

    /**
     * Receives the current panes per page, not the page count.
     */
    public interface PageChangeListener {
        void pageChange(int onePageNum);
    }

    /**
     * Poll period in milliseconds for stateTask.
     */
    private static final long STATE_PERIOD = 300;

    /** The selected pane (index into the camera list). */
    public int index;
    /**
     * Panes per page. It must be at least 1, because page() and pageCount() divide by it.
     */
    private int onePageNum = 4;
    /**
     * List order matches VideoCanvas.position, so canvases.get(i).position == i.
     */
    private final List<VideoCanvas> canvases = new ArrayList<>();
    /**
     * When false, a horizontal swipe counts as a tap, and page turns by gesture stop.
     */
    private boolean canScroll = true;
    private boolean isLand;
    /**
     * Passed to showControlBtn on every tap.
     */
    private boolean showControl;
    /**
     * Guards against posting stateTask twice.
     */
    private boolean gettingState;
    /**
     * Where the current touch went down; the swipe distance is measured from here.
     */
    private float downX;
    private float downY;
    /**
     * Time of the last tap that could start a double tap; 0 means none is pending.
     */
    private long lastTapTime;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint selectPaint = new Paint();
    private OnSelectNumListener onSelectNumListener;
    private PageChangeListener pageChangeListener;
    private SelectChangeListener selectChangeListener;
    private StateChangeListener stateChangeListener;

    /**
     * Reposts itself until stopGetState removes it.
     */
    private final Runnable stateTask = new Runnable() {
        @Override
        public void run() {
            for (VideoCanvas canvas : canvases) {
                canvas.checkState();
            }
            handler.postDelayed(this, STATE_PERIOD);
        }
    };

    /**
     * Also ends polling, so no pane reports after being stopped.
     */
    private final Runnable stopTask = new Runnable() {
        @Override
        public void run() {
            stopGetState();
            for (VideoCanvas canvas : canvases) {
                canvas.stop();
            }
        }
    };

    public PlayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        setWillNotDraw(false);
        // Stroke for the selection frame: 2 dp in the accent color.
        selectPaint.setStyle(Paint.Style.STROKE);
        selectPaint.setColor(getResources().getColor(R.color.colorAccent));
        selectPaint.setStrokeWidth(dp(2));
    }

    /** One pane per camera, none playing yet; setOnePageNum starts the page on show. */
    public void initData(Activity activity, List<PlayNode> cameras, boolean showControl) {
        // Stops the old players before the panes are dropped.
        for (VideoCanvas canvas : canvases) {
            canvas.stop();
        }
        canvases.clear();
        removeAllViews();
        this.showControl = showControl;
        // The selection resets to 0, but onePageNum keeps its earlier value.
        index = 0;
        for (int i = 0; i < cameras.size(); i++) {
            VideoCanvas canvas = new VideoCanvas(activity, i, cameras.get(i));
            canvases.add(canvas);
            addView(canvas);
        }
    }

    public void setOnSelectNumListener(OnSelectNumListener listener) {
        this.onSelectNumListener = listener;
    }

    public void setPageChangeListener(PageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public void setSelectChangeListener(SelectChangeListener listener) {
        this.selectChangeListener = listener;
    }

    public void setStateChangeListener(StateChangeListener listener) {
        this.stateChangeListener = listener;
    }

    // ------------------------------------------------------------------ split and pages

    public void setOnePageNum(int num) {
        // The old size tells whether single view was left. For example, 4 to 1 calls
        // setSelectPage, 1 to 9 calls defaultState, and 4 to 9 calls neither.
        int old = onePageNum;
        onePageNum = num;
        showPage();
        if (num == 1 && onSelectNumListener != null) {
            onSelectNumListener.setSelectPage(index);
        } else if (old == 1 && num != 1 && onSelectNumListener != null) {
            onSelectNumListener.defaultState();
        }
        reportState();
        if (pageChangeListener != null) {
            pageChangeListener.pageChange(onePageNum);
        }
    }

    public int getOnePageNums() {
        return onePageNum;
    }

    /** Single view of one channel. */
    public void setOnePageOneNum(int position) {
        // An out-of-range position is ignored, but the split still goes to single view on the
        // current selection.
        if (position >= 0 && position < canvases.size()) {
            select(position);
        }
        setOnePageNum(1);
    }

    public int getIndex() {
        return index;
    }

    private int page() {
        // For example, index 6 at 4 per page is page 1.
        return index / onePageNum;
    }

    private int pageCount() {
        // Ceiling division; no cameras give 0 pages, so turnPage then always returns early.
        return (canvases.size() + onePageNum - 1) / onePageNum;
    }

    /** Shows and plays the panes of the selected pane's page; stops the others. */
    private void showPage() {
        // First position on the page; the page holds positions first to first+onePageNum-1.
        int first = page() * onePageNum;
        for (VideoCanvas canvas : canvases) {
            boolean onPage = canvas.position >= first && canvas.position < first + onePageNum;
            canvas.setVisibility(onPage ? VISIBLE : GONE);
            if (onPage) {
                // play and stop skip players that are already in the wanted state, so calling
                // showPage again does not restart the visible panes.
                canvas.play();
            } else {
                canvas.stop();
            }
        }
        requestLayout();
        invalidate();
    }

    private void turnPage(int delta) {
        int page = page() + delta;
        if (page < 0 || page >= pageCount()) {
            return;
        }
        // Moves the selection to the first pane of the new page, which decides which page showPage
        // shows.
        select(page * onePageNum);
        showPage();
        reportState();
        if (stateChangeListener != null) {
            stateChangeListener.pageChange();
        }
        if (pageChangeListener != null) {
            pageChangeListener.pageChange(onePageNum);
        }
    }

    private void select(int position) {
        // Always notifies, even for the same position; invalidate redraws the frame on the new
        // pane.
        index = position;
        invalidate();
        if (selectChangeListener != null) {
            selectChangeListener.onSelectChange(position);
        }
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public void setLand(boolean land) {
        this.isLand = land;
        requestLayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            // Claims the gesture on down so that the up event arrives here.
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                // A swipe must be longer than 48 dp and more horizontal than vertical. A left
                // swipe goes to the next page.
                if (canScroll && Math.abs(dx) > dp(48) && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                    turnPage(dx < 0 ? 1 : -1);
                } else {
                    VideoCanvas canvas = canvasAt(event.getX(), event.getY());
                    if (canvas != null) {
                        // A double tap is a second tap on the already selected pane within the
                        // system double-tap timeout. For example, with pane 0 selected, tapping
                        // pane 2 selects it and records the time; tapping pane 2 again in time
                        // counts. Resetting lastTapTime to 0 stops a third tap from counting
                        // again.
                        boolean doubleTap = canvas.position == index && lastTapTime > 0
                                && event.getEventTime() - lastTapTime <= ViewConfiguration.getDoubleTapTimeout();
                        lastTapTime = doubleTap ? 0 : event.getEventTime();
                        // In single view a double tap does not leave single view; it goes on as a
                        // plain tap.
                        if (doubleTap && onePageNum > 1) {
                            setOnePageOneNum(canvas.position);
                            return true;
                        }
                        if (canvas.position != index) {
                            select(canvas.position);
                            reportState();
                        }
                        // Sent on every tap on a pane, even one that changes nothing.
                        if (stateChangeListener != null) {
                            stateChangeListener.showControlBtn(index, showControl);
                        }
                    }
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * Hit test on visible panes only; taps outside every pane give null.
     */
    private VideoCanvas canvasAt(float x, float y) {
        for (VideoCanvas canvas : canvases) {
            if (canvas.getVisibility() == VISIBLE && x >= canvas.getLeft() && x < canvas.getRight()
                    && y >= canvas.getTop() && y < canvas.getBottom()) {
                return canvas;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // In portrait, a height that is not fixed becomes 4:3 of the width, capped by AT_MOST. For
        // example, a width of 1080 gives 810.
        if (!isLand && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int wanted = width * 3 / 4;
            height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(wanted, height) : wanted;
        }
        setMeasuredDimension(width, height);
        // The same count is used for rows and columns; for example, 9 per page gives 3 by 3 cells.
        int cols = columns();
        int cw = width / cols;
        int ch = height / cols;
        for (VideoCanvas canvas : canvases) {
            // Hidden panes are not measured.
            if (canvas.getVisibility() != GONE) {
                canvas.measure(MeasureSpec.makeMeasureSpec(cw, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(ch, MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cols = columns();
        int cw = (r - l) / cols;
        int ch = (b - t) / cols;
        int first = page() * onePageNum;
        for (VideoCanvas canvas : canvases) {
            if (canvas.getVisibility() == GONE) {
                continue;
            }
            // Slot within the current page. For example, at 4 per page, position 6 on page 1 is
            // slot 2, which is column 0, row 1.
            int slot = canvas.position - first;
            int x = (slot % cols) * cw;
            int y = (slot / cols) * ch;
            canvas.layout(x, y, x + cw, y + ch);
        }
    }

    private int columns() {
        // At least 1, so the cell size never divides by zero.
        return Math.max(1, (int) Math.round(Math.sqrt(onePageNum)));
    }

    @Override
    protected void dispatchDraw(Canvas c) {
        super.dispatchDraw(c);
        VideoCanvas canvas = selected();
        // Drawn after the children so the frame sits on top, and only in grid mode. Insetting by
        // half the stroke keeps the whole line inside the pane.
        if (canvas != null && onePageNum > 1 && canvas.getVisibility() == VISIBLE) {
            float half = selectPaint.getStrokeWidth() / 2;
            c.drawRect(canvas.getLeft() + half, canvas.getTop() + half, canvas.getRight() - half,
                    canvas.getBottom() - half, selectPaint);
        }
    }

    // ------------------------------------------------------------------ life cycle

    /** Polls the panes' players and reports their changes. */
    public void startGetState() {
        // Repeated calls while polling do nothing.
        if (gettingState) {
            return;
        }
        gettingState = true;
        handler.post(stateTask);
    }

    private void stopGetState() {
        gettingState = false;
        handler.removeCallbacks(stateTask);
    }

    /** stop: stops every pane after delay ms; otherwise cancels a pending stop. */
    public void stopDelayed(boolean stop, int delay) {
        // Cancels any pending stop first. Even a zero delay runs the stop later on the handler,
        // not before this returns.
        handler.removeCallbacks(stopTask);
        if (stop) {
            handler.postDelayed(stopTask, delay);
        }
    }

    /** Plays again the panes of the page on show that are not playing. */
    public void resume() {
        // play skips panes that are already playing or connecting, so only stopped or failed panes
        // restart.
        int first = page() * onePageNum;
        for (VideoCanvas canvas : canvases) {
            if (canvas.position >= first && canvas.position < first + onePageNum) {
                canvas.play();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops a pending stop and runs it now, so the players stop and polling ends when the view
        // is detached.
        handler.removeCallbacks(stopTask);
        stopTask.run();
    }

    // ------------------------------------------------------------------ selected pane

    private VideoCanvas selected() {
        // Null when index is out of range, for example when there are no cameras.
        return index >= 0 && index < canvases.size() ? canvases.get(index) : null;
    }

    public boolean isPlayed() {
        VideoCanvas canvas = selected();
        return canvas != null && canvas.player.GetPlayerState() == PlayerCore.STATE_PLAYING;
    }

    /** 0 main stream (high quality), 1 sub stream (low quality): replays the selected pane. */
    public void setMediaStreamType(int type) {
        VideoCanvas canvas = selected();
        if (canvas == null) {
            return;
        }
        String conn = canvas.player.DeviceNo;
        // The connection string must contain DevStreamNo= followed by one character; that
        // character, at 12 characters past the key, is replaced by type. For example,
        // DevStreamNo=0 with type 1 becomes DevStreamNo=1.
        int at = conn.indexOf("DevStreamNo=") + 12;
        canvas.player.DeviceNo = conn.substring(0, at) + type + conn.substring(at + 1);
        // Stopping and playing again reconnects with the new stream parameter.
        canvas.stop();
        canvas.player.Play();
        if (stateChangeListener != null) {
            stateChangeListener.isMainStream(index, type);
        }
        reportState();
    }

    public int getStreamType() {
        VideoCanvas canvas = selected();
        return canvas == null ? 0 : canvas.player.GetStreamType();
    }

    /** Listen on/off for the selected pane. */
    public void setAudio() {
        // Toggles from the player's actual audio state.
        setIsAudio(!getAudio());
    }

    public boolean getAudio() {
        VideoCanvas canvas = selected();
        return canvas != null && canvas.player.GetIsAudioOpen();
    }

    public void setIsAudio(boolean audio) {
        VideoCanvas canvas = selected();
        if (canvas == null) {
            return;
        }
        // Remembered so that checkState reopens audio whenever this pane reaches the playing
        // state.
        canvas.wantAudio = audio;
        if (audio) {
            canvas.player.OpenAudio();
        } else {
            canvas.player.CloseAudio();
        }
        if (stateChangeListener != null) {
            // Reports what the player says after the call, not the requested value.
            stateChangeListener.isAudio(index, getAudio());
        }
    }

    /** Talk on/off for the selected pane. */
    public void setPPT() {
        setPPT(!isPPT());
    }

    public void setPPT(boolean talk) {
        VideoCanvas canvas = selected();
        if (canvas == null) {
            return;
        }
        if (talk) {
            canvas.player.StartPPTAudio();
        } else {
            canvas.player.StopPPTAudio();
        }
        if (stateChangeListener != null) {
            // Reports the player's talk state after the change.
            stateChangeListener.isTalk(index, isPPT());
        }
    }

    public boolean isPPT() {
        VideoCanvas canvas = selected();
        return canvas != null && canvas.player.GetIsPPT();
    }

    public void setIsPPT(boolean talk) {
        // Acts only when the wanted state differs from the current one.
        if (talk != isPPT()) {
            setPPT(talk);
        }
    }

    /** Sends a PTZ command (0 = stop) to the selected pane's camera. */
    public void setPTZ(int command, int speed) {
        VideoCanvas canvas = selected();
        if (canvas != null) {
            canvas.player.SetPtz(command, speed);
        }
    }

    /** Writes the selected pane's picture to CommonData.UserImageDir as yyyyMMddHHmmss_<ch>.jpg. */
    public void snap() {
        VideoCanvas canvas = selected();
        // The selected pane must be playing.
        if (canvas == null || !isPlayed()) {
            Show.toast(getContext(), R.string.noPlay);
            return;
        }
        String name = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date())
                + "_" + canvas.node.getDev_ch_no() + ".jpg";
        File file = new File(CommonData.UserImageDir, name);
        // A failed write throws IllegalStateException instead of showing a toast.
        if (!canvas.player.SetSnapPicture(file.getAbsolutePath())) {
            throw new IllegalStateException("snapshot not written: " + file);
        }
        Show.toast(getContext(), R.string.live_snap_saved);
    }

    private void reportState() {
        VideoCanvas canvas = selected();
        if (canvas == null || stateChangeListener == null) {
            return;
        }
        // Stream type 0 is reported as main and any other value as sub. The time text is always
        // empty in live view.
        int stream = canvas.player.GetStreamType();
        stateChangeListener.stateChange(index, canvas.player.GetPlayerState(), "",
                stream == 0 ? "main" : "sub", onePageNum);
    }

    private int dp(int value) {
        // Converts dp to whole pixels for this display; the fraction is dropped.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** One pane: the player's picture and a label with the channel name and state. */
    private class VideoCanvas extends FrameLayout {
        /**
         * Index in the camera list; compared with the outer index to find the selected pane.
         */
        final int position;
        final PlayNode node;
        final PlayerCore player;
        final ImageView image;
        final TextView label;
        /**
         * Starts at a value no player state uses, so the first checkState always runs in full.
         */
        int lastState = Integer.MIN_VALUE;
        boolean wantAudio;

        VideoCanvas(Activity activity, int position, PlayNode node) {
            super(activity);
            this.position = position;
            this.node = node;
            setBackgroundColor(Color.DKGRAY);
            setPadding(1, 1, 1, 1);
            image = new ImageView(activity);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            label = new TextView(activity);
            label.setTextColor(Color.WHITE);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | Gravity.START));
            // The player draws into image and connects with the camera's connection string.
            player = new PlayerCore(activity);
            player.DeviceNo = node.getConnParams();
            player.InitParam("", 0, image);
            label.setText(node.getName());
        }

        void play() {
            int state = player.GetPlayerState();
            // Does not restart a player that is playing or still connecting.
            if (state != PlayerCore.STATE_PLAYING && state != PlayerCore.STATE_CONNECTING) {
                player.Play();
            }
        }

        void stop() {
            // Read before stopping so that the listener can be told the talk ended.
            boolean talking = player.GetIsPPT();
            int state = player.GetPlayerState();
            if (state != PlayerCore.STATE_STOPPED && state != PlayerCore.STATE_IDLE) {
                player.Stop();
            }
            if (talking && stateChangeListener != null) {
                stateChangeListener.isTalk(position, false);
            }
        }

        void checkState() {
            int state = player.GetPlayerState();
            // Unchanged states do nothing, so labels and listeners update only on a change.
            if (state == lastState) {
                return;
            }
            // Taken from the previous state before lastState is overwritten.
            boolean wasPlaying = lastState == PlayerCore.STATE_PLAYING;
            lastState = state;
            switch (state) {
                case PlayerCore.STATE_PLAYING:
                    label.setText(node.getName());
                    // Audio is reopened on each arrival in the playing state if it was asked for.
                    if (wantAudio) {
                        player.OpenAudio();
                    }
                    break;
                case PlayerCore.STATE_CONNECTING:
                    label.setText(node.getName() + " " + getContext().getString(R.string.live_connecting));
                    break;
                case PlayerCore.STATE_LOGIN_FAIL:
                    label.setText(node.getName() + " " + getContext().getString(R.string.NPC_D_MPI_MON_ERROR_USER_PWD_ERROR));
                    break;
                case PlayerCore.STATE_CONNECT_FAIL:
                    label.setText(node.getName() + " " + getContext().getString(R.string.connect_fail));
                    break;
                default:
                    label.setText(node.getName() + " " + getContext().getString(R.string.live_stopped));
                    break;
            }
            boolean playing = state == PlayerCore.STATE_PLAYING;
            // isPlaying fires only when the pane starts or stops playing.
            if (playing != wasPlaying && stateChangeListener != null) {
                stateChangeListener.isPlaying(position, playing);
            }
            // Changes on the selected pane also refresh the layout-wide state report.
            if (position == index) {
                reportState();
            }
        }
    }
}
