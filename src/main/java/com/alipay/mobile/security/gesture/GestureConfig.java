package com.alipay.mobile.security.gesture;

import com.alipay.mobile.framework.service.ext.ExternalService;

/**
 * The gesture lock's configuration: for a user, which apps, pages and screens are on the black
 * list (verify the gesture before them) or on the white list (never), and the switches of the
 * lock's checks.
 */
public abstract class GestureConfig extends ExternalService {

    public abstract boolean isInBlackList(String userId, String appId, String url, String view);

    public abstract boolean isInWhiteList(String userId, String appId, String url, String view);

    /** Whether the lock checks that the user it verifies is the logged-in one. */
    public abstract boolean isNeedCheckUserId();

    /** Whether stored gesture data of older versions needs its workaround processing. */
    public abstract boolean isNeedProcessHack();

    public abstract boolean isUpgradeSwitchConvenientEnable(String userId);

    /** The names of the user's black-listed apps, for display. */
    public abstract String getBlackListAppNames(String userId);
}
