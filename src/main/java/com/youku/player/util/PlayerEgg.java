/*
 * Keeps the player option flags (decode type, native library loading, H.265) in one lazily created
 * singleton. Profile.init fills these fields from shared preferences and then sets initData.
 */
package com.youku.player.util;

import android.content.SharedPreferences;
import android.os.Build;

import com.youku.uplayer.LogTag;

public class PlayerEgg {

    /**
     * Stays false until Profile.init has read the preferences, and reads check it first.
     */
    public boolean initData = false;

    public String decodeType = "player_decode_default";

    public boolean loadSo;

    public boolean useH265;

    public SharedPreferences prefs;

    private PlayerEgg() {
    }

    private static final class PlayerEggHolder {
        private static final PlayerEgg instance = new PlayerEgg();
    }

    public static PlayerEgg getInstance() {
        return PlayerEggHolder.instance;
    }

    /**
     * True from API level 9 on; Profile.init uses it to choose the preferences mode.
     */
    public static boolean isModernSdk() {
        return Build.VERSION.SDK_INT >= 9;
    }

    //是否打开h265
    public final boolean isH265Enabled() {
        // Before the preferences are loaded this logs an error and reports H.265 as off, whatever
        // useH265 holds.
        if (!initData) {
            Logger.error(LogTag.TAG_PLAYER, "PlayerEgg useH265 --> is not init data.");
            return false;
        }
        return useH265;
    }
}
