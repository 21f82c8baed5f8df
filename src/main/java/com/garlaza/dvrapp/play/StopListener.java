package com.garlaza.dvrapp.play;

/**
 * Told when PlayBackLayout has stopped the old playback and taken the new time window and files.
 */
public interface StopListener {
    void complete(VideoCanvasPlayBack canvas);
}
