package com.alipay.mobile.phonecashier.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Build;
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
 * The cashier's settings, started by their app id for a given user and page: the app sends the
 * cashier a "setting" order for that user and page, which the phone cashier (no pay server)
 * answers not paid.
 */
@RunWith(RobolectricTestRunner.class)
public class MspSettingsAppTest {

    @Test
    public void settingOrderGoesToTheCashier() throws Exception {
        String order = "app_name=\"alipay\"&extern_token=\"tok\"&logon_id=\"user@example.com\"&biz_type=\"setting\""
                + "&user_id=\"2088000000000002\"&os=\"android\"&model=\"\"&os_version=\"" + Build.VERSION.RELEASE + "\""
                + "&page_id=\"3\"";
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
        params.putString("user_id", "2088000000000002");
        params.putString("extern_token", "tok");
        params.putString("loginId", "user@example.com");
        params.putInt("settingPage", 3);
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp(null, "20000024", params);

        Await.until("the failure", () -> failed.get() != null);
        assertNotNull(failed.get());
        assertEquals(4000, failed.get().getResultCode());
    }
}
