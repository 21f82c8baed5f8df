package com.garlaza.dvrapp.play;

/**
 * Tells which pane (index in the camera list) became the selected one.
 */
public interface SelectChangeListener {

    void onSelectChange(int position);
}
