/*
 * Collects web-page startup timing once per page and records it as tracker stubs, on any of three
 * events: the app is sent to background, a page exits, or a page hides. A PerfState flag kept on
 * each page stops repeat collection. For content views whose class is in the UC package,
 * reflection fetches an extension object and asks it for startup statistics, and the calling
 * thread blocks up to three seconds for the callback. The callback parses the statistics string in
 * recordH5Performance and turns the relative offsets into absolute timestamps for EventTracker.
 */
package com.alipay.mobile.nebulax.integration.mpaas.extensions;

import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;

import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.NXH5WebViewAdapter;
import com.alipay.mobile.nebulax.app.App;
import com.alipay.mobile.nebulax.app.Page;
import com.alipay.mobile.nebulax.app.point.app.AppLeaveHintPoint;
import com.alipay.mobile.nebulax.app.point.page.PageExitPoint;
import com.alipay.mobile.nebulax.app.point.page.PageHidePoint;
import com.alipay.mobile.nebulax.common.NXProxy;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.kernel.extension.SimpleSortable;
import com.alipay.mobile.nebulax.kernel.node.DataNode;
import com.alipay.mobile.nebulax.kernel.track.EventTracker;
import com.alipay.mobile.nebulax.kernel.track.TrackId;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class PageLeaveExtension implements AppLeaveHintPoint, PageExitPoint, PageHidePoint, SimpleSortable {
    @Override
    public int priority() {
        return 3;
    }

    @Override
    public void onInitialized() {
    }

    @Override
    public void onFinalized() {
    }

    @Override
    public void onAppLeaveHint(App app) {
        // peekChild is used as the top page; when there is no child, nothing is collected.
        Page topPage = (Page) app.peekChild();
        if (topPage != null) {
            collectWebPerformence(topPage);
        }
    }

    @Override
    public void onPageExit(Page page) {
        collectWebPerformence(page);
    }

    @Override
    public void onPageHide(Page page) {
        collectWebPerformence(page);
    }

    private void collectWebPerformence(final Page page) {
        // Precondition: the page's view adapter must be an NXH5WebViewAdapter. This line runs
        // before the try, so a failed cast reaches the caller.
        final H5Page h5Page = ((NXH5WebViewAdapter) page.getNXView().getH5WebViewAdapter()).getH5Page();
        if (h5Page != null) {
            try {
                PerfState perfState = ((DataNode) page).getData(PerfState.class);
                // The flag is set before collection starts, so a later hide or exit of the same
                // page is skipped even if this attempt fails or times out.
                if (!perfState.collected) {
                    perfState.collected = true;

                    NXLogger.d("NebulaXInt.PerfCollectExtension", "start collectWebPerformence");
                    final long startTime = System.currentTimeMillis();

                    // lock and done form a one-shot handshake with the callback. done is checked
                    // under the lock before waiting, so a callback that already ran, even
                    // synchronously inside invoke, is not waited on for the full timeout.
                    final Object lock = new Object();
                    final boolean[] done = new boolean[1];
                    final View view = h5Page.getContentView();
                    // Only views whose class name starts with the UC package are asked for stats,
                    // through reflection. Other views are skipped without waiting.
                    if (view.getClass().getName().startsWith("com.alipay.mobile.nebulauc")) {
                        Method method = view.getClass().getMethod("getUCExtension");
                        method.setAccessible(true);
                        Object exObj = method.invoke(view);
                        final ValueCallback<String> callback = new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String ucData) {
                                try {
                                    // Any failure while parsing or recording is logged, and the
                                    // finally block still releases the waiting thread.
                                    recordH5Performance(page, ucData);
                                } catch (Throwable e) {
                                    NXLogger.e("NebulaXInt.PerfCollectExtension", "collectWebPerformence Error" + e);
                                } finally {
                                    synchronized (lock) {
                                        done[0] = true;
                                        lock.notify();
                                    }
                                }
                            }
                        };
                        method = exObj.getClass().getDeclaredMethod("getStartupPerformanceStatistics", ValueCallback.class);
                        method.invoke(exObj, callback);

                        synchronized (lock) {
                            if (!done[0]) {
                                // Waits at most 3000 ms. If the callback never arrives, collection
                                // ends after the timeout with nothing recorded.
                                lock.wait(TimeUnit.SECONDS.toMillis(3));
                            }
                        }
                    }

                    NXLogger.d("NebulaXInt.PerfCollectExtension",
                            "collectWebPerformence, cost: " + (System.currentTimeMillis() - startTime) + " ms");
                }
            } catch (Exception e) {
                NXLogger.e("NebulaXInt.PerfCollectExtension", String.valueOf(e));
            }
        }
    }

    /**
     * Parses ucData as semicolon-separated key:value pairs; for example
     * "as9:1000;as0:20;e0:50;e1:100" gives a map of four entries. Empty segments are skipped, a
     * duplicate key keeps its last value, and a segment without a colon throws, which the callback
     * logs. synchronized serializes records from concurrent callbacks.
     */
    private synchronized void recordH5Performance(Page page, String ucData) {
        if (ucData == null) return;

        NXLogger.d("NebulaXInt.PerfCollectExtension", "recordH5Performance: ucData = " + ucData);
        String[] ucDatas = ucData.split(";");
        HashMap<String, String> data = new HashMap<>();
        for (String strUcData : ucDatas) {
            if (!TextUtils.isEmpty(strUcData)) {
                String[] results = strUcData.split(":");
                data.put(results[0], results[1]);
            }
        }

        EventTracker eventTracker = NXProxy.get(EventTracker.class);

        // This rebases the e0 offset onto as9: with as9=1000, as0=20 and e0=50, the start is 1000
        // + (50 - 20) = 1030. Later marks are offsets from that start, so e1=100 gives 1130. A
        // missing key makes Long.valueOf throw.
        long e0 = Long.valueOf(data.get("as9")) + (Long.valueOf(data.get("e0")) - Long.valueOf(data.get("as0")));
        eventTracker.stub(page, TrackId.Stub_UC_Loading_Start, e0);
        long e1 = e0 + Long.valueOf(data.get("e1"));
        eventTracker.stub(page, TrackId.Stub_UC_Loading_T0, e1);
        long e2 = e0 + Long.valueOf(data.get("e2"));
        eventTracker.stub(page, TrackId.Stub_UC_Loading_T1, e2);
        // The e2 and e5 times are each stubbed twice, once as a UC loading mark and once as the
        // engine first-element or first-screen mark.
        eventTracker.stub(page, TrackId.Stub_Engine_FirstElement, e2);
        long e5 = e0 + Long.valueOf(data.get("e5"));
        eventTracker.stub(page, TrackId.Stub_UC_Loading_T2, e5);
        eventTracker.stub(page, TrackId.Stub_Engine_FirstScreen, e5);
        long e6 = e0 + Long.valueOf(data.get("e6"));
        eventTracker.stub(page, TrackId.Stub_UC_Loading_T3, e6);
    }

    /**
     * Per-page flag read from the page's DataNode; once it is true, collection is not attempted
     * again for that page.
     */
    public static class PerfState {
        public boolean collected = false;
    }
}
