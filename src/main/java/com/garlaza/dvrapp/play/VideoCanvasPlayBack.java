/*
 * Builds one playback pane around its own PlayerCore, which renders into the pane's ImageView. The
 * caller sets the name and the time window, and playBack() then asks the player to play that
 * window. showState reads the player's state to relabel the pane. setSelectedPane recolours the 1
 * px border left by the padding.
 */
package com.garlaza.dvrapp.play;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.Player.Core.PlayerCore;
import com.Player.Source.TDateTime;
import com.Player.Source.TVideoFile;
import com.garlaza.dvrapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One playback pane: the player of one channel, the picture it shows and a label with the
 * channel name and the playback time or state.
 */
public class VideoCanvasPlayBack extends FrameLayout {
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_OVER = 4;

    /**
     * Public so callers can drive the player directly; each pane creates its own in the
     * constructor.
     */
    public PlayerCore player;
    private final ImageView video;
    private final TextView label;
    private String name = "";
    private TDateTime startTime;
    private TDateTime endTime;
    /**
     * Package-visible list of the recordings found for this pane's window.
     */
    List<TVideoFile> files = new ArrayList<>();

    public VideoCanvasPlayBack(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        // The padding lets the background show as a border around the picture, and setSelectedPane
        // changes its colour.
        setPadding(1, 1, 1, 1);
        video = new ImageView(context);
        video.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(video, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        label = new TextView(context);
        label.setTextColor(Color.WHITE);
        label.setTextSize(11);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
        player = new PlayerCore(context);
        player.InitParam("", 0, video);
    }

    void setName(String name) {
        this.name = name == null ? "" : name;
        label.setText(this.name);
    }

    public void setVideoVisibility(int visibility) {
        video.setVisibility(visibility);
    }

    /** 2 playing, 3 paused, 4 playback finished, 1 connecting, 0 stopped, negative failed. */
    public int getState() {
        // A finished playback is reported as 4, whatever the player's own state says.
        if (player.IsPlayBackOver()) {
            return STATE_OVER;
        }
        return player.PlayCoreGetCameraPlayerState();
    }

    public void initPlayBackTime(TDateTime start, TDateTime end) {
        startTime = start;
        endTime = end;
    }

    /**
     * Either entry is null until initPlayBackTime has been called.
     */
    TDateTime[] window() {
        return new TDateTime[]{startTime, endTime};
    }

    /** Plays the time window from its start. */
    void playBack() {
        // Does nothing unless both ends of the window are set.
        if (startTime != null && endTime != null) {
            player.PlayBackByTime(startTime, endTime);
        }
    }

    /** Shows the state (and the time while playing) under the channel name. */
    void showState(int state) {
        String text;
        if (state == STATE_PLAYING) {
            TDateTime t = player.GetPlayBackTime();
            // Shows only the time of day; a null time leaves just the name.
            text = t == null ? "" : String.format("%02d:%02d:%02d", t.iHour, t.iMinute, t.iSecond);
        } else if (state == STATE_PAUSED) {
            text = getContext().getString(R.string.playback_paused);
        } else if (state == STATE_OVER) {
            text = getContext().getString(R.string.playback_over);
        } else if (state == 1) {
            text = getContext().getString(R.string.playback_connecting);
        } else if (state < 0) {
            text = getContext().getString(R.string.playback_failed);
        } else {
            text = "";
        }
        // For example, name "Cam 1" while paused gives "Cam 1", two spaces, then the paused text.
        // State 0, or any value not handled above, gives empty text and leaves only the name.
        label.setText(text.length() == 0 ? name : name + "  " + text);
    }

    void setSelectedPane(boolean selected) {
        setBackgroundColor(selected ? Color.rgb(0x33, 0x99, 0xff) : Color.BLACK);
    }
}
