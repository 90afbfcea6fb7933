package com.alipay.android.phone.home.market.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alipay.android.phone.home.market.itemdata.PopItemInfo;
import com.alipay.android.phone.home.util.MarketLoggerUtils;
import com.alipay.android.phone.home.util.ToolUtils;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.mobile.framework.AlipayApplication;

import java.util.List;

/**
 * The app center's "add to home" pop: the apps the server suggests adding (the replace answer's
 * addApps), the pop item shown above the recent apps, and the user's last click on a pop and the
 * times each suggested app's pop was closed, kept per user in private preferences.
 */
public class AddPopDataProcess {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String PREFERENCES = "openplatform_market_pop";
    private static AddPopDataProcess instance;

    /** The apps the server suggests adding to home; null when there is no pop to show. */
    public List<String> addApps;
    /** The user the pop is shown to; cleared when the screen pauses. */
    public String popUserId = "";
    public PopConfig popConfig = new PopConfig();

    private boolean popShowing;

    /** How long after a click on a pop no new pop is shown, and how often an app's pop may be closed. */
    public static class PopConfig {
        public int clickExpiryDays = 7;
        public int maxCloseTimes = 3;
    }

    public static synchronized AddPopDataProcess getInstance() {
        if (instance == null) {
            instance = new AddPopDataProcess();
        }
        return instance;
    }

    public long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public String getPopUserId() {
        return popUserId;
    }

    public SharedPreferences getPreferences() {
        return AlipayApplication.getInstance().getMicroApplicationContext().getApplicationContext()
                .getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /** True while suggested apps wait to be shown or answered. */
    public boolean hasPendingPop() {
        return addApps != null && !addApps.isEmpty();
    }

    public boolean isPopShowing() {
        return popShowing;
    }

    /**
     * The pop item for the first suggested app that is neither on home nor among the first recent
     * apps and whose pop was not closed too often; null when there is none.
     */
    public PopItemInfo getPopItem(List<String> homeAppIds, List<String> recentAppIds) {
        popShowing = false;
        if (addApps == null || addApps.isEmpty()) {
            return null;
        }
        popUserId = ToolUtils.obtainUserId();
        for (String appId : addApps) {
            if (TextUtils.isEmpty(appId) || (homeAppIds != null && homeAppIds.contains(appId))
                    || (recentAppIds != null && recentAppIds.contains(appId))) {
                continue;
            }
            if (getCloseTimes(appId) >= popConfig.maxCloseTimes) {
                continue;
            }
            PopItemInfo item = new PopItemInfo();
            item.text = appId;
            item.count = addApps.size();
            popShowing = true;
            MarketLoggerUtils.debug("AddPopDataProcess", "pop item appId:" + appId);
            return item;
        }
        return null;
    }

    /** The user answered the pop (added or closed it): it is not shown again. */
    public void onPopClicked() {
        popShowing = false;
        addApps = null;
    }

    /** The pop is put away without an answer. */
    public void dismissPop() {
        popShowing = false;
        addApps = null;
    }

    /** Keeps the time of the user's click on a pop. */
    public void setClickTime() {
        getPreferences().edit().putLong("pop_click_time" + popUserId, getCurrentTime()).apply();
    }

    /** Counts one more close of the pop of this app. */
    public void setCloseTimes(String appId) {
        getPreferences().edit().putInt(closeKey(appId), getCloseTimes(appId) + 1).apply();
    }

    private int getCloseTimes(String appId) {
        return getPreferences().getInt(closeKey(appId), 0);
    }

    private String closeKey(String appId) {
        return "pop_close_times" + popUserId + "_" + appId;
    }
}
