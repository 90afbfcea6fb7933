package com.alipay.mobile.payee.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;

import com.alipay.mobile.common.logging.api.LoggerFactory;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** The collect-money app, started by its app id, shows the user's payee code of the session the server opens. */
@RunWith(RobolectricTestRunner.class)
public class PayeeQRTest {

    static PayeeQRActivity openPayeePage() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        // the server's session for the code, as local data of the RPC stand-in
        File answers = new File(LoggerFactory.getLogContext().getApplicationContext().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "alipay.transferprod.collectmoney.createSession.json").toPath(),
                ("{\"success\":true,\"sessionId\":\"S1\",\"qrCodeUrl\":\"https://qr.example/c/S1\","
                        + "\"printQrCodeUrl\":\"https://qr.example/c/S1p\"}").getBytes(StandardCharsets.UTF_8));

        context.startApp(null, "20000123", null);
        ShadowLooper.idleMainLooper();
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(PayeeQRActivity.class.getName(), started.getComponent().getClassName());
        PayeeQRActivity page = Robolectric.buildActivity(PayeeQRActivity.class, started).setup().get();
        for (int i = 0; i < 400 && page.sessionId.isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return page;
    }

    @Test
    public void payeePageShowsTheSessionCode() throws Exception {
        PayeeQRActivity page = openPayeePage();
        assertEquals("S1", page.sessionId);
        assertEquals("https://qr.example/c/S1", page.noMoneyUrlOnline);
        // the code is drawn into the page's image
        assertTrue(page.qrImageView.getDrawable() instanceof BitmapDrawable);
        assertNotNull(((BitmapDrawable) page.qrImageView.getDrawable()).getBitmap());
        assertEquals(page.getString(com.alipay.mobile.payee.R.string.payee_qr_set_money), page.modifyMoneyButton.getText().toString());
    }
}
