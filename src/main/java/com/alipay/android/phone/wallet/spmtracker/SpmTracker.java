package com.alipay.android.phone.wallet.spmtracker;

import android.text.TextUtils;
import android.view.View;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Page, click and exposure tracking by spm ("a.b" for a page, "a.b.c.d" for a spot on it).
 *
 * A page is any object the caller uses as one (an activity, a fragment, a view, a widget group):
 * onPageCreate/onPageResume/onPagePause/onPageDestroy follow its life, and the page resumed last is
 * the top page. Each page view gets a page id; the page's log (with its stay time) is written
 * when it pauses. Clicks, exposures and slides are written at once through the behaviour log with
 * the page's id and the referring spm; merged exposures are gathered per page and written as one
 * record per spm when the page pauses or is destroyed.
 */
public class SpmTracker {

    private static final String TAG = "SpmTracker";

    private static final String USER_CASE_PAGE = "PageMonitor";
    private static final String USER_CASE_CLICK = "clicked";
    private static final String USER_CASE_EXPOSE = "exposure";
    private static final String USER_CASE_SLIDE = "slide";

    private static final int DEFAULT_LEVEL = 2;

    private static final Map<Object, PageInfo> pages = new WeakHashMap<Object, PageInfo>();
    private static final Map<View, ViewTag> viewTags = new WeakHashMap<View, ViewTag>();
    private static WeakReference<Object> topPage;
    /** spm of the last page that paused, the referrer of the next page shown. */
    private static String lastPageSpm;
    /** spm of the last click, sent with the next page as the spot it was opened from. */
    private static String lastClickSpm;
    private static long pageSeq;
    private static boolean isDebug;

    /** What the tracker knows of one page. */
    private static class PageInfo {
        String spm;
        String pageId;
        String miniPageId;
        String refer;
        String referClick;
        long resumeTime;
        boolean paused;
        final Map<String, MergedExposure> merged = new LinkedHashMap<String, MergedExposure>();
    }

    /** Exposures of one spm gathered on a page. */
    private static class MergedExposure {
        String bizCode;
        int level;
        Map<String, String> params;
        final StringBuilder indexes = new StringBuilder();
        final StringBuilder subCodes = new StringBuilder();
        int count;
    }

    /** The spm tag a view carries for automatic tracking. */
    private static class ViewTag {
        String spm;
        boolean flag;
    }

    public static void setIsDebug(boolean debug) {
        isDebug = debug;
    }

    // region page life

    public static void onPageCreate(Object page, String spm) {
        if (page == null) {
            return;
        }
        synchronized (SpmTracker.class) {
            PageInfo info = pages.get(page);
            if (info == null) {
                info = new PageInfo();
                pages.put(page, info);
            }
            info.spm = spm;
            newPageView(info);
        }
        debug("onPageCreate " + spm + " " + page);
    }

    public static void onPageResume(Object page, String spm) {
        if (page == null) {
            return;
        }
        synchronized (SpmTracker.class) {
            PageInfo info = pages.get(page);
            if (info == null) {
                info = new PageInfo();
                pages.put(page, info);
                info.spm = spm;
                newPageView(info);
            } else {
                if (!TextUtils.isEmpty(spm)) {
                    info.spm = spm;
                }
                if (info.paused) {
                    // the page comes back: a new page view
                    newPageView(info);
                }
            }
            info.paused = false;
            info.resumeTime = System.currentTimeMillis();
            Object top = getTopPage();
            if (top != page) {
                info.refer = lastPageSpm;
                info.referClick = lastClickSpm;
            }
            topPage = new WeakReference<Object>(page);
        }
        debug("onPageResume " + spm + " " + page);
    }

    public static void onPagePause(Object page, String spm, String bizCode, Map<String, String> params) {
        onPagePause(page, spm, bizCode, params, null);
    }

    /**
     * Writes the page's log: its spm, page id, stay time, referrer and the extra text
     * (e.g. the channel or the next page).
     */
    public static void onPagePause(Object page, String spm, String bizCode, Map<String, String> params,
                                   String extra) {
        if (page == null) {
            return;
        }
        PageInfo info;
        synchronized (SpmTracker.class) {
            info = pages.get(page);
            if (info == null) {
                info = new PageInfo();
                info.spm = spm;
                newPageView(info);
                pages.put(page, info);
            }
            if (!TextUtils.isEmpty(spm)) {
                info.spm = spm;
            }
            info.paused = true;
            lastPageSpm = info.spm;
        }
        flushMerged(info);
        if (page instanceof ISpmPage && !((ISpmPage) page).isTrackPage()) {
            return;
        }
        Map<String, String> all = new HashMap<String, String>();
        if (params == null && page instanceof ISpmPage) {
            params = ((ISpmPage) page).getExtParam();
        }
        if (params != null) {
            all.putAll(params);
        }
        long stay = info.resumeTime > 0 ? System.currentTimeMillis() - info.resumeTime : 0;
        all.put("stayTime", String.valueOf(stay));
        if (!TextUtils.isEmpty(extra)) {
            all.put("extra", extra);
        }
        Behavor behavor = newBehavor(USER_CASE_PAGE, info, info.spm, bizCode, DEFAULT_LEVEL, all);
        behavor.setRefViewID(info.refer);
        if (!TextUtils.isEmpty(info.referClick)) {
            behavor.addExtParam("srcSpm", info.referClick);
        }
        LoggerFactory.getBehavorLogger().openPage(behavor);
        debug("onPagePause " + info.spm + " stay " + stay);
    }

    public static void onPageDestroy(Object page) {
        if (page == null) {
            return;
        }
        PageInfo info;
        synchronized (SpmTracker.class) {
            info = pages.remove(page);
            if (topPage != null && topPage.get() == page) {
                topPage = null;
            }
        }
        if (info != null) {
            flushMerged(info);
        }
        debug("onPageDestroy " + page);
    }

    // endregion

    // region clicks and exposures

    public static void click(Object page, String spm, String bizCode) {
        click(page, spm, bizCode, DEFAULT_LEVEL, null);
    }

    public static void click(Object page, String spm, String bizCode, Map<String, String> params) {
        click(page, spm, bizCode, DEFAULT_LEVEL, params);
    }

    public static void click(Object page, String spm, String bizCode, int level, Map<String, String> params) {
        PageInfo info = findPage(page);
        synchronized (SpmTracker.class) {
            lastClickSpm = spm;
        }
        LoggerFactory.getBehavorLogger().click(newBehavor(USER_CASE_CLICK, info, spm, bizCode, level, params));
        debug("click " + spm);
    }

    public static void expose(Object page, String spm, String bizCode) {
        expose(page, spm, bizCode, DEFAULT_LEVEL, null);
    }

    public static void expose(Object page, String spm, String bizCode, Map<String, String> params) {
        expose(page, spm, bizCode, DEFAULT_LEVEL, params);
    }

    public static void expose(Object page, String spm, String bizCode, int level, Map<String, String> params) {
        PageInfo info = findPage(page);
        LoggerFactory.getBehavorLogger().event(USER_CASE_EXPOSE,
                newBehavor(USER_CASE_EXPOSE, info, spm, bizCode, level, params));
        debug("expose " + spm);
    }

    public static void mergeExpose(Object page, String spm, String bizCode, Map<String, String> params, int index) {
        mergeExpose(page, spm, bizCode, DEFAULT_LEVEL, null, params, index);
    }

    public static void mergeExpose(Object page, String spm, String bizCode, int level, Map<String, String> params) {
        mergeExpose(page, spm, bizCode, level, null, params, -1);
    }

    /** subCode names the exposed item (e.g. its place in the list's data). */
    public static void mergeExpose(Object page, String spm, String bizCode, String subCode, Map<String, String> params,
                                   int index) {
        mergeExpose(page, spm, bizCode, DEFAULT_LEVEL, subCode, params, index);
    }

    /**
     * Gathers an exposure of spm (item subCode, at position index, -1 for none) on the page; the
     * page's exposures of one spm are written as one record when it pauses or is destroyed.
     * Without a known page the exposure is written at once.
     */
    private static void mergeExpose(Object page, String spm, String bizCode, int level, String subCode,
                                    Map<String, String> params, int index) {
        PageInfo info = findPage(page);
        if (info == null || TextUtils.isEmpty(spm)) {
            expose(page, spm, bizCode, level, params);
            return;
        }
        synchronized (SpmTracker.class) {
            MergedExposure merged = info.merged.get(spm);
            if (merged == null) {
                merged = new MergedExposure();
                info.merged.put(spm, merged);
            }
            merged.bizCode = bizCode;
            merged.level = level;
            merged.params = params;
            if (index >= 0) {
                if (merged.indexes.length() > 0) {
                    merged.indexes.append(',');
                }
                merged.indexes.append(index);
            }
            if (!TextUtils.isEmpty(subCode)) {
                if (merged.subCodes.length() > 0) {
                    merged.subCodes.append(',');
                }
                merged.subCodes.append(subCode);
            }
            merged.count++;
        }
        debug("mergeExpose " + spm + " " + subCode + " " + index);
    }

    public static void slide(Object page, String spm, String bizCode, Map<String, String> params) {
        PageInfo info = findPage(page);
        LoggerFactory.getBehavorLogger().slide(newBehavor(USER_CASE_SLIDE, info, spm, bizCode, DEFAULT_LEVEL, params));
        debug("slide " + spm);
    }

    // endregion

    // region view tags

    public static void setViewSpmTag(View view, String spm) {
        setViewSpmTag(view, spm, false);
    }

    /**
     * Tags a view with its spm for automatic tracking; flag marks a view whose every click (or
     * exposure) is to be tracked.
     */
    public static void setViewSpmTag(View view, String spm, boolean flag) {
        if (view == null) {
            return;
        }
        ViewTag tag = new ViewTag();
        tag.spm = spm;
        tag.flag = flag;
        synchronized (SpmTracker.class) {
            viewTags.put(view, tag);
        }
    }

    public static void clearViewSpmTag(View view) {
        if (view == null) {
            return;
        }
        synchronized (SpmTracker.class) {
            viewTags.remove(view);
        }
    }

    // endregion

    // region page queries

    public static synchronized Object getTopPage() {
        return topPage == null ? null : topPage.get();
    }

    public static String getPageSpm(Object page) {
        PageInfo info = findPage(page);
        return info == null ? null : info.spm;
    }

    public static String getPageId(Object page) {
        PageInfo info = findPage(page);
        return info == null ? null : info.pageId;
    }

    public static String getMiniPageId(Object page) {
        PageInfo info = findPage(page);
        return info == null ? null : info.miniPageId;
    }

    /**
     * The page's trace for requests made from it: "pagets" (spm "__" page id), the referring spm
     * and the spot it was opened from.
     */
    public static Map<String, String> getTracerInfo(Object page) {
        PageInfo info = findPage(page);
        if (info == null) {
            return null;
        }
        Map<String, String> trace = new HashMap<String, String>();
        String spm = TextUtils.isEmpty(info.spm) ? "-" : info.spm;
        trace.put("pagets", spm + "__" + info.pageId);
        if (!TextUtils.isEmpty(info.refer)) {
            trace.put("refer", info.refer);
        }
        if (!TextUtils.isEmpty(info.referClick)) {
            trace.put("srcSpm", info.referClick);
        }
        return trace;
    }

    // endregion

    private static synchronized PageInfo findPage(Object page) {
        if (page == null) {
            return null;
        }
        PageInfo info = pages.get(page);
        if (info == null && page instanceof View) {
            // a view belongs to the page of its context
            info = pages.get(((View) page).getContext());
        }
        return info;
    }

    private static void newPageView(PageInfo info) {
        long now = System.currentTimeMillis();
        pageSeq++;
        String token = Long.toString(now, 36) + "_" + pageSeq;
        info.pageId = (TextUtils.isEmpty(info.spm) ? "-" : info.spm) + "_" + token;
        info.miniPageId = token;
        info.merged.clear();
    }

    private static void flushMerged(PageInfo info) {
        Map<String, MergedExposure> copy;
        synchronized (SpmTracker.class) {
            if (info.merged.isEmpty()) {
                return;
            }
            copy = new LinkedHashMap<String, MergedExposure>(info.merged);
            info.merged.clear();
        }
        for (Map.Entry<String, MergedExposure> entry : copy.entrySet()) {
            MergedExposure merged = entry.getValue();
            Behavor behavor = newBehavor(USER_CASE_EXPOSE, info, entry.getKey(), merged.bizCode, merged.level,
                    merged.params);
            behavor.addExtParam("exposeCount", String.valueOf(merged.count));
            if (merged.indexes.length() > 0) {
                behavor.addExtParam("exposeIndexes", merged.indexes.toString());
            }
            if (merged.subCodes.length() > 0) {
                behavor.addExtParam("subCodes", merged.subCodes.toString());
            }
            LoggerFactory.getBehavorLogger().event(USER_CASE_EXPOSE, behavor);
        }
    }

    private static Behavor newBehavor(String userCase, PageInfo info, String spm, String bizCode, int level,
                                      Map<String, String> params) {
        Behavor behavor = new Behavor();
        behavor.setUserCaseID(userCase);
        behavor.setSeedID(spm);
        behavor.setBehaviourPro(bizCode);
        behavor.setLoggerLevel(level);
        if (info != null) {
            behavor.setPageId(info.pageId);
            behavor.setViewID(info.spm);
        }
        if (params != null) {
            behavor.setExtParam(params);
        }
        return behavor;
    }

    private static void debug(String msg) {
        if (isDebug) {
            LoggerFactory.getTraceLogger().debug(TAG, msg);
        }
    }
}
