package com.garlaza.dvrapp.play;

/**
 * Told when a playback pane is double-tapped.
 */
public interface DoubleClickListener {
    void onDoubleClick(int index);
}
