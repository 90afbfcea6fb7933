package com.youku.uplayer;

/**
 * The player's info events: a what code with its extra, percent, data and speed.
 */
public interface OnInfoListener {

    void onInfo(int what, int extra, int percent, Object data, long speed);
}
