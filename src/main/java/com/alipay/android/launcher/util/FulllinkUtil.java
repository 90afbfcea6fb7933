/*
 * Reports page lifecycle events for an object to the FullLinkSdk driver, which holds a link id for
 * each object's class. reportPageInfo attaches an FLPage to that link, reportPageReady stamps
 * readiness, and reportPageStarted opens a parasitic page under a host id. The host id must be set
 * through setHostId before reportPageStarted does anything. The class keeps a static set of link
 * ids already started, so a repeated start of the same link takes the transparent variant.
 */
package com.alipay.android.launcher.util;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alipay.android.launcher.core.IWidgetGroup;
import com.alipay.android.phone.fulllinktracker.api.FullLinkSdk;
import com.alipay.android.phone.fulllinktracker.api.data.FLPage;
import com.alipay.android.phone.fulllinktracker.api.driver.IFLDriverApi;
import com.alipay.mobile.common.logging.util.monitor.TraceMonitor;
import com.alipay.mobile.monitor.track.spm.TrackerHelper;

import java.util.HashSet;
import java.util.Set;

public class FulllinkUtil {

    /**
     * Both spm slots of the FLPage get the value TrackerHelper returns for the object. The page is
     * then bound to the link id the driver holds for the object's class. A null object is ignored.
     */
    public static void reportPageInfo(Object object) {
        if (object != null) {
            String spm = TrackerHelper.instance.getPageSpm(object);
            // For this one class name the tracker value is replaced by a fixed value.
            if ("com.alipay.mobile.socialwidget.ui.SocialHomePage".equals(object.getClass().getName())) {
                spm = "a21.b375";
            }
            IFLDriverApi driverApi = FullLinkSdk.getDriverApi();
            FLPage page = new FLPage(spm, spm, null, "20000001", null, null);
            String linkId = driverApi.getLinkIdByObject(object.getClass());
            driverApi.setPageInfo(linkId, page);
        }
    }

    /**
     * Types 1 and 10 also log a stub, and type 10 ends the TraceMonitor trace as well. Any other
     * type only reaches pageReadyWithPriority.
     */
    public static void reportPageReady(Object object, int type) {
        if (object != null) {
            final IFLDriverApi driverApi = FullLinkSdk.getDriverApi();
            String linkId = driverApi.getLinkIdByObject(object.getClass());
            // One timestamp is taken so that the ready call and the stub log carry the same time.
            final long now = SystemClock.elapsedRealtime();
            driverApi.pageReadyWithPriority(linkId, now, type);
            // 1: framework ready, 10: business ready
            if (1 == type) {
                FullLinkSdk.getApi().logStub("flt_pageEnd_fwReady", now, null, linkId);
            } else if (10 == type) {
                FullLinkSdk.getApi().logStub("flt_pageEnd_bizReady", now, null, linkId);
                TraceMonitor.getMonitor().end();
            }
        }
    }

    /**
     * Holds the link ids already started in this process. Entries are added and never removed
     * here.
     */
    private static Set<String> mCachedFLRecords = new HashSet<>(6);

    /**
     * The TraceMonitor split is added even when the link id is null; in that case no driver call
     * follows. The first start of a link id calls startNewParasiticPage, and every later start
     * calls startNewTransparentParasiticPage.
     */
    public static void reportPageStarted(IWidgetGroup object) {
        if (object != null && !TextUtils.isEmpty(sHostId)) {
            TraceMonitor.getMonitor().addMainSplit(object.getClass().getName());
            IFLDriverApi driverApi = FullLinkSdk.getDriverApi();
            String hostId = sHostId;
            String linkId = driverApi.getLinkIdByObject(object.getClass());
            if (linkId != null) {
                if (mCachedFLRecords.contains(linkId)) {
                    driverApi.startNewTransparentParasiticPage(hostId, linkId);
                } else {
                    mCachedFLRecords.add(linkId);
                    driverApi.startNewParasiticPage(hostId, linkId);
                }
            }
        }
    }

    /**
     * While this is null or empty, reportPageStarted returns without effect.
     */
    private static String sHostId;

    public static void setHostId(String hostId) {
        sHostId = hostId;
    }
}
