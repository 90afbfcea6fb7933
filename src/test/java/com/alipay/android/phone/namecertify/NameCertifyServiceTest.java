package com.alipay.android.phone.namecertify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.android.phone.namecertify.service.NameCertifyCallback;
import com.alipay.android.phone.namecertify.service.NameCertifyService;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.nebulacore.ui.H5Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * A real-name certification started through the framework's service opens the certification
 * page of its business code in the H5 container, and hands the flow's result to the caller's
 * callback, once.
 */
@RunWith(RobolectricTestRunner.class)
public class NameCertifyServiceTest {

    @Test
    public void certificationResultReachesTheCallerOnce() {
        NameCertifyService service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(NameCertifyService.class.getName());
        assertNotNull(service);

        final List<String> results = new ArrayList<String>();
        service.doCertify("bankcard_bind", new NameCertifyCallback() {
            @Override
            public void onResult(boolean isProcessFinished, boolean isCertified, String isRealNamed, Bundle extraInfo) {
                results.add(isProcessFinished + "," + isCertified + "," + isRealNamed);
            }
        });

        Intent page = Await.startedActivity(H5Activity.class);
        assertNotNull(page);
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").endsWith("/mobile/bankcard_bind"));

        Bundle flowResult = new Bundle();
        flowResult.putBoolean("isProcessFinished", true);
        flowResult.putBoolean("isCertified", true);
        flowResult.putString("isRealNamed", "Y");
        service.doCallback(flowResult);
        service.doCallback(flowResult);

        assertEquals(1, results.size());
        assertEquals("true,true,Y", results.get(0));
    }

    /**
     * A caller whose callback starts the certification again from its result (a retry after an
     * unfinished flow) hears the second flow's result too.
     */
    @Test
    public void certificationRetriedFromTheResultReachesTheCallerAgain() {
        final NameCertifyService service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(NameCertifyService.class.getName());
        assertNotNull(service);

        final List<String> results = new ArrayList<String>();
        service.doCertify("bankcard_bind", new NameCertifyCallback() {
            @Override
            public void onResult(boolean isProcessFinished, boolean isCertified, String isRealNamed, Bundle extraInfo) {
                results.add(isProcessFinished + "," + isCertified + "," + isRealNamed);
                if (!isProcessFinished) {
                    service.doCertify("bankcard_bind", this);
                }
            }
        });
        assertNotNull(Await.startedActivity(H5Activity.class));

        Bundle unfinished = new Bundle();
        unfinished.putBoolean("isProcessFinished", false);
        unfinished.putBoolean("isCertified", false);
        unfinished.putString("isRealNamed", "N");
        service.doCallback(unfinished);
        assertNotNull(Await.startedActivity(H5Activity.class));

        Bundle finished = new Bundle();
        finished.putBoolean("isProcessFinished", true);
        finished.putBoolean("isCertified", true);
        finished.putString("isRealNamed", "Y");
        service.doCallback(finished);

        assertEquals(2, results.size());
        assertEquals("false,false,N", results.get(0));
        assertEquals("true,true,Y", results.get(1));
    }
}
