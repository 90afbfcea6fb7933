package com.alipay.mobile.tinyappservice;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.tinyappcommon.api.TinyAppMixActionService;
import com.alipay.mobile.tinyappcommon.utils.TinyAppParamUtils;
import com.alipay.mobile.tinyappservice.favorite.TinyAppFavoriteService;

/**
 * The tiny app service's mix action service, which its start (StartupRunnable) hands to
 * TinyAppService. No per-app switch list is in the client: each switch answers what the common
 * tiny app code does without the service (the title bar favorite shown, as the menu's default
 * says; no recent apps area, no favorite tips); the favorite state comes from the favorite service.
 */
public final class MixActionServiceProvider implements TinyAppMixActionService {

    private static final MixActionServiceProvider INSTANCE = new MixActionServiceProvider();

    /** How long a loaded menu stays fresh: the menu's own default, one day. */
    private static final long MENU_UPDATE_INTERVAL = 1000 * 60 * 60 * 24;

    public static TinyAppMixActionService get() {
        return INSTANCE;
    }

    public boolean allowedUseTlsWhiteList(String appId) {
        return true;
    }

    public boolean isUseCustomShareContent(String appId) {
        return false;
    }

    public boolean allowedShowAboutMenu(String appId) {
        return true;
    }

    public boolean allowedShowShareMenu(String appId) {
        return true;
    }

    public boolean allowedShowFavoriteMenu(String appId) {
        return true;
    }

    public boolean allowedShowAddToDesktopMenu(String appId) {
        return true;
    }

    public boolean isUseOldMenuStyle(String appId) {
        return false;
    }

    public boolean isShowBarFavorite(String appId) {
        return true;
    }

    public boolean isShowRecentAppAreaInMenu(String appId) {
        return false;
    }

    public boolean isUseNativeShareSwitch() {
        return true;
    }

    public boolean shouldLongLickShowPanel() {
        return true;
    }

    public boolean shouldAllowShowFavoriteTips(String userId, String appId) {
        return false;
    }

    public long getTinyMenuUpdateInterval(String appId) {
        return MENU_UPDATE_INTERVAL;
    }

    public JSONArray getRecentUserTinyAppList() {
        return null;
    }

    /** As the favorites plugin's queryIsFavorite answers: the signed-in user's favorite state of the page's app. */
    public Bundle isTinyAppFavorite(H5Page h5Page) {
        Bundle result = new Bundle();
        String userId = BackgroundTaskRunner.getUserId();
        String appId = TinyAppParamUtils.getHostAppId(h5Page);
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(appId)) {
            result.putBoolean("success", false);
            return result;
        }
        result.putBoolean("isFavorite", TinyAppFavoriteService.getInstance().isTinyAppFavorite(userId, appId));
        result.putBoolean("success", true);
        return result;
    }
}
