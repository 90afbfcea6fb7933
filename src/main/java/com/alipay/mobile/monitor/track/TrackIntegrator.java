package com.alipay.mobile.monitor.track;

import android.text.TextUtils;
import android.view.View;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.monitor.track.spm.SpmTrackIntegrator;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SPM page tracker: pages report their start and end with their SPM id, views are tagged
 * with the SPM id and entity of what they show, and clicks and views entered or left are
 * written to the behaviour log with the page they belong to.
 */
public class TrackIntegrator {

    /** What the tracker knows of one page. */
    public static class PageInfo extends com.alipay.mobile.monitor.track.spm.PageInfo {
    }

    /** Told of each click the tracker records by itself. */
    public interface OnAutoClickListener {
        void onClick(String spm, Object page, View view, String pageId);
    }

    private static final String TAG = "TrackIntegrator";
    private static TrackIntegrator instance;
    private static int semTagId;
    private int entityContentTagId;

    private final Map<View, String> viewSpms = new WeakHashMap<View, String>();
    private final Map<View, String> viewEntityIds = new WeakHashMap<View, String>();
    private final List<OnAutoClickListener> autoClickListeners = new CopyOnWriteArrayList<OnAutoClickListener>();

    public static synchronized TrackIntegrator getInstance() {
        if (instance == null) {
            instance = new TrackIntegrator();
        }
        return instance;
    }

    /** The resource id of the view tag that holds a view's SEM info. */
    public static int getSemTagId() {
        return semTagId;
    }

    public void setSemTagId(int tagId) {
        semTagId = tagId;
    }

    /** The resource id of the view tag that holds a view's entity content id. */
    public void setEntityContentTagId(int tagId) {
        entityContentTagId = tagId;
    }

    /** The SPM id the view was tagged with; null when none. */
    public String getViewTag(View view) {
        if (view == null) {
            return null;
        }
        synchronized (viewSpms) {
            return viewSpms.get(view);
        }
    }

    public void logPageStartWithSpmId(String spmId, Object page) {
        PageInfo info = SpmTrackIntegrator.getInstance().startPage(spmId, page);
        if (info == null) {
            return;
        }
        LoggerFactory.getTraceLogger().debug(TAG, "logPageStartWithSpmId: " + spmId + " " + info.pageId);
    }

    public void logPageEndWithSpmId(String spmId, Object page, String bizCode, Map<String, String> params) {
        PageInfo info = SpmTrackIntegrator.getInstance().endPage(page);
        if (info == null) {
            return;
        }
        Behavor.Builder builder = new Behavor.Builder("UC-" + (TextUtils.isEmpty(bizCode) ? "common" : bizCode))
                .setSeedID(TextUtils.isEmpty(spmId) ? info.spm : spmId)
                .setPageId(info.pageId)
                .setRefViewID(info.srcSpm);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addExtParam(entry.getKey(), entry.getValue());
            }
        }
        LoggerFactory.getBehavorLogger().openPage(builder.build());
    }

    public PageInfo getPageInfoByView(Object view) {
        return SpmTrackIntegrator.getInstance().getPageInfoByView(view);
    }

    public String getPageIdByView(Object view) {
        PageInfo info = getPageInfoByView(view);
        return info == null ? null : info.pageId;
    }

    public PageInfo getCurrentPageInfo() {
        return SpmTrackIntegrator.getInstance().getPageMonitorCurrentPageInfo();
    }

    public PageInfo getPageMonitorCurrentPageInfo() {
        return SpmTrackIntegrator.getInstance().getPageMonitorCurrentPageInfo();
    }

    public String getLastClickViewSpm() {
        return SpmTrackIntegrator.getInstance().getLastClickViewSpm();
    }

    public void tagViewSpm(View view, String spm) {
        if (view != null) {
            synchronized (viewSpms) {
                viewSpms.put(view, spm);
            }
        }
    }

    public void tagViewEntityContentId(View view, String entityContentId) {
        if (view != null) {
            synchronized (viewEntityIds) {
                viewEntityIds.put(view, entityContentId);
            }
            if (entityContentTagId != 0) {
                view.setTag(entityContentTagId, entityContentId);
            }
        }
    }

    public void registerOnAutoClickListener(OnAutoClickListener listener) {
        if (listener != null && !autoClickListeners.contains(listener)) {
            autoClickListeners.add(listener);
        }
    }

    public void unRegisterOnAutoClickListener(OnAutoClickListener listener) {
        autoClickListeners.remove(listener);
    }

    /** The tab or widget view shows the page: it starts as a page of its own. */
    public void enterView(View view, String page) {
        enterView(view, page, null, null);
    }

    public void enterView(View view, String page, String spmId, String appId) {
        if (view == null) {
            return;
        }
        SpmTrackIntegrator.getInstance().startPage(TextUtils.isEmpty(spmId) ? page : spmId, view);
        LoggerFactory.getTraceLogger().debug(TAG, "enterView: " + page + " " + appId);
    }

    public void leaveView(View view, String page) {
        if (view == null) {
            return;
        }
        SpmTrackIntegrator.getInstance().endPage(view);
        LoggerFactory.getTraceLogger().debug(TAG, "leaveView: " + page);
    }

    public void clickView(View view, String page, String spmId) {
        trackClick(view, page, spmId, true);
    }

    /** Writes a click on the view (of the page with the SPM id) and tells the click listeners. */
    public void trackClick(View view, String pageSpmId, String buttonSpmId, boolean auto) {
        PageInfo info = view == null ? getCurrentPageInfo() : getPageInfoByView(view);
        String spm = buttonSpmId;
        if (TextUtils.isEmpty(spm) && view != null) {
            synchronized (viewSpms) {
                spm = viewSpms.get(view);
            }
        }
        SpmTrackIntegrator.getInstance().setLastClickViewSpm(spm, view);
        String entityId = null;
        if (view != null) {
            synchronized (viewEntityIds) {
                entityId = viewEntityIds.get(view);
            }
        }
        Behavor.Builder builder = new Behavor.Builder("UC-common")
                .setSeedID(spm)
                .setViewID(pageSpmId)
                .setPageId(info == null ? null : info.pageId)
                .setEntityContentId(entityId);
        if (auto) {
            LoggerFactory.getBehavorLogger().autoEvent(builder.build());
        } else {
            LoggerFactory.getBehavorLogger().click(builder.build());
        }
        for (OnAutoClickListener listener : autoClickListeners) {
            listener.onClick(spm, view, view, info == null ? null : info.pageId);
        }
    }

    /** The page in front has drawn its content. */
    public void onPageFinishInitializing() {
        PageInfo info = getCurrentPageInfo();
        LoggerFactory.getTraceLogger().debug(TAG, "onPageFinishInitializing: " + (info == null ? null : info.pageId));
    }
}
