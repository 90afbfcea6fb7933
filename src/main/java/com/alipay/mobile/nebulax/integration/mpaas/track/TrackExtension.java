/*
 * Connects app and page lifecycle callbacks to full-link tracking, keeping per-node state in the
 * EventData that each App or Page DataNode returns. App start sets the app's tracking flag and
 * replays launch timestamps as stubs. Entering a page clears that flag, opens a full-link page and
 * tags the page with its link id. Hiding or exiting a page, and an app leave hint, pass the page
 * to NXEventTracker.trackNode2. An app exit that arrives while the app flag is still set records a
 * placeholder "empty" page for the app instead.
 */
package com.alipay.mobile.nebulax.integration.mpaas.track;

import android.os.Bundle;

import com.alipay.android.phone.fulllinktracker.api.FullLinkSdk;
import com.alipay.android.phone.fulllinktracker.api.data.FLPage;
import com.alipay.android.phone.fulllinktracker.api.util.FLConstants;
import com.alipay.mobile.nebulax.app.App;
import com.alipay.mobile.nebulax.app.Page;
import com.alipay.mobile.nebulax.app.point.app.AppExitPoint;
import com.alipay.mobile.nebulax.app.point.app.AppLeaveHintPoint;
import com.alipay.mobile.nebulax.app.point.app.AppStartPoint;
import com.alipay.mobile.nebulax.app.point.page.PageEnterPoint;
import com.alipay.mobile.nebulax.app.point.page.PageExitPoint;
import com.alipay.mobile.nebulax.app.point.page.PageHidePoint;
import com.alipay.mobile.nebulax.common.NXProxy;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.kernel.extension.SimpleSortable;
import com.alipay.mobile.nebulax.kernel.node.DataNode;
import com.alipay.mobile.nebulax.kernel.track.EventTracker;
import com.alipay.mobile.nebulax.kernel.track.TrackId;

public class TrackExtension implements AppExitPoint, AppLeaveHintPoint, AppStartPoint, PageEnterPoint, PageExitPoint, PageHidePoint, SimpleSortable {

    @Override
    public void onInitialized() {

    }


    /**
     * Produces the app type label passed into FLPage; every type other than NATIVE_CUBE or WEB_H5
     * falls through to "tiny".
     */
    private String getAppTypeString(App app) {
        if (app.getAppType() == App.AppType.NATIVE_CUBE) {
            return "cube";
        } else if (app.getAppType() == App.AppType.WEB_H5) {
            return "h5";
        } else {
            return "tiny";
        }
    }

    /**
     * The flag set here stays true until onPageEnter clears it, and onAppExit only emits its
     * placeholder page while it is still true.
     */
    @Override
    public void onAppStart(App app) {
        ((DataNode) app).getData(EventData.class).tracking = true;
        Bundle sceneParams = app.getSceneParams();
        if (sceneParams != null) {
            // Restores saved full-link data only when the scene params carry a parcelable under
            // flRestoreData.
            if (sceneParams.getParcelable("flRestoreData") != null) {
                NXLogger.d("TrackExtension", "restoreFLData");
                FullLinkSdk.getDriverApi().restoreFLData(sceneParams.getParcelable("flRestoreData"));
            }

            // Bundle.getLong returns 0 for a missing key, so the > 0 checks skip timestamps that
            // were never supplied.
            if (sceneParams.getLong("nxAppOnCreateTime") > 0) {
                NXProxy.get(EventTracker.class).stub(app, TrackId.Stub_FWAppCreate, app.getSceneParams().getLong("nxAppOnCreateTime"));
            }

            if (sceneParams.getLong("nxAppStartTime") > 0) {
                NXProxy.get(EventTracker.class).stub(app, TrackId.Stub_FWAppStart, app.getSceneParams().getLong("nxAppStartTime"));
            }
        }

        // The legacy open time is read from the start params rather than the scene params, and is
        // stubbed the same way when it is positive.
        Bundle startTime = app.getStartParams();
        if (startTime != null) {
            long t = startTime.getLong("perf_open_app_time");
            if (t > 0) {
                NXProxy.get(EventTracker.class).stub(app, TrackId.Stub_Legacy_openApp, app.getStartParams().getLong("perf_open_app_time"));
            }
        }
    }

    @Override
    public void onPageEnter(Page page) {
        App app = page.getApp();
        EventData appData = ((DataNode) app).getData(EventData.class);
        // app tracking = false
        // 补齐首页的page trackData等逻辑
        String linkId = null;
        // Cleared on every page enter, so onAppExit does nothing once any page has been entered.
        appData.tracking = false;
        Bundle sceneParams = app.getSceneParams();
        // With exactly one child, the full-link page reuses the link id from the scene params,
        // which is null when there are no scene params. Otherwise the SDK returns a fresh id,
        // which setPageInfo and EventData then use.
        if (app.getChildCount() == 1) {
            linkId = sceneParams == null ? null : sceneParams.getString(FLConstants.getSceneParamsKeyOfLinkId());
            FullLinkSdk.getDriverApi().startNewPage(linkId);
        } else {
            linkId = FullLinkSdk.getDriverApi().startNewPage();
        }
        FLPage pageInfo = new FLPage(page.getPageURI(), "nebulax", app.getAppId(), getAppTypeString(app), "");
        FullLinkSdk.getDriverApi().setPageInfo(linkId, pageInfo);
        NXLogger.d("TrackExtension", linkId + " pageInfo:" + pageInfo);
        // page {tracking = true, id = linkId}
        EventData data = ((DataNode) page).getData(EventData.class);
        // The stored link id is what onPageExit later passes to startPageBack.
        data.tracking = true;
        data.linkId = linkId;
        data.pageUri = page.getPageURI();
    }

    @Override
    public void onPageHide(Page page) {
        ((NXEventTracker) NXProxy.get(EventTracker.class)).trackNode2(page);
    }

    @Override
    public void onPageExit(Page page) {
        EventData data = ((DataNode) page).getData(EventData.class);
        ((NXEventTracker) NXProxy.get(EventTracker.class)).trackNode2(page);
        FullLinkSdk.getDriverApi().startPageBack(data.linkId);
    }

    @Override
    public void onAppExit(App app) {
        EventData data = ((DataNode) app).getData(EventData.class);
        // Runs only while the flag set in onAppStart is still true.
        if (!data.tracking) {
            return;
        }

        Bundle sceneParams = app.getSceneParams();
        String linkId = sceneParams == null ? null : sceneParams.getString(FLConstants.getSceneParamsKeyOfLinkId());
        // Without a scene link id there is nothing to attach the placeholder page to, so nothing
        // is tracked.
        if (linkId == null) {
            return;
        }

        // 空白交互事件
        NXLogger.d("TrackExtension", "track when onAppExit");
        // Opens a full-link page under the scene link id with the fixed URI "empty", copies both
        // into the app's EventData, tracks the app node itself, and then reports the switch to the
        // background.
        FullLinkSdk.getDriverApi().startNewPage(linkId);
        FLPage pageInfo = new FLPage("empty", "nebulax", app.getAppId(), getAppTypeString(app), "");
        FullLinkSdk.getDriverApi().setPageInfo(linkId, pageInfo);
        NXLogger.d("TrackExtension", linkId + " pageInfo onAppExit:" + pageInfo);

        data.linkId = linkId;
        data.pageUri = "empty";
        ((NXEventTracker) NXProxy.get(EventTracker.class)).trackNode2(app);
        FullLinkSdk.getDriverApi().goToBackground();
    }

    @Override
    public void onAppLeaveHint(App app) {
        // Tracks the page that peekChild returns; when there is none, only the background switch
        // is reported.
        Page currentPage = (Page) app.peekChild();
        if (currentPage != null) {
            ((NXEventTracker) NXProxy.get(EventTracker.class)).trackNode2(currentPage);
        }
        FullLinkSdk.getDriverApi().goToBackground();
    }

    @Override
    public void onFinalized() {

    }

    @Override
    public int priority() {
        return 1;
    }
}
