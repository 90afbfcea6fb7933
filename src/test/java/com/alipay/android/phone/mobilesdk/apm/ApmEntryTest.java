package com.alipay.android.phone.mobilesdk.apm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.alipay.android.phone.fulllinktracker.api.FullLinkSdk;
import com.alipay.android.phone.fulllinktracker.internal.driver.NoopApi;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
