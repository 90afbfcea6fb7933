package com.alipay.android.phone.mobilesdk.apm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alipay.android.phone.fulllinktracker.api.FullLinkSdk;
import com.alipay.android.phone.fulllinktracker.internal.driver.NoopApi;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.Await;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The program's start hands the application to the APM entry, which starts the full-link tracker;
 * its high-availability monitor marks the MTBiz reports its config names (by default the scan's
 * RPC failures) before the monitor log writes them, and leaves other reports as they are.
 */
@RunWith(RobolectricTestRunner.class)
public class ApmEntryTest {

    @Test
    public void configuredMtBizReportIsMarked() {
        assertFalse(FullLinkSdk.getApi() instanceof NoopApi);

        Map<String, String> scanFailure = new HashMap<String, String>();
        scanFailure.put("code", "12");
        LoggerFactory.getMonitorLogger().mtBizReport("BIZ_SCANCODE", "SCAN_RPC_FAIL", "1001", scanFailure);
        assertEquals("1", scanFailure.get("__UEOReport"));
        assertEquals("", scanFailure.get("__UEOReportInfo"));

        Map<String, String> other = new HashMap<String, String>();
        LoggerFactory.getMonitorLogger().mtBizReport("BIZ_TRANSFER", "RPC_FAIL", "1001", other);
        assertNull(other.get("__UEOReport"));
    }

    /**
     * The full-link tracker that the start registers follows the pages: a page that opens another
     * page is left for a newly opened one, and only going back to the first page is reported as
     * going back, to that page.
     */
    @Test
    public void openedPageIsNewAndOnlyReturnIsPageBack() {
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        String firstId = first.get().hashCode() + ".stable";
        first.pause();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        String secondId = second.get().hashCode() + ".stable";
        first.stop();

        second.pause();
        first.restart().resume();
        second.stop().destroy();

        Await.until("the return to the first page", () -> pageBacksTo(firstId) > 0);
        assertEquals(1, pageBacksTo(firstId));
        assertEquals(0, pageBacksTo(secondId));
        assertTrue(startedPages(secondId) > 0);
    }

    private static int pageBacksTo(String linkId) {
        return logsWith("FLink.PageBack", "startPageBack, data: [" + linkId + ",");
    }

    private static int startedPages(String linkId) {
        return logsWith("FLink.StartPage", "startNewPage, data: [" + linkId + ",");
    }

    private static int logsWith(String tag, String start) {
        int count = 0;
        for (ShadowLog.LogItem item : new ArrayList<ShadowLog.LogItem>(ShadowLog.getLogsForTag(tag))) {
            if (item.msg != null && item.msg.startsWith(start)) {
                count++;
            }
        }
        return count;
    }
}
