package com.youku.uplayer;

import android.media.MediaPlayer;

/**
 * Tells of a network error while playing: its what and extra codes, a message code and the
 * player's info about it.
 */
public interface OnNetworkErrorListener {

    void onError(MediaPlayer mediaPlayer, int what, int extra, int code, Object info);
}
