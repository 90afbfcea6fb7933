package com.youku.uplayer;

/**
 * The log tags of the player: the player's own messages, and the timing of a play (its request,
 * first frame and play time).
 */
public final class LogTag {
    public static final String TAG_PLAYER = "Player";
    public static final String TAG_TIME = "PlayerTime";

    private LogTag() {
    }
}
