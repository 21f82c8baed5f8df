package com.garlaza.dvrapp.play;

/**
 * What a play grid reports about its panes. channelId is the pane's index in the camera list.
 */
public interface StateChangeListener {

    void isPlaying(int channelId, boolean isPlaying);

    void showControlBtn(int channelId, boolean show);

    void isTalk(int channelId, boolean talking);

    void isAudio(int channelId, boolean listening);

    /** value: 0 main stream, 1 sub stream. */
    void isMainStream(int channelId, int value);

    void isRecord(int channelId, boolean recording);

    /**
     * The selected pane's state changed (or the split did): its index, its player state, a
     * record/time text, a stream text and the panes per page.
     */
    void stateChange(int channelId, int playState, String record, String stream, int onePageNums);

    void pageChange();
}
