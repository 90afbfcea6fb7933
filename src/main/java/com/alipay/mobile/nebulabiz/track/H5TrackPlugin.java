/*
 * Bridges container session and page lifecycle events to the full-link tracker and the event
 * tracker provider, keeping per-session and per-page state in TrackStore objects fetched with
 * getData. onPrepare registers the actions, and interceptEvent routes each action to a handler;
 * when no patch handles the call, it returns false for every action. The session store's owner
 * flag is set on session start and cleared on any page entry, so onAppExit reports its placeholder
 * page only when the session exits before any page entered. Each page store's reported flag makes
 * trackNode run at most once per store, whether the page is hidden, closed or both.
 */
package com.alipay.mobile.nebulabiz.track;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.fulllinktracker.api.FullLinkSdk;
import com.alipay.android.phone.fulllinktracker.api.data.FLPage;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Flag;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Session;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.provider.H5EventTrackerProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5UrlHelper;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulax.kernel.track.TrackId;

public class H5TrackPlugin extends H5SimplePlugin {
    private static final String ACTION_PAGE_BIZ_READY = "page.bizReady";
    private static final String ACTION_REPORT_DATA = "reportData";
    private static final String TAG = "h5.tracker";
    public static ChangeQuickRedirect changeQuickRedirect;

    // Maps a wall-clock timestamp onto the elapsedRealtime time base.
    public static long convertNatureTimeToDeviceTime(long natureTime) {
        // Each method first offers the call to PatchProxy and returns the patched result when
        // isSupported is true, otherwise it runs the body below.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(natureTime)}, null, changeQuickRedirect, true, "convertNatureTimeToDeviceTime(long)", new Class[]{Long.TYPE}, Long.TYPE);
        // Adds the offset between the elapsedRealtime and currentTimeMillis clocks; with
        // elapsedRealtime 5000, currentTimeMillis 100000 and natureTime 99000 this yields 4000,
        // one second before now on the elapsed clock.
        return proxyResult.isSupported ? (Long)proxyResult.result : SystemClock.elapsedRealtime() - System.currentTimeMillis() + natureTime;
    }

    private String getAppId(Bundle bundle) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, "getAppId(android.os.Bundle)", new Class[]{Bundle.class}, String.class);
        return proxyResult.isSupported ? (String)proxyResult.result : H5Utils.getString(bundle, "appId");
    }

    private String getAppTypeString(Bundle bundle) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, "getAppTypeString(android.os.Bundle)", new Class[]{Bundle.class}, String.class);
        // A missing isTinyApp key defaults to false, so the result is "h5" unless the flag is
        // explicitly true.
        return proxyResult.isSupported ? (String)proxyResult.result : (H5Utils.getBoolean(bundle, "isTinyApp", false) ? "tiny" : "h5");
    }

    public static String getUrl(Bundle bundle) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bundle}, null, changeQuickRedirect, true, "getUrl(android.os.Bundle)", new Class[]{Bundle.class}, String.class);
        String url;
        if (proxyResult.isSupported) {
            url = (String)proxyResult.result;
        } else {
            String rawUrl = H5Utils.getString(bundle, "url");
            // Prefers the "url" key and falls back to "u" only when "url" is null or empty.
            if ((TextUtils.isEmpty(rawUrl))) {
               url = H5Utils.getString(bundle, "u");
            } else {
              url = rawUrl;
            }
            // The purified form is what both the page info and the page store use as page id.
            url = H5UrlHelper.purifyUrl(url);
        }

        return url;
    }

    private void onAppExit(H5Session session) {
        if (!PatchProxy.proxy(new Object[]{session}, this, changeQuickRedirect, false, "onAppExit(com.alipay.mobile.h5container.api.H5Session)", new Class[]{H5Session.class}, Void.TYPE).isSupported) {
            // The session-level store, not a page's, is read here; its owner flag is the one
            // onAppStart sets and onPageEnter clears.
            TrackStore store = (TrackStore)session.getData(TrackStore.class);
            String linkId;
            // Still true only if no page entered since session start, so this path covers a
            // session that exits before showing any page.
            if (store.isTrackOwner()) {
                if (session.getSceneParams() != null) {
                    // Without scene params or this key the whole exit report is skipped, including
                    // goToBackground.
                    linkId = session.getSceneParams().getString("nebula__fl_link_id__");
                } else {
                    linkId = null;
                }

                if (linkId != null) {
                    H5Log.d("h5.tracker", "track when onAppExit");
                    FullLinkSdk.getDriverApi().startNewPage(linkId);
                    // "empty" stands in for the page id because there is no page URL; the app type
                    // comes from getAppTypeString.
                    FLPage flPage = new FLPage("empty", "nebula", this.getAppId(session.getParams()), this.getAppTypeString(session.getParams()), "");
                    FullLinkSdk.getDriverApi().setPageInfo(linkId, flPage);
                    H5Log.d("h5.tracker", linkId + " pageInfo onAppExit:" + flPage);
                    store.setLinkId(linkId);
                    store.setPageId("empty");
                    H5EventTrackerProvider provider = (H5EventTrackerProvider)H5Utils.getProvider(H5EventTrackerProvider.class.getName());
                    if (provider != null) {
                        // The reported flag keeps trackNode to one call per store even if the exit
                        // event repeats.
                        if (!store.isReported()) {
                            store.setReported(true);
                            provider.trackNode(session);
                        }
                    }

                    // Runs after the node has been tracked, so the report still belongs to the
                    // active link.
                    FullLinkSdk.getDriverApi().goToBackground();
                }
            }
        }
    }

    private void onAppStart(H5Session session) {
        if (!PatchProxy.proxy(new Object[]{session}, this, changeQuickRedirect, false, "onAppStart(com.alipay.mobile.h5container.api.H5Session)", new Class[]{H5Session.class}, Void.TYPE).isSupported) {
            ((TrackStore)session.getData(TrackStore.class)).setTrackOwner(true);
        }
    }

    private void onPageEnter(H5Page page) {
        if (!PatchProxy.proxy(new Object[]{page}, this, changeQuickRedirect, false, "onPageEnter(com.alipay.mobile.h5container.api.H5Page)", new Class[]{H5Page.class}, Void.TYPE).isSupported) {
            H5Session session = page.getSession();
            TrackStore store = (TrackStore)session.getData(TrackStore.class);
            // Any page entry hands ownership away from the session, which disables the placeholder
            // report in onAppExit.
            store.setTrackOwner(false);
            // From here on the page's own store is used, not the session's.
            store = (TrackStore)page.getData(TrackStore.class);
            // Only a page without a link id yet gets one, so repeated start events for the same
            // page do not open new tracker pages.
            if (TextUtils.isEmpty(store.getLinkId())) {
                String linkId;
                // The first page in the session reuses the link id passed in scene params; later
                // pages get a fresh id from the tracker. With no scene params the link id stays
                // null.
                if (session.getChildCount() == 1) {
                    if (session.getSceneParams() != null) {
                        linkId = session.getSceneParams().getString("nebula__fl_link_id__");
                        FullLinkSdk.getDriverApi().startNewPage(linkId);
                    } else {
                        linkId = null;
                    }
                } else {
                    linkId = FullLinkSdk.getDriverApi().startNewPage();
                }

                // Page id is the purified URL; biz id "nebula", then app id and app type.
                FLPage flPage = new FLPage(this.getUrl(page.getParams()), "nebula", this.getAppId(session.getParams()), this.getAppTypeString(session.getParams()), "");
                FullLinkSdk.getDriverApi().setPageInfo(linkId, flPage);
                H5Log.d("h5.tracker", linkId + " pageInfo:" + flPage);
                store.setTrackOwner(true);
                store.setLinkId(linkId);
                store.setPageId(this.getUrl(page.getParams()));
                // Kept so reportData can rebuild the page info with an spm id while copying the
                // other fields.
                store.setFlPage(flPage);
            }

        }
    }

    private void onPageExit(H5Page page) {
        if (!PatchProxy.proxy(new Object[]{page}, this, changeQuickRedirect, false, "onPageExit(com.alipay.mobile.h5container.api.H5Page)", new Class[]{H5Page.class}, Void.TYPE).isSupported) {
            TrackStore store = (TrackStore)page.getData(TrackStore.class);
            H5EventTrackerProvider provider = (H5EventTrackerProvider)H5Utils.getProvider(H5EventTrackerProvider.class.getName());
            if (provider != null) {
                // Shared with onPageHide, so a page hidden and then closed reports once.
                if (!store.isReported()) {
                    store.setReported(true);
                    provider.trackNode(page);
                }
            }
            // Called on every close, whether or not a report was made above.
            FullLinkSdk.getDriverApi().startPageBack(store.getLinkId());
        }
    }

    private void onPageHide(H5Page page) {
        if (!PatchProxy.proxy(new Object[]{page}, this, changeQuickRedirect, false, "onPageHide(com.alipay.mobile.h5container.api.H5Page)", new Class[]{H5Page.class}, Void.TYPE).isSupported) {
            TrackStore store = (TrackStore)page.getData(TrackStore.class);
            H5EventTrackerProvider provider = (H5EventTrackerProvider)H5Utils.getProvider(H5EventTrackerProvider.class.getName());
            if (provider != null) {
                // Hiding only reports the node; unlike onPageExit it does not signal page back to
                // the tracker.
                if (!store.isReported()) {
                    store.setReported(true);
                    provider.trackNode(page);
                }
            }

        }
    }

    // Flushes the UC kernel init costs and stubs collected before the first page started.
    private void onPageStarted(H5Page page) {
        // Needs both static maps to exist; either being null skips all flushing.
        if (!PatchProxy.proxy(new Object[]{page}, this, changeQuickRedirect, false, "onPageStarted(com.alipay.mobile.h5container.api.H5Page)", new Class[]{H5Page.class}, Void.TYPE).isSupported && H5Flag.eventTrackerStubMap != null && H5Flag.eventTrackerCostMap != null) {
            Object provider;
            if (!H5Flag.eventTrackerCostMap.isEmpty()) {
                provider = (H5EventTrackerProvider)H5Utils.getProvider(H5EventTrackerProvider.class.getName());
                if (provider != null) {
                    // Only the first-webview init cost is forwarded; other entries in the map are
                    // dropped by the clear below.
                    Long cost = (Long)H5Flag.eventTrackerCostMap.get(TrackId.Cost_Nebula_InitUcCreateFirstWebView.value());
                    if (cost != null) {
                        ((H5EventTrackerProvider)provider).cost(page, TrackId.Cost_Nebula_InitUcCreateFirstWebView, cost);
                    }
                }

                // Cleared even when no provider exists, so the collected values are offered to the
                // first started page only.
                H5Flag.eventTrackerCostMap.clear();
            }

            if (!H5Flag.eventTrackerStubMap.isEmpty()) {
                provider = (H5EventTrackerProvider)H5Utils.getProvider(H5EventTrackerProvider.class.getName());
                if (provider != null) {
                    // Each of the four stubs is forwarded only if it was recorded; absent ones are
                    // skipped.
                    if (H5Flag.eventTrackerStubMap.get(TrackId.Stub_Nebula_InitUc.value()) != null) {
                        ((H5EventTrackerProvider)provider).stub(page, TrackId.Stub_Nebula_InitUc, H5Flag.eventTrackerStubMap.get(TrackId.Stub_Nebula_InitUc.value()));
                    }

                    if (H5Flag.eventTrackerStubMap.get(TrackId.Stub_Nebula_InitUc7zFinish.value()) != null) {
                        ((H5EventTrackerProvider)provider).stub(page, TrackId.Stub_Nebula_InitUc7zFinish, H5Flag.eventTrackerStubMap.get(TrackId.Stub_Nebula_InitUc7zFinish.value()));
                    }

                    if (H5Flag.eventTrackerStubMap.get(TrackId.Stub_Nebula_InitUcCoreFinish.value()) != null) {
                        ((H5EventTrackerProvider)provider).stub(page, TrackId.Stub_Nebula_InitUcCoreFinish, H5Flag.eventTrackerStubMap.get(TrackId.Stub_Nebula_InitUcCoreFinish.value()));
                    }

                    if (H5Flag.eventTrackerStubMap.get(TrackId.Stub_Nebula_InitUcSuccess.value()) != null) {
                        ((H5EventTrackerProvider)provider).stub(page, TrackId.Stub_Nebula_InitUcSuccess, H5Flag.eventTrackerStubMap.get(TrackId.Stub_Nebula_InitUcSuccess.value()));
                    }
                }

                // Cleared for the same reason as the cost map, so later pages do not repeat these
                // stubs.
                H5Flag.eventTrackerStubMap.clear();
            }
        }

    }

    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{event, context}, this, changeQuickRedirect, false, "interceptEvent(com.alipay.mobile.h5container.api.H5Event,com.alipay.mobile.h5container.api.H5BridgeContext)", new Class[]{H5Event.class, H5BridgeContext.class}, Boolean.TYPE);
        boolean intercepted;
        if (proxyResult.isSupported) {
            intercepted = (Boolean)proxyResult.result;
        } else if ("h5SessionStart".equals(event.getAction())) {
            // Targets of the wrong type are ignored but the event still returns false.
            if (event.getTarget() instanceof H5Session) {
                this.onAppStart((H5Session)event.getTarget());
            }

            intercepted = false;
        } else if ("h5SessionExit".equals(event.getAction())) {
            if (event.getTarget() instanceof H5Session) {
                this.onAppExit((H5Session)event.getTarget());
            }

            intercepted = false;
        } else if ("h5PageStart".equals(event.getAction())) {
            if (event.getTarget() instanceof H5Page) {
                this.onPageEnter((H5Page)event.getTarget());
            }

            intercepted = false;
        } else if ("h5PageStarted".equals(event.getAction())) {
            if (event.getTarget() instanceof H5Page) {
                this.onPageStarted((H5Page)event.getTarget());
            }

            intercepted = false;
        } else if ("h5PageClosed".equals(event.getAction())) {
            if (event.getTarget() instanceof H5Page) {
                this.onPageExit((H5Page)event.getTarget());
            }

            intercepted = false;
        } else if ("h5PagePause".equals(event.getAction())) {
            if (event.getTarget() instanceof H5Page) {
                this.onPageHide((H5Page)event.getTarget());
            }

            intercepted = false;
        } else if ("reportData".equals(event.getAction())) {
            // Expects a param such as {"spm": {"spmId": "a.b", "isSPM": true}}; isSPM defaults to
            // true when absent.
            JSONObject spm = H5Utils.getJSONObject(event.getParam(), "spm", null);
            if (spm != null && !spm.isEmpty()) {
                String spmId = H5Utils.getString(spm, "spmId");
                boolean isSpm = H5Utils.getBoolean(spm, "isSPM", true);
                if (!TextUtils.isEmpty(spmId) && isSpm) {
                    TrackStore store = (TrackStore)event.getTarget().getData(TrackStore.class);
                    // Only a changed spm id updates the tracker; sending "a.b" twice makes the
                    // second call a no-op.
                    if (!spmId.equals(store.getSpmId())) {
                        store.setSpmId(spmId);
                        // Only pages that went through onPageEnter have page info to rebuild;
                        // otherwise just the spm id is stored.
                        if (store.getFlPage() != null) {
                            FLPage oldPage = store.getFlPage();
                            // The spm id fills the first two fields and biz id, sub biz id, page
                            // type and content are copied from the old page.
                            FLPage newPage = new FLPage(spmId, spmId, oldPage.getBizId(), oldPage.getSubBizId(), oldPage.getPageType(), oldPage.getContent());
                            FullLinkSdk.getDriverApi().setPageInfo(store.getLinkId(), newPage);
                            store.setFlPage(newPage);
                        }
                    }
                }
            }

            intercepted = false;
        } else if ("page.bizReady".equals(event.getAction())) {
            try {
                JSONObject param = event.getParam();
                if (param != null) {
                    if (param.containsKey("availableTime")) {
                        // availableTime is a wall-clock value; a missing or non-numeric string
                        // throws here and is caught and logged below.
                        Long availableTime = Long.parseLong(param.getString("availableTime"));
                        H5EventTrackerProvider provider = (H5EventTrackerProvider)H5Utils.getProvider(H5EventTrackerProvider.class.getName());
                        if (provider != null) {
                            // Converted to the elapsedRealtime base before being stubbed.
                            provider.stub(event.getTarget(), TrackId.Stub_Page_Biz_Ready, convertNatureTimeToDeviceTime(availableTime));
                        }
                    }
                }
            } catch (Throwable e) {
                H5Log.e("h5.tracker", e);
            }

            intercepted = false;
        } else {
            intercepted = false;
        }

        return intercepted;
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        if (!PatchProxy.proxy(new Object[]{filter}, this, changeQuickRedirect, false, "onPrepare(com.alipay.mobile.h5container.api.H5EventFilter)", new Class[]{H5EventFilter.class}, Void.TYPE).isSupported) {
            // Registers the eight actions interceptEvent handles; each handled action appears here
            // once.
            super.onPrepare(filter);
            filter.addAction("h5SessionStart");
            filter.addAction("h5SessionExit");
            filter.addAction("h5PageStart");
            filter.addAction("h5PageClosed");
            filter.addAction("h5PagePause");
            filter.addAction("h5PageStarted");
            filter.addAction("reportData");
            filter.addAction("page.bizReady");
        }
    }
}
