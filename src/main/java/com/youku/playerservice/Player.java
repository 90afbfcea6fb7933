package com.youku.playerservice;

/**
 * The player service's player, as its statistics see it (BasePlayerImpl is one). Only what the
 * built callers ask of it stands here; the tracks that read the playing video's info wait on that
 * info's model (SdkVideoInfo).
 */
public interface Player {

    /** The configuration the player was made with (its host resolver answers isVip/isLogin). */
    PlayerConfig getPlayerConfig();
}
