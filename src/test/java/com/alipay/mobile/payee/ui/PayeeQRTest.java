package com.alipay.mobile.payee.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;

import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The collect-money app, started by its app id, shows the user's payee code: without the server's
 * session (its facade has no known operation type) the page's fallback code.
 */
@RunWith(RobolectricTestRunner.class)
public class PayeeQRTest {

    static PayeeQRActivity openPayeePage() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        context.startApp(null, "20000123", null);
        ShadowLooper.idleMainLooper();
        Intent started = Await.startedActivity(PayeeQRActivity.class);
        assertNotNull(started);
        assertEquals(PayeeQRActivity.class.getName(), started.getComponent().getClassName());
        PayeeQRActivity page = Robolectric.buildActivity(PayeeQRActivity.class, started).setup().get();
        Await.until("the session request finished", () -> !page.isRequestingSession);
        return page;
    }

    @Test
    public void payeePageShowsItsFallbackCode() throws Exception {
        PayeeQRActivity page = openPayeePage();
        assertFalse(page.isRequestingSession);
        assertEquals("", page.sessionId);
        // the fallback code is drawn into the page's image
        assertTrue(page.qrImageView.getDrawable() instanceof BitmapDrawable);
        assertNotNull(((BitmapDrawable) page.qrImageView.getDrawable()).getBitmap());
        assertEquals(page.getString(com.alipay.mobile.payee.R.string.payee_qr_set_money), page.modifyMoneyButton.getText().toString());
    }
}
