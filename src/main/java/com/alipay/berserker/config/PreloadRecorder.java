/*
 * Tracks a per-day preload count in its own preferences file, keyed by the current date string.
 */
package com.alipay.berserker.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.berserker.util.DateUtils;

public final class PreloadRecorder {

    public static SharedPreferences preferences;

    public static int getPreloadCount(Context context) {
        int preloadCnt = 0;
        if (preferences == null) {
            preferences = context.getSharedPreferences("berserker_preload_recorder", Context.MODE_PRIVATE);
        }

        String todayDate = DateUtils.getCurrentDate();
        // A new date wipes every earlier entry and starts today at 0, so only one day's count is
        // ever kept.
        if (!preferences.contains(todayDate)) {
            preferences.edit().clear().putInt(todayDate, 0).apply();
        } else {
            preloadCnt = preferences.getInt(todayDate, 0);
        }
        return preloadCnt;
    }
}
