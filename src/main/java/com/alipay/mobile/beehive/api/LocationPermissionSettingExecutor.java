package com.alipay.mobile.beehive.api;

import android.content.Context;

import java.util.HashMap;

/** The location permission: whether it is granted, and the pages that ask for it. */
public interface LocationPermissionSettingExecutor {
    boolean isHasLocation(Context context);

    boolean isSupportGuide(Context context);

    void jumpPermissionPage(Context context);

    boolean locPerSetting(Context context, LocationPerSettingListenerProxy listener, HashMap params);
}
