package com.alipay.android.phone.personalapp.socialpayee.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alipay.android.phone.personalapp.socialpayee.R;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The creator of an activity collect nobody has paid yet opens its QR code page from the detail
 * page: the page is titled for an activity collect, and its details button goes back to the
 * detail.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialQRCodeTest {

    @Test
    public void detailOpensTheQRCodePage() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        // the server's answer, as local data of the RPC stand-in: the user's own activity collect
        // that nobody has paid yet
        File answers = new File(LoggerFactory.getLogContext().getApplicationContext().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "alipay.transferprod.collect.group.queryBatchDetails.json").toPath(),
                ("{\"success\":true,\"batchNo\":\"B1\",\"token\":\"T1\",\"batchType\":\"GENERAL_COLLECT\","
                        + "\"batchStatus\":\"AVAILABLE\",\"createrUserId\":\"2088000000000001\",\"createUserName\":\"Ann\","
                        + "\"batchMemo\":\"Dinner\",\"payAmountSingle\":\"20.00\",\"payAmountTotal\":\"20.00\","
                        + "\"showitemsTotal\":\"3\",\"successItemsTotal\":\"0\",\"successAmountTotal\":\"0.00\","
                        + "\"createDate\":1700000000000,\"detailList\":[]}")
                        .getBytes(StandardCharsets.UTF_8));

        Bundle params = new Bundle();
        params.putString("actionType", "detail");
        params.putString("batchNo", "B1");
        params.putString("token", "T1");
        context.startApp(null, "20000215", params);
        Intent started = nextStartedActivity(SocialDetailActivity_.class);
        assertNotNull(started);
        assertEquals(SocialDetailActivity_.class.getName(), started.getComponent().getClassName());

        ActivityController<SocialDetailActivity_> page = Robolectric.buildActivity(SocialDetailActivity_.class, started).setup();
        SocialDetailActivity_ detail = page.get();
        Await.until("the scan code button shown", () -> detail.scanCodeButton != null && detail.scanCodeButton.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, detail.scanCodeButton.getVisibility());

        // the QR code button opens the QR code page for the collect
        detail.scanCodeButton.performClick();
        Intent qr = nextStartedActivity(SocialQRCodeActivity_.class);
        assertNotNull(qr);
        assertEquals(SocialQRCodeActivity_.class.getName(), qr.getComponent().getClassName());
        ActivityController<SocialQRCodeActivity_> qrPage = Robolectric.buildActivity(SocialQRCodeActivity_.class, qr).setup();
        SocialQRCodeActivity_ code = qrPage.get();
        ShadowLooper.idleMainLooper();
        assertFalse(code.isFinishing());
        assertEquals(code.getString(R.string.social_title_activity), code.titleBar.getTitleTextView().getText().toString());
        assertNotNull(code.qrImageView);

        // the details button goes back to the detail
        code.detailsButton.performClick();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(code).getResultCode());
        assertTrue(code.isFinishing());
    }

    private static Intent nextStartedActivity(Class<?> page) throws InterruptedException {
        Intent started = Await.startedActivity(page);
        return started;
    }
}
