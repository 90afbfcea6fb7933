package com.youku.uplayer;

/**
 * Tells that the player proxy has prepared its data source.
 */
public interface OnPreparedListener {

    void onPrepared(MediaPlayerProxy mediaPlayer);
}
