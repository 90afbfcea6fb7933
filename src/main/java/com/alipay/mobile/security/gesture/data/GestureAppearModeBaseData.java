package com.alipay.mobile.security.gesture.data;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One way the gesture check can appear (a stage code such as "normalStage2" or "fastStage2") and
 * the config items it applies to. Stored as JSON inside UserGestureData.
 */
public class GestureAppearModeBaseData {
    public String modeName;
    public List<ConfigItemData> configItem = new ArrayList<ConfigItemData>();

    /** True only when both are non-empty and the input equals the configured value. */
    protected static boolean isContainAndEqual(String input, String pattern) {
        return !TextUtils.isEmpty(input) && !TextUtils.isEmpty(pattern) && input.equals(pattern);
    }
}
