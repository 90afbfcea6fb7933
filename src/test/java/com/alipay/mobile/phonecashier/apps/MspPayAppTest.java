package com.alipay.mobile.phonecashier.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Bundle;

import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierCallback;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierPaymentResult;
import com.alipay.mobile.phonecashier.service.PhoneCashierPayAssist;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/**
 * An order paid through the cashier app, started by its app id: its pay task boots the phone
 * cashier, which (no pay server) answers the order's callback that nothing was paid.
 */
@RunWith(RobolectricTestRunner.class)
public class MspPayAppTest {

    @Test
    public void orderIsAnsweredNotPaid() throws Exception {
        String order = "biz_type=\"trade\"&out_trade_no=\"MspPayAppTest-" + System.nanoTime() + "\"";
        final AtomicReference<PhoneCashierPaymentResult> failed = new AtomicReference<PhoneCashierPaymentResult>();
        PhoneCashierPayAssist.getInstance().putCallback(order, new PhoneCashierCallback() {
            @Override
            public void onInstallFailed() {
            }

            @Override
            public void onPaySuccess(PhoneCashierPaymentResult result) {
            }

            @Override
            public void onPayFailed(PhoneCashierPaymentResult result) {
                failed.set(result);
            }
        });
        Bundle params = new Bundle();
        params.putString("orderSuffix", order);
        LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .startApp(null, MspPayApp.MSP_APP_ID, params);

        // The pay task runs on its own thread and answers on the main thread.
        Await.until("the failure", () -> failed.get() != null);
        assertNotNull(failed.get());
        assertEquals(4000, failed.get().getResultCode());
    }
}
