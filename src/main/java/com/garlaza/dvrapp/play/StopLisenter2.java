package com.garlaza.dvrapp.play;

/**
 * Told when PlayBackLayout has stopped the old playback and taken the new time window and files.
 */
public interface StopLisenter2 {
    void complete(VideoCanvasPlayBack canvas);
}
