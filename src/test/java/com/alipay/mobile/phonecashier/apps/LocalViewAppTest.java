package com.alipay.mobile.phonecashier.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alipay.android.msp.core.context.MspContextManager;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The pay code's unified result page, started by the cashier's local view app with the page data
 * the pay answer carried: the cashier opens a business for it and draws its window; with no
 * cashier page in the build to draw it on, the source is told through its fail notify name.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalViewAppTest {

    @Test
    public void resultPageTellsTheSourceItFailed() throws Exception {
        String suffix = String.valueOf(System.nanoTime());
        String failName = "RESULT_PAGE_LOAD_FAIL_" + suffix;
        final AtomicReference<Intent> told = new AtomicReference<Intent>();
        Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                told.set(intent);
            }
        }, new IntentFilter(failName));

        Bundle params = new Bundle();
        params.putString("pageData", "{\"tplid\":\"QUICKPAY@cashier-result-flex\",\"data\":{\"amount\":\"12.00\"}}");
        params.putString("succNotifyName", "RESULT_PAGE_LOAD_SUCC_" + suffix);
        params.putString("failNotifyName", failName);
        LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .startApp(null, LocalViewApp.ID, params);

        // The window is loaded on the cashier's worker thread; the answer comes on the main thread.
        Await.until("the result told", () -> told.get() != null);
        assertNotNull(told.get());
        int bizId = told.get().getIntExtra("bizId", 0);
        assertNotNull(MspContextManager.getInstance().getTradeContext(bizId));
        assertEquals("QUICKPAY@cashier-result-flex", JSON.parseObject(
                MspContextManager.getInstance().getTradeContext(bizId).getOrderInfo()).getString("tplid"));
    }
}
