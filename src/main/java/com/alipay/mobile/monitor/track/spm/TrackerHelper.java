/*
 * Keeps per-page tracing values (source spm, source sem, channel info, page-back flag) for
 * Activities, Fragments and other page objects, keyed by SpmUtils.objectToString of the page.
 * onPageCreate reads the page's Intent extras or Fragment arguments into a TrackerParams entry in
 * a concurrent map. It then calls checkSrcSpm, which writes a source spm into the PageInfo that
 * SpmTrackIntegrator holds for the page. onPagePause clears the channel info and onPageDestroy
 * drops the entry. The getters read from that PageInfo or from the map, and mergeTrackerParamToUrl
 * copies the top page's last click spm and source sem into an outgoing URL.
 */
package com.alipay.mobile.monitor.track.spm;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Single-constant enum, so instance is the one tracker shared by all callers, together with its
 * map and tab list.
 */
public enum TrackerHelper {
    instance;

    private final String tag = TrackerHelper.class.getSimpleName();
    private final String querySeparator = "?";
    private final String keyValueSeparator = "=";
    private final String paramSeparator = "&";
    /**
     * Entries are created by onPageCreate or checkIsPageBack and removed only by onPageDestroy.
     */
    private Map<String, TrackerParams> trackerParamsMap = new ConcurrentHashMap<String, TrackerParams>();
    /**
     * Default spm values that isBetweenHomePages treats as home-page tabs; setHomePageTabSpms can
     * replace the whole list.
     */
    private List<String> homePageTabSpms = new ArrayList<String>() {
        {
            add("a2e3i.7759291");
            add("a3145.8013351");
            add("a3145.8013346");
            add("a2e3i.8042632");
            add("a2e3i.7759418");
            add("a2e3i.8048366");
            add("a2e3i.8048367");
        }
    };

    /**
     * Values parsed from a page's start arguments; pageBack holds "1" or "0" as written by
     * checkIsPageBack.
     */
    static class TrackerParams {
       public String srcSem;
       public String chInfo;
       public String lanInfo;
       public String pageBack;
    }

    private static String appendParam(String url, String key, String val) {
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(val) && !TextUtils.isEmpty(key)) {
            if (!url.contains("?")) {
                StringBuilder builder = new StringBuilder(url);
                builder.append("?");
                builder.append(key).append("=").append(val);
                return builder.toString();
            } else if (!url.contains("&" + key + "=")) {
                StringBuilder builder = new StringBuilder(url);
                builder.append("&");
                builder.append(key).append("=").append(val);
                return builder.toString();
            } else {
                return url;
            }
        } else {
            return url;
        }
    }

    /**
     * Source spm comes first from the "srcSpm" extra of the Activity Intent or the Fragment
     * arguments. Failing that it comes from the referring page's last click spm, or from that
     * page's own spm when no click was recorded. PageInfo is left untouched when neither source
     * exists.
     */
    private void checkSrcSpm(Object object) {
        Bundle bundle = null;
        String srcSpm = "";
        if (object instanceof Activity) {
            Activity activity = (Activity) object;
            Intent intent = activity.getIntent();
            if (intent != null) {
                bundle = intent.getExtras();
            }
        } else if (object instanceof Fragment) {
            Fragment fragment = (Fragment) object;
            bundle = fragment.getArguments();
        }
        try {
            if (bundle != null) {
                // The class loader is set before reading so the Bundle can unparcel the page's own
                // classes; any failure is logged and treated as no extra.
                bundle.setClassLoader(object.getClass().getClassLoader());
                srcSpm = bundle.getString("srcSpm");
            }
        } catch (Exception e) {
            SpmLogCator.warn(tag, "checkSrcSpm exception:" + e.toString());
        }
        if (TextUtils.isEmpty(srcSpm)) {
            PageInfo pageInfo = getPageInfo(object);
            PageInfo referPageInfo = pageInfo == null ? null : pageInfo.referPageInfo;
            if (referPageInfo == null) {
                return;
            }
            srcSpm = TextUtils.isEmpty(referPageInfo.lastClickSpm) ? referPageInfo.spm : referPageInfo.lastClickSpm;
        }
        updateSrcSpm(object, srcSpm);
    }

    /**
     * True when the move is between two home-page tabs. That holds when both the page and the top
     * page have the launcher widget group as direct superclass, or when both their PageInfo spms
     * are in homePageTabSpms.
     */
    private boolean isBetweenHomePages(Object object){
        if (object == null || SpmMonitor.INTANCE.getTopPage() == null) {
            return false;
        }
        Object topPage = SpmMonitor.INTANCE.getTopPage();
        String topName = topPage == null ? "" : topPage.getClass().getSuperclass().getName();
        String curName = object.getClass().getSuperclass().getName();
        // Only direct superclass names are compared, so a deeper subclass of the widget group does
        // not match.
        if ("com.alipay.android.launcher.core.IBaseWidgetGroup".equals(curName) && "com.alipay.android.launcher.core.IBaseWidgetGroup".equals(topName)) {
            return true;
        }
        PageInfo tabPageInfo = SpmTrackIntegrator.getInstance().getPageInfoByView(object);
        PageInfo topPageInfo = SpmTrackIntegrator.getInstance().getPageMonitorCurrentPageInfo();
        if (topPageInfo == null || tabPageInfo == null) {
            return false;
        }
        if (homePageTabSpms.contains(tabPageInfo.spm) && homePageTabSpms.contains(topPageInfo.spm)) {
            return true;
        }
        return false;
    }
    /**
     * A non-Activity ContextThemeWrapper that has no PageInfo of its own is looked up through its
     * base context instead, so a wrapped context resolves to its host page. Activities are always
     * looked up directly.
     */
    private static PageInfo getPageInfo(Object object) {
        Object targetObject;
        if (!(object instanceof Activity) && object instanceof ContextThemeWrapper
                && SpmTrackIntegrator.getInstance().getPageInfoByView(object) == null) {
            targetObject = ((ContextThemeWrapper) object).getBaseContext();
        } else {
            targetObject = object;
        }
        return SpmTrackIntegrator.getInstance().getPageInfoByView(targetObject);
    }

    /**
     * True when both this page and the monitor's current page have PageInfo and the move is not
     * between home tabs. Unlike checkIsPageBack, it does not require the current page to refer
     * back to this one.
     */
    final boolean checkIsMultistepBack(Object target) {
        PageInfo pageInfoByView = SpmTrackIntegrator.getInstance().getPageInfoByView(target);
        PageInfo pageMonitorCurrentPageInfo = SpmTrackIntegrator.getInstance().getPageMonitorCurrentPageInfo();
        if (pageMonitorCurrentPageInfo == null || pageInfoByView == null) {
            return false;
        }
        boolean betweenHomePages = isBetweenHomePages(target);
        if (betweenHomePages) {
            return false;
        }
        return true;
    }
    
    /**
     * Stores the outcome in the page's TrackerParams.pageBack, creating the entry if it is
     * missing. Example: if the monitor's current page is B and B.referPageInfo is page A, then
     * calling this for A gives true and pageBack "1".
     */
    final boolean checkIsPageBack(Object target) {// 检查是否当前页面是从上一个页面返回到当前页面
        PageInfo pageInfoByView = SpmTrackIntegrator.getInstance().getPageInfoByView(target);
        PageInfo pageMonitorCurrentPageInfo = SpmTrackIntegrator.getInstance().getPageMonitorCurrentPageInfo();
        TrackerParams trackerParams = getTrackerParams(target);
        if (null == trackerParams) {
            trackerParams = new TrackerParams();
            trackerParamsMap.put(SpmUtils.objectToString(target), trackerParams);
        }
        if (pageMonitorCurrentPageInfo == null || pageInfoByView == null) {
            trackerParams.pageBack = "0";
            return false;
        }
        if (pageMonitorCurrentPageInfo.referPageInfo != null && pageMonitorCurrentPageInfo.referPageInfo.pageId.equals(pageInfoByView.pageId)
                && !isBetweenHomePages(target)) {
            trackerParams.pageBack = "1";
            return true;
        }
        trackerParams.pageBack = "0";
        return false;
    }

    /**
     * Returns "" when there is no PageInfo or no sem has been recorded, never null.
     */
    public final String getLastClickSem(Object target) {
        SpmLogCator.debug(tag, "getLastClickSemInfo page:" + target);
        String lastClickSem = "";
        PageInfo pageInfo = getPageInfo(target);
        if (pageInfo != null) {
            SpmLogCator.debug(tag, "getLastClickSemInfo pageInfo.lastClickSem:" + pageInfo.lastClickSem);
            lastClickSem = pageInfo.lastClickSem == null ? "" : pageInfo.lastClickSem;
        }
        return lastClickSem;
    }

    /**
     * The click spm is global to the integrator, not tied to any page.
     */
    public final String getLastClickSpmId() {
        String lastClickViewSpm = SpmTrackIntegrator.getInstance().getLastClickViewSpm();
        return TextUtils.isEmpty(lastClickViewSpm) ? "" : lastClickViewSpm;
    }

    /**
     * Returns "" only when there is no PageInfo; an existing PageInfo without a click returns its
     * null lastClickSpm.
     */
    public final String getLastClickSpmIdByPage(Object object) {
        PageInfo pageInfo = getPageInfo(object);
        return pageInfo != null ? pageInfo.lastClickSpm : "";
    }
    
    public final String getLastSpmIdOfTopPage() {
        return getLastClickSpmIdByPage(SpmMonitor.INTANCE.getTopPage());
    }

    /**
     * Returns "C_NULL" when the page or its miniPageId is missing.
     */
    @Deprecated
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public final String getMiniPageId(Object target) {
        PageInfo pageInfo = getPageInfo(target);
        String pageid;
        if (pageInfo != null) {
            pageid = pageInfo.miniPageId != null ? pageInfo.miniPageId : "C_NULL";
        } else {
            pageid = "C_NULL";
        }
        return pageid;
    }

    /**
     * Returns null rather than "" when there is no entry, and also after onPagePause has cleared
     * chInfo.
     */
    public final String getPageChInfo(Object target) {
        TrackerParams trackerParams = trackerParamsMap.get(SpmUtils.objectToString(target));
        return trackerParams == null ? null : trackerParams.chInfo;
    }

    public final String getPageId(Object target) {
        PageInfo pageInfo = getPageInfo(target);
        String pageId = "C_NULL";
        if (pageInfo != null) {
            SpmLogCator.debug(tag, "getPageId pageId:" + pageInfo.pageId);
            pageId = pageInfo.pageId == null ? "C_NULL" : pageInfo.pageId;
        }
        return pageId;
    }

    public final String getPageSpm(Object target) {
        PageInfo pageInfo = getPageInfo(target);
        return pageInfo != null ? pageInfo.spm : "";
    }

    public final String getReferSpm(Object target) {
        PageInfo pageInfo = getPageInfo(target);
        return pageInfo != null ? (pageInfo.referClickSpm == null ? "" : pageInfo.referClickSpm) : "";
    }

    /**
     * Prefers the click sem recorded on the page's PageInfo and falls back to the srcSem parsed in
     * onPageCreate.
     */
    public final String getSrcSem(Object target) {
        if (target == null) {
            return "";
        }
        String lastClickSem = getLastClickSem(target);
        if (TextUtils.isEmpty(lastClickSem)) {
            SpmLogCator.debug(tag, "getSrcSem page:" + SpmUtils.objectToString(target));
            TrackerParams trackerParams = trackerParamsMap.get(SpmUtils.objectToString(target));
            if (trackerParams == null) {
                return "";
            }
            lastClickSem = trackerParams.srcSem == null ? "" : trackerParams.srcSem;
        }
        return lastClickSem;
    }

    public final String getSrcSpm(Object target) {
        PageInfo pageInfo = getPageInfo(target);
        return pageInfo != null ? (pageInfo.srcSpm == null ? "" : pageInfo.srcSpm) : "";
    }

    /**
     * "pagets" and "srcSpm" are only present when the page has PageInfo. "lastClickSpm" is always
     * present and comes from the global last click.
     */
    public final Map<String, String> getTracerInfo(Object page) {
        Map<String, String> map = new HashMap<String, String>();
        PageInfo pageInfoByView = getPageInfo(page);
        if (pageInfoByView != null) {
            map.put("pagets", getMiniPageId(page));
            map.put("srcSpm", pageInfoByView.srcSpm == null ? "" : pageInfoByView.srcSpm);
        }
        map.put("lastClickSpm", getLastClickSpmId());
        return map;
    }

    public final TrackerParams getTrackerParams(Object object) {
        return trackerParamsMap.get(SpmUtils.objectToString(object));
    }

    /**
     * A page counts as started while its PageInfo exists and isEnd is false.
     */
    public final boolean isPageStarted(Object object) {
        PageInfo pageInfo = getPageInfo(object);
        return pageInfo == null ? false : !pageInfo.isEnd;
    }
    
    public final String mergeTrackerParamToUrl(String url) {
        String spmTrace = getLastSpmIdOfTopPage();
        if (!TextUtils.isEmpty(spmTrace)) {
            url = appendParam(url, "srcSpm", spmTrace);
        }
        String semTrace = getSrcSem(SpmMonitor.INTANCE.getTopPage());
        if (!TextUtils.isEmpty(semTrace)) {
            url = appendParam(url, "srcSem", semTrace);
        }
        return url;
    }

    /**
     * A Fragment falls back to its host Activity's extras when its own arguments lack chInfo. A
     * new TrackerParams replaces any existing entry, which discards its pageBack value.
     */
    public final void onPageCreate(Object object) {
        try {
            Bundle arguments = null;
            if (object instanceof Activity) {
                Activity activity = (Activity) object;
                Intent intent = activity.getIntent();
                if (intent != null) {
                    arguments = intent.getExtras();
                }
            } else if (object instanceof Fragment) {
                Fragment fragment = (Fragment) object;
                arguments = fragment.getArguments();
                if (arguments == null || TextUtils.isEmpty(arguments.getString("chInfo"))) {
                    Activity activity = fragment.getActivity();
                    if (activity != null) {
                        Intent intent = activity.getIntent();
                        if (intent != null) {
                            arguments = intent.getExtras();
                        }
                    }
                }
            }
            if (null != arguments) {
                arguments.setClassLoader(object.getClass().getClassLoader());
                TrackerParams trackerParams = new TrackerParams();
                String chInfo = arguments.getString("chInfo");
                String srcSem = arguments.getString("srcSem");
                // The Bundle key is lowercase "laninfo" while the field is lanInfo.
                String lanInfo = arguments.getString("laninfo");
                trackerParams.chInfo = chInfo;
                trackerParams.srcSem = srcSem;
                trackerParams.lanInfo = lanInfo;
                trackerParamsMap.put(SpmUtils.objectToString(object), trackerParams);
            }
        } catch (Exception e) {
            SpmLogCator.warn(tag, "parseTrackerParam exception:" + e.toString());
        }
        // Runs even when parsing failed or no Bundle existed, so the source spm is still resolved.
        checkSrcSpm(object);
    }

    public final void onPageDestroy(Object object) {
        String page = SpmUtils.objectToString(object);
        if (trackerParamsMap.containsKey(page)) {
            trackerParamsMap.remove(page);
        }
    }

    /**
     * Only chInfo is cleared; srcSem, lanInfo and pageBack stay until onPageDestroy.
     */
    public final void onPagePause(Object object) {
        TrackerParams trackerParams = trackerParamsMap.get(SpmUtils.objectToString(object));
        if (trackerParams != null) {
            trackerParams.chInfo = null;
        }
    }

    /**
     * Resolves the source spm again only while it is still empty, so a value set earlier is not
     * overwritten.
     */
    public final void onPageResume(Object object) {
        PageInfo pageInfo = getPageInfo(object);
        if (pageInfo != null && TextUtils.isEmpty(pageInfo.srcSpm)) {
            checkSrcSpm(object);
        }
    }

    /**
     * A null list is ignored; a non-null list is stored as the caller's own object.
     */
    final void setHomePageTabSpms(List<String> tabSpms){
        if (tabSpms == null) {
            return;
        }
        homePageTabSpms = tabSpms;
    }
    
    @Deprecated
    public final void upateSrcSpm(Object object, String spm) {
        updateSrcSpm(object, spm);
    }

    /**
     * Does nothing when the page has no PageInfo.
     */
    public final void updateSrcSpm(Object object, String spm) {
        PageInfo pageInfo = getPageInfo(object);
        if (pageInfo != null) {
            pageInfo.srcSpm = spm;
        }
    }
}
