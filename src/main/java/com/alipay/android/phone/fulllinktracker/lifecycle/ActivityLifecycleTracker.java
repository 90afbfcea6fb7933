/*
 * Treats each activity as a page for the full-link tracker. Lifecycle callbacks give every tracked
 * activity a link id, tell the driver whether a page is new or being returned to, send page info
 * once, and mark the page ready the first time its window gains focus. Per-activity state lives in
 * pageStates, keyed by activity hashCode. lastLinkId holds the page most recently created,
 * started, paused or resumed into, and comparing it on start and resume chooses between
 * startNewPage and startPageBack. getLinkIdByObject exposes the map to other link id lookups.
 */
package com.alipay.android.phone.fulllinktracker.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import com.alipay.android.phone.fulllinktracker.lifecycle.util.MicroAppUtils;
import com.alipay.android.phone.fulllinktracker.api.IFLApi;
import com.alipay.android.phone.fulllinktracker.api.component.IFLLinkIdProvider;
import com.alipay.android.phone.fulllinktracker.api.component.IFLLog;
import com.alipay.android.phone.fulllinktracker.api.data.FLPage;
import com.alipay.android.phone.fulllinktracker.api.diagnosis.IFLDiagnosisApi;
import com.alipay.android.phone.fulllinktracker.api.driver.IFLDriverApi;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.monitor.track.spm.TrackerHelper;

import java.util.Arrays;
import java.util.List;

public final class ActivityLifecycleTracker
        implements Application.ActivityLifecycleCallbacks,
        IFLLinkIdProvider {

    /**
     * Activities with exactly these class names are ignored by every callback that does work, so
     * they never get a page state.
     */
    private static final List<String> EXCLUDED_ACTIVITY_CLASSES = Arrays.asList(
            "com.alipay.mobile.nebulacore.ui.H5Activity",
            "com.alipay.mobile.nebulacore.ui.H5TransActivity",
            "com.alipay.mobile.nebulacore.ui.H5MainProcTinyActivity",
            "com.alipay.mobile.nebulacore.ui.H5MainProcTinyTransActivity",
            "com.alipay.mobile.core.loading.impl.LoadingPage",
            "com.alipay.mobile.nebulabiz.process.H5ProcessTransActivity",
            "com.alipay.mobile.transferapp.ui.TFQueryReceiveInfoActivity",
            "com.alipay.mobile.quinox.SchemeLauncherActivity"
    );

    private final IFLLog log;
    private final IFLApi api;
    private final IFLDriverApi driverApi;
    private final IFLDiagnosisApi diagnosisApi;

    /**
     * Keyed by hashCode, so the map holds no activity reference. Entries are added on create or by
     * createPageState, and removed on destroy.
     */
    private final SparseArrayCompat<PageState> pageStates
            = new SparseArrayCompat<>(20); // activity hashCode -> 页面状态(linkId, appId)

    /**
     * Null until the first tracked creation, start or pause, so the first page is always treated
     * as new. A created page records itself, so its first start counts as new, not as a return.
     */
    private String lastLinkId; // 上一个页面的linkId，用于区分open新页与back旧页

    public ActivityLifecycleTracker(IFLLog log, IFLApi api, IFLDriverApi driverApi, IFLDiagnosisApi diagnosisApi) {
        this.log = log;
        this.api = api;
        this.driverApi = driverApi;
        this.diagnosisApi = diagnosisApi;
    }

    /**
     * Fallback for an activity that has no state when it starts or resumes. Only the specially
     * named class gets a page, using a stable id of the activity and a fixed app id; every other
     * class gets null, and the caller logs and stops. Unlike onActivityCreated, it leaves
     * lastLinkId alone, so when lastLinkId is set the caller then sees this page as a return from
     * the previous one.
     */
    private PageState createPageState(Activity activity) {
        PageState result = null; // bail out by default
        if ("com.eg.android.AlipayGphone.AlipayLogin".equals(activity.getClass().getName())) {
            final String linkId = MicroAppUtils.stableIdOf(activity);
            driverApi.startNewPage(linkId);
            final String targetAppId = "20000001";
            if (!TextUtils.isEmpty(targetAppId)) {
                diagnosisApi.onPageStart(targetAppId, linkId);
            }
            result = new PageState(linkId, targetAppId);
            pageStates.put(activity.hashCode(), result);
        }
        return result;
    }

    /**
     * Sends page info at most once per page state. With isForce false (on start) it waits until
     * the tracker has an spm for the activity. With isForce true (on pause) it sends anyway, using
     * the class name as page id and passing the null or empty spm through.
     */
    private void reportPageInfo(Activity activity, PageState pageState, boolean isForce) {
        if (!pageState.pageInfoSent) {
            final String pageSpm = TrackerHelper.instance.getPageSpm(activity);
            if (isForce || !TextUtils.isEmpty(pageSpm)) {
                pageState.pageInfoSent = true;
                final String targetPageId = TextUtils.isEmpty(pageSpm) ? activity.getClass().getName() : pageSpm;
                driverApi.setPageInfo(pageState.linkId, new FLPage(targetPageId, pageSpm, null, pageState.appId, null, null));
            }
        }
    }

    @Override
    public final String getLinkIdByObject(Object object) {
        // Looks up by hashCode alone. It returns null for a null object, an unknown key or a
        // failed lookup, which lets a caller such as CompositeLinkIdProvider try its next source.
        String result = null;
        try {
            if (object != null) {
                final PageState ps = pageStates.get(object.hashCode());
                result = ps == null ? null : ps.linkId;
            }
        } catch (Throwable e) {
            log.e("FLink.FLActLifecycleCbk", "getLinkIdByObject, msg: " + e.getMessage());
        }
        return result;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Finishing or destroyed activities get no state, so their later pause only logs a missing
        // link id.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()
                && !EXCLUDED_ACTIVITY_CLASSES.contains(activity.getClass().getName())) {
            try {
                String linkId = null;
                String targetAppId = null;
                String linkIdFrom = "Unknown";
                // The specially named class ignores scene params and always ends with a stable id
                // of itself and the fixed app id.
                if ("com.eg.android.AlipayGphone.AlipayLogin".equals(activity.getClass().getName())) {
                    linkIdFrom = "Direct";
                    targetAppId = "20000001";
                } else {
                    // For framework activities, the link id comes from their own app's scene
                    // params. The app id is taken from that app even when it has no link id.
                    if (activity instanceof BaseActivity) {
                        final ActivityApplication app = ((BaseActivity) activity).getActivityApplication();
                        linkId = MicroAppUtils.takeLinkIdFromScene(app);
                        if (app != null) {
                            targetAppId = app.getAppId();
                        }
                        if (linkId != null) {
                            linkIdFrom = app.toString();
                        }
                    } else if (activity instanceof BaseFragmentActivity) {
                        final ActivityApplication app = ((BaseFragmentActivity) activity).getActivityApplication();
                        linkId = MicroAppUtils.takeLinkIdFromScene(app);
                        if (app != null) {
                            targetAppId = app.getAppId();
                        }
                        if (linkId != null) {
                            linkIdFrom = app.toString();
                        }
                    }
                    // If the own app gave no id, or the activity is not a framework activity, the
                    // top running app is tried. Its app id then replaces any app id found above.
                    if (TextUtils.isEmpty(linkId)) {
                        // 取顶层应用的linkId
                        final MicroApplication app = MicroAppUtils.getTopRunningApp();
                        linkId = MicroAppUtils.takeLinkIdFromScene(app);
                        if (app != null) {
                            targetAppId = app.getAppId();
                        }
                        if (linkId != null) {
                            linkIdFrom = app.toString();
                        }
                    }
                }
                // Last resort is a stable id derived from the activity. Both branches start a new
                // page; only the scene-derived case is logged.
                if (TextUtils.isEmpty(linkId)) {
                    linkId = MicroAppUtils.stableIdOf(activity);
                    driverApi.startNewPage(linkId);
                } else {
                    driverApi.startNewPage(linkId);
                    log.d("FLink.FLActLifecycleCbk", "onActivityCreated, found linkId from scene params, linkId: " + linkId + ", act: " + activity + ", linkIdFrom: " + linkIdFrom);
                }
                // Diagnosis is told only when some app id was found, so appId may stay null in the
                // page state.
                if (!TextUtils.isEmpty(targetAppId)) {
                    diagnosisApi.onPageStart(targetAppId, linkId);
                }
                pageStates.put(activity.hashCode(), new PageState(linkId, targetAppId));
                lastLinkId = linkId;
            } catch (Throwable e) {
                // Errors are logged, not rethrown, and the activity then stays without state.
                log.e("FLink.FLActLifecycleCbk", "onActivityCreated, unexpected error", e);
            }
        }
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        if (activity != null && !EXCLUDED_ACTIVITY_CLASSES.contains(activity.getClass().getName())) {
            try {
                // Dropping the entry keeps the map small and stops getLinkIdByObject from
                // resolving the destroyed page.
                pageStates.remove(activity.hashCode());
            } catch (Throwable e) {
                log.e("FLink.FLActLifecycleCbk", "onActivityDestroyed, unexpected error", e);
            }
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        if (activity != null && !EXCLUDED_ACTIVITY_CLASSES.contains(activity.getClass().getName())) {
            try {
                final PageState pageState = pageStates.get(activity.hashCode());
                if (pageState == null) {
                    log.w("FLink.FLActLifecycleCbk", "onActivityPaused, can't find linkId, act: " + activity);
                } else {
                    // A pause forces page info out even without an spm. It then records this page,
                    // so the next page to start or resume is compared against it.
                    reportPageInfo(activity, pageState, true);
                    lastLinkId = pageState.linkId;
                }
            } catch (Throwable e) {
                log.e("FLink.FLActLifecycleCbk", "onActivityPaused, unexpected error", e);
            }
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()
                && !EXCLUDED_ACTIVITY_CLASSES.contains(activity.getClass().getName())) {
            try {
                PageState pageState = pageStates.get(activity.hashCode());
                if (pageState == null) { // why: fix up start new page event
                    pageState = createPageState(activity);
                    if (pageState == null) {
                        log.w("FLink.FLActLifecycleCbk", "onActivityResumed, can't find linkId, act: " + activity);
                        return;
                    } else {
                        log.w("FLink.FLActLifecycleCbk", "onActivityResumed, fix up start new page event, act: " + activity);
                    }
                }
                // Catches returns where only resume fires. Example: B is a translucent page over A
                // and closes. B's pause leaves lastLinkId at B, A resumes without starting again,
                // and startPageBack(B, A) is sent. When the ids match, nothing is sent here.
                if (lastLinkId != null && !lastLinkId.equals(pageState.linkId)) {
                    driverApi.startPageBack(lastLinkId, pageState.linkId);
                    lastLinkId = pageState.linkId;
                }
                // focusReady stays 0 until focus is gained, so every resume before then registers
                // another listener. Each listener removes itself on its first focus change, gained
                // or lost, and only a gain sets focusReady to 1.
                if (pageState.focusReady <= 0) {
                    final Window window = activity.getWindow();
                    if (window == null) {
                        log.w("FLink.FLActLifecycleCbk", "onActivityResumed, window is null, linkId: " + pageState.linkId + ", act: " + activity);
                    } else {
                        // peekDecorView returns null instead of creating the decor view, so a
                        // window with no content yet is only logged.
                        final View decorView = window.peekDecorView();
                        if (decorView == null) {
                            log.w("FLink.FLActLifecycleCbk", "onActivityResumed, can't find decorView, linkId: " + pageState.linkId + ", act: " + activity);
                        } else {
                            final ViewTreeObserver viewTreeObserver = decorView.getViewTreeObserver();
                            // A dead observer cannot take listeners. The callback fetches the
                            // view's current observer again because the captured one may have died
                            // meanwhile.
                            if (viewTreeObserver.isAlive()) {
                                final PageState state = pageState; // why: final for accessing
                                viewTreeObserver.addOnWindowFocusChangeListener(new ViewTreeObserver.OnWindowFocusChangeListener() {
                                    @Override
                                    public final void onWindowFocusChanged(boolean hasFocus) {
                                        if (decorView.getViewTreeObserver().isAlive()) {
                                            decorView.getViewTreeObserver().removeOnWindowFocusChangeListener(this);
                                        }
                                        if (hasFocus) {
                                            // Framework readiness is reported with priority 1
                                            // under its own stub name; LinkTrackingAdvice logs the
                                            // separate business-ready stub.
                                            driverApi.pageReadyWithPriority(state.linkId, 1);
                                            api.logStub("flt_pageEnd_fwReady", null, state.linkId);
                                            state.focusReady = 1;
                                            if (!TextUtils.isEmpty(state.appId)) {
                                                diagnosisApi.onPageReady(state.appId, state.linkId);
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                log.e("FLink.FLActLifecycleCbk", "onActivityResumed, unexpected error", e);
            }
        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // nothing to do
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()
                && !EXCLUDED_ACTIVITY_CLASSES.contains(activity.getClass().getName())) {
            try {
                final int key = activity.hashCode();
                PageState pageState = pageStates.get(key);
                if (pageState == null) { // why: fix up start new page event
                    pageState = createPageState(activity);
                    if (pageState == null) {
                        log.w("FLink.FLActLifecycleCbk", "onActivityStarted, can't find linkId, act: " + activity);
                        return;
                    } else {
                        log.w("FLink.FLActLifecycleCbk", "onActivityStarted, fix up start new page event, act: " + activity);
                    }
                }
                // Example: A opens B, then B finishes. B's pause sets lastLinkId to B, A starts
                // again, and because A differs, startPageBack(B, A) is sent. A page just created
                // matches lastLinkId and gets startNewPage.
                if (lastLinkId != null && !lastLinkId.equals(pageState.linkId)) {
                    driverApi.startPageBack(lastLinkId, pageState.linkId);
                } else {
                    driverApi.startNewPage(pageState.linkId);
                }
                // Page info goes out here only if an spm already exists; otherwise it waits for
                // the forced send on pause.
                reportPageInfo(activity, pageState, false);
                lastLinkId = pageState.linkId;
            } catch (Throwable e) {
                log.e("FLink.FLActLifecycleCbk", "onActivityStarted, unexpected error", e);
            }
        }
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        // nothing to do
    }

    /**
     * linkId and appId are fixed when the state is made. pageInfoSent guards reportPageInfo, and
     * focusReady guards the focus listener. A null appId skips every diagnosis call for the page.
     */
    private static final class PageState {
        final String linkId;
        final String appId;
        boolean pageInfoSent = false;
        int focusReady = 0; //0-false; 1-true

        PageState(String linkId, String appId) {
            this.linkId = linkId;
            this.appId = appId;
        }
    }

}
