package com.alipay.mobile.onsitepay9.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.statusbar.StatusBarUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.card.ExpressCardService;
import com.alipay.mobile.framework.service.ext.card.NewExpressCardCallback;
import com.alipay.mobile.framework.service.ext.card.NewExpressCardCallbackV2;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.onsitepay9.payer.widgets.MultiFunctionAdView;
import com.alipay.mobile.onsitepaystatic.ConfigUtilBiz;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The on-site pay pages' helpers: sizes, the page's preferences and configuration texts, the
 * member grade look, the pay channel icon, binding a new card, ad space objects, leaving the
 * app for its source app, and the pay code start's timing marks.
 */
public final class DensityUtil2 {
    private static final String TAG = "OspPageUtil";
    private static final String PREFS = "onsitepay_page";
    /** The on-site pay app's id. */
    private static final String APP_ID = "20000056";
    private static long pageCreateTime;
    private static long launchTime;

    private DensityUtil2() {
    }

    // ---- sizes ----

    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, int dp) {
        return dp2px(context, dp);
    }

    public static int getStatusBarHeight(Activity activity) {
        return StatusBarUtils.getStatusBarHeight(activity);
    }

    // ---- preferences and configuration ----

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String readPreference(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static void writePreference(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getStoredValue(Context context, String key) {
        return readPreference(context, key);
    }

    public static void putConfig(Context context, String key, String value) {
        writePreference(context, key, value);
    }

    /** The configuration service's text of the key, else the module's string resource of that name, else null. */
    public static String getDisplayText(Context context, String key) {
        String text = ConfigUtilBiz.getConfigFromConfigServer(key);
        if (TextUtils.isEmpty(text) && context != null) {
            int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
            if (id != 0) {
                text = context.getString(id);
            }
        }
        return text;
    }

    public static String readConfigText(Context context, String key) {
        return getDisplayText(context, key);
    }

    /** Whether the app stays open when the pay code page opens another app's page (OSP_KEEP_APP_ON_JUMP_OUT). */
    public static boolean keepAppOnJumpOut() {
        return "YES".equalsIgnoreCase(ConfigUtilBiz.getConfigFromConfigServer("OSP_KEEP_APP_ON_JUMP_OUT"));
    }

    /** Whether this device goes without the secure window (its model listed in OSP_SECURE_SKIP_LIST). */
    public static boolean isInSecureSkipList() {
        String list = ConfigUtilBiz.getConfigFromConfigServer("OSP_SECURE_SKIP_LIST");
        if (TextUtils.isEmpty(list)) {
            return false;
        }
        for (String model : list.split(",")) {
            if (model.trim().equalsIgnoreCase(Build.MODEL)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the pay code page shows its tab bar (off when OSP_TAB_BAR_DISABLE is YES). */
    public static boolean isTabBarEnabled() {
        return !"YES".equalsIgnoreCase(ConfigUtilBiz.getConfigFromConfigServer("OSP_TAB_BAR_DISABLE"));
    }

    /** The pay code's colours (codeColor, bgColor) from OSP_CODE_RENDER_OPTION, a JSON object; null when unset. */
    public static Map<String, String> getCodeGenConfig() {
        String value = ConfigUtilBiz.getConfigFromConfigServer("OSP_CODE_RENDER_OPTION");
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSON.parseObject(value);
            Map<String, String> option = new HashMap<String, String>();
            for (String key : json.keySet()) {
                option.put(key, json.getString(key));
            }
            return option;
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().warn(TAG, e);
            return null;
        }
    }

    public static Map<String, String> getCodeRenderOption() {
        return getCodeGenConfig();
    }

    // ---- member grade ----

    public static MemberGradeEnum getMemberGrade() {
        AuthService authService = getContext().findServiceByInterface(AuthService.class.getName());
        UserInfo userInfo = authService != null ? authService.getUserInfo() : null;
        return MemberGradeEnum.fromName(userInfo != null ? userInfo.getMemberGrade() : null);
    }

    /** Gives the page the grade's colour; a page without a grade keeps its own. */
    public static void applyMemberGrade(MemberGradeEnum grade, ViewGroup layout) {
        if (grade != null && grade != MemberGradeEnum.UNKNOWN && layout != null) {
            layout.setBackgroundColor(grade.cText);
        }
    }

    public static void applyGradeBackground(MemberGradeEnum grade, ViewGroup layout) {
        applyMemberGrade(grade, layout);
    }

    public static void setGradeBackground(MemberGradeEnum grade, ViewGroup layout) {
        applyMemberGrade(grade, layout);
    }

    public static void applyMemberGradeStyle(MemberGradeEnum grade, ViewGroup layout) {
        applyMemberGrade(grade, layout);
    }

    // ---- pay channels ----

    /**
     * The pay channel's bank icon. The banks' icons come from the finance channel icon service,
     * which this build does not have: the view keeps its own image, and is hidden for a channel
     * without an institution.
     */
    public static void loadChannelIcon(String instId, ImageView view) {
        if (view != null) {
            view.setVisibility(TextUtils.isEmpty(instId) ? View.GONE : View.VISIBLE);
        }
    }

    public static void loadChannelLogo(String instId, ImageView view) {
        loadChannelIcon(instId, view);
    }

    /** Starts binding a new card (the card service); the callback gets whether a card was bound. */
    public static void bindNewCard(final NewExpressCardCallbackV2 callback) {
        ExpressCardService cardService = getContext().findServiceByInterface(ExpressCardService.class.getName());
        if (cardService == null) {
            if (callback != null) {
                callback.callback(false, null);
            }
            return;
        }
        cardService.newExpressCard(APP_ID, new NewExpressCardCallback() {
            @Override
            public void callback(boolean created) {
                if (callback != null) {
                    callback.callback(created, null);
                }
            }
        }, new Bundle());
    }

    public static void addCard(NewExpressCardCallbackV2 callback) {
        bindNewCard(callback);
    }

    public static void startBindCard(NewExpressCardCallbackV2 callback) {
        bindNewCard(callback);
    }

    // ---- ad spaces ----

    /** The space's first object, or null. */
    public static SpaceObjectInfo getSpaceObject(SpaceInfo spaceInfo) {
        if (spaceInfo == null || spaceInfo.spaceObjectList == null || spaceInfo.spaceObjectList.isEmpty()) {
            return null;
        }
        return spaceInfo.spaceObjectList.get(0);
    }

    public static SpaceObjectInfo toObjectInfo(SpaceInfo spaceInfo) {
        return getSpaceObject(spaceInfo);
    }

    public static SpaceObjectInfo pickSpaceObject(SpaceInfo spaceInfo) {
        return getSpaceObject(spaceInfo);
    }

    // ---- leaving the app ----

    private static MicroApplicationContext getContext() {
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext();
    }

    /** Ends the on-site pay app; with a source app, goes back to it. */
    public static void finishApp(Activity activity, boolean paid, String sourceAppId) {
        Bundle params = new Bundle();
        params.putBoolean("paySuccess", paid);
        getContext().finishApp(TextUtils.isEmpty(sourceAppId) ? APP_ID : sourceAppId, APP_ID, params);
    }

    public static void returnToSourceApp(Activity activity, boolean paid, String sourceAppId) {
        finishApp(activity, paid, sourceAppId);
    }

    public static void notifySourceApp(Activity activity, boolean paid, String sourceAppId) {
        finishApp(activity, paid, sourceAppId);
    }

    public static void reportPageExit(Activity activity, boolean paid, String sourceAppId) {
        LoggerFactory.getTraceLogger().info(TAG, "pay result page exit, source " + sourceAppId);
        finishApp(activity, paid, sourceAppId);
    }

    // ---- timing marks of the pay code's start ----

    public static void init() {
        markPageCreate();
    }

    public static void onPayCodeLaunch() {
        launchTime = SystemClock.elapsedRealtime();
    }

    public static void markPageCreate() {
        pageCreateTime = SystemClock.elapsedRealtime();
    }

    /** Logs the time from the page's creation (or the code's launch) to the code shown. */
    public static void markCodeReady() {
        long start = launchTime > 0 ? launchTime : pageCreateTime;
        if (start > 0) {
            LoggerFactory.getTraceLogger().info(TAG, "pay code ready in " + (SystemClock.elapsedRealtime() - start) + "ms");
        }
        launchTime = 0;
    }

    public static void onPayCodeDrawn() {
        markCodeReady();
    }

    /** The stand-alone pay code (started from outside) is done. */
    public static void notifyStandaloneDone() {
        LaunchStepRecorder.commitAction("ACTION_LAUNCH_OSP");
    }

    /**
     * A space object as a function entry of the pay success page: its content is the title, its
     * hrefUrl the icon, its actionUrl what a click opens, its bizExtInfo the ext values.
     */
    public static MultiFunctionAdView.IconInfo toIconInfo(SpaceObjectInfo spaceObject) {
        MultiFunctionAdView.IconInfo info = new MultiFunctionAdView.IconInfo();
        info.title = spaceObject.content;
        info.icon = spaceObject.hrefUrl;
        info.actionUrl = spaceObject.actionUrl;
        if (spaceObject.bizExtInfo != null) {
            info.ext.putAll(spaceObject.bizExtInfo);
        }
        return info;
    }

    /** The space objects as function entries, in their order. */
    public static MultiFunctionAdView.IconInfo[] toIconInfos(List<SpaceObjectInfo> spaceObjects) {
        MultiFunctionAdView.IconInfo[] infos = new MultiFunctionAdView.IconInfo[spaceObjects.size()];
        for (int i = 0; i < infos.length; i++) {
            infos[i] = toIconInfo(spaceObjects.get(i));
        }
        return infos;
    }
}
