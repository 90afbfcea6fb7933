package com.alipay.mobile.security.gesture.data;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/** One user's gesture appearance modes; stored as JSON in the gesture config table. */
public class UserGestureData {
    public String userId;
    public List<GestureAppearModeBaseData> modeList = new ArrayList<GestureAppearModeBaseData>();

    /** The mode with that name, or null when this user has none. */
    public GestureAppearModeBaseData getMode(String modeName) {
        if (modeList == null) {
            return null;
        }
        for (GestureAppearModeBaseData mode : modeList) {
            if (mode != null && TextUtils.equals(mode.modeName, modeName)) {
                return mode;
            }
        }
        return null;
    }
}
