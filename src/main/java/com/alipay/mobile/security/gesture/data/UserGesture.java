package com.alipay.mobile.security.gesture.data;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/** The gesture configs of all users on the device, one UserGestureData per user id. */
public class UserGesture {
    public List<UserGestureData> userGestureList = new ArrayList<UserGestureData>();

    /** The entry for that user id, or null when there is none. */
    public UserGestureData getUserGestureData(String userId) {
        for (UserGestureData data : userGestureList) {
            if (data != null && TextUtils.equals(data.userId, userId)) {
                return data;
            }
        }
        return null;
    }
}
