package com.alipay.mobile.monitor.track.spm;

import android.text.TextUtils;
import android.view.View;

import com.alipay.mobile.monitor.track.TrackIntegrator;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps the tracked pages (by their page object) in the order they started, the page on top,
 * and the SPM id of the last clicked view.
 */
public class SpmTrackIntegrator {

    /** Auto tracking (clicks and exposures that the views report themselves). */
    public interface AutoTrackIntegrator {
    }

    private static SpmTrackIntegrator instance;

    private final Map<Object, TrackIntegrator.PageInfo> pages = new WeakHashMap<Object, TrackIntegrator.PageInfo>();
    private TrackIntegrator.PageInfo currentPage;
    private String lastClickViewSpm;
    private AutoTrackIntegrator autoTrackIntegrator;
    private int pageSeq;

    public static synchronized SpmTrackIntegrator getInstance() {
        if (instance == null) {
            instance = new SpmTrackIntegrator();
        }
        return instance;
    }

    public void setAutoTrackIntegrator(AutoTrackIntegrator autoTrackIntegrator) {
        this.autoTrackIntegrator = autoTrackIntegrator;
    }

    public AutoTrackIntegrator getAutoTrackIntegrator() {
        return autoTrackIntegrator;
    }

    /** Starts (or restarts) the page; the page on top before it becomes its refer page. */
    public synchronized TrackIntegrator.PageInfo startPage(String spm, Object page) {
        if (page == null) {
            return null;
        }
        TrackIntegrator.PageInfo info = pages.get(page);
        if (info == null) {
            info = new TrackIntegrator.PageInfo();
            info.pageId = spm + "_" + System.currentTimeMillis() + "_" + (++pageSeq);
            pages.put(page, info);
        }
        if (!TextUtils.isEmpty(spm)) {
            info.spm = spm;
        }
        if (currentPage != null && currentPage != info) {
            info.referPageInfo = currentPage;
            info.srcSpm = TextUtils.isEmpty(currentPage.lastClickSpm) ? currentPage.spm : currentPage.lastClickSpm;
            info.referClickSpm = currentPage.lastClickSpm;
        }
        info.isEnd = false;
        currentPage = info;
        return info;
    }

    public synchronized TrackIntegrator.PageInfo endPage(Object page) {
        TrackIntegrator.PageInfo info = page == null ? null : pages.get(page);
        if (info != null) {
            info.isEnd = true;
        }
        return info;
    }

    public synchronized void destroyPage(Object page) {
        TrackIntegrator.PageInfo info = pages.remove(page);
        if (info != null && info == currentPage) {
            currentPage = info.referPageInfo instanceof TrackIntegrator.PageInfo
                    ? (TrackIntegrator.PageInfo) info.referPageInfo : null;
        }
    }

    /** The page of the object; for a view, the page of the nearest tracked context or parent. */
    public synchronized TrackIntegrator.PageInfo getPageInfoByView(Object object) {
        if (object == null) {
            return null;
        }
        TrackIntegrator.PageInfo info = pages.get(object);
        if (info == null && object instanceof View) {
            View view = (View) object;
            Object parent = view.getParent();
            while (info == null && parent instanceof View) {
                info = pages.get(parent);
                parent = ((View) parent).getParent();
            }
            if (info == null) {
                info = pages.get(view.getContext());
            }
        }
        return info;
    }

    public synchronized TrackIntegrator.PageInfo getPageMonitorCurrentPageInfo() {
        return currentPage;
    }

    public synchronized void setLastClickViewSpm(String spm, Object page) {
        lastClickViewSpm = spm;
        TrackIntegrator.PageInfo info = getPageInfoByView(page);
        if (info == null) {
            info = currentPage;
        }
        if (info != null) {
            info.lastClickSpm = spm;
        }
    }

    public synchronized String getLastClickViewSpm() {
        return lastClickViewSpm;
    }
}
