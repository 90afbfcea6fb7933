package com.alipay.mobile.tinyappcommon.api;

import android.os.Bundle;

import com.alibaba.fastjson.JSONArray;
import com.alipay.mobile.h5container.api.H5Page;

/**
 * The per-app switches that the tiny app service gives the common tiny app code: whether an app may
 * use plain http/ws (the TLS white list) and whether it shares with its own share content; and the
 * menu's switches (which entries an app's menu shows, the title bar favorite button, the menu
 * style, how long a loaded menu stays fresh, the recently used apps).
 */
public interface TinyAppMixActionService {

    boolean allowedUseTlsWhiteList(String appId);

    boolean isUseCustomShareContent(String appId);

    boolean allowedShowAboutMenu(String appId);

    boolean allowedShowShareMenu(String appId);

    boolean allowedShowFavoriteMenu(String appId);

    boolean allowedShowAddToDesktopMenu(String appId);

    boolean isUseOldMenuStyle(String appId);

    boolean isShowBarFavorite(String appId);

    boolean isShowRecentAppAreaInMenu(String appId);

    boolean isUseNativeShareSwitch();

    boolean shouldLongLickShowPanel();

    boolean shouldAllowShowFavoriteTips(String userId, String appId);

    /** How long (ms) a loaded menu of the app stays fresh. */
    long getTinyMenuUpdateInterval(String appId);

    /** The recently used tiny apps. */
    JSONArray getRecentUserTinyAppList();

    /** Whether the page's app is a favorite: "success" and "isFavorite". */
    Bundle isTinyAppFavorite(H5Page h5Page);
}
