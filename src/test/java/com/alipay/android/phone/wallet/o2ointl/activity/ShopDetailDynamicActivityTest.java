package com.alipay.android.phone.wallet.o2ointl.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alipay.android.phone.wallet.o2ointl.R;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The overseas app's "merchant" target opens the shop page for the shop id given; the page asks
 * for the shop's content and shows its pay bar (the exchange rate and the pay button's words) and
 * offers the QR code and error report items the answer allows.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopDetailDynamicActivityTest {

    @Test
    public void merchantTargetOpensTheShopPageWithItsPayBar() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        // the server's answer for the shop, as local data of the RPC stand-in
        File answers = new File(LoggerFactory.getLogContext().getApplicationContext().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "alipay.apshopcenter.shop.queryDynamicContent.json").toPath(),
                ("{\"success\":true,\"recommendDesc\":\"Popular with visitors\","
                        + "\"payInfo\":{\"desc\":\"Pay here\",\"exchangeRateInfo\":\"1 USD = 7.00 CNY\","
                        + "\"payUrl\":\"alipays://platformapi/startapp?appId=20000056\"},"
                        + "\"shopInfo\":{\"shopId\":\"S100\",\"shopName\":\"Corner Cafe\","
                        + "\"shopCodeUrl\":\"https://example.com/qr/S100\"}}").getBytes(StandardCharsets.UTF_8));

        Bundle params = new Bundle();
        params.putString("target", "merchant");
        params.putString("shopId", "S100");
        params.putString("cityCode", "HKG");
        context.startApp(null, "20000870", params);
        Intent started = Await.startedActivity(ShopDetailDynamicActivity.class);
        assertNotNull(started);
        assertEquals(ShopDetailDynamicActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<ShopDetailDynamicActivity> page =
                Robolectric.buildActivity(ShopDetailDynamicActivity.class, started).setup();
        View payBar = page.get().findViewById(R.id.pay_container);
        Await.until("the pay bar shown", () -> payBar.getVisibility() == View.VISIBLE);
        assertFalse(page.get().isFinishing());
        assertEquals(View.VISIBLE, payBar.getVisibility());
        assertEquals("Pay here", ((TextView) page.get().findViewById(R.id.action_pay)).getText().toString());
        assertEquals("1 USD = 7.00 CNY",
                ((TextView) page.get().findViewById(R.id.exchange_rate_info)).getText().toString());
        assertTrue(page.get().hasQrCodeItem());
        assertFalse(page.get().hasReportErrorItem());
        assertFalse(page.get().hasShareItem());
    }
}
