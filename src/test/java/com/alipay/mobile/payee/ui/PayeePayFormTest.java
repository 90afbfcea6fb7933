package com.alipay.mobile.payee.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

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
 * The collect-money app started for a scanned code with an amount opens the pay form with that
 * amount fixed; a bill that can't be created (no server answer) leaves the form open for another
 * tap.
 */
@RunWith(RobolectricTestRunner.class)
public class PayeePayFormTest {

    @Test
    public void scannedCodeWithAmountOpensThePayForm() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        Bundle params = new Bundle();
        params.putString("biz_data", "{\"u\":\"2088000000000002\",\"a\":\"8.00\",\"m\":\"lunch\"}");
        context.startApp(null, "20000123", params);
        ShadowLooper.idleMainLooper();
        Intent started = Await.startedActivity(PayeeQRPayFormActivity.class);
        assertNotNull(started);
        assertEquals(PayeeQRPayFormActivity.class.getName(), started.getComponent().getClassName());

        PayeeQRPayFormActivity form = Robolectric.buildActivity(PayeeQRPayFormActivity.class, started).setup().get();
        assertFalse(form.isFinishing());
        // the code's amount is fixed: shown, not typed
        assertEquals(View.VISIBLE, form.moneyLine.getVisibility());
        assertEquals(View.GONE, form.moneyInput.getVisibility());
        assertEquals("“lunch”", form.remarkTip.getText().toString());

        form.nextButton.performClick();
        Await.until("the pay finished", () -> !form.payInProgress);
        assertFalse(form.payInProgress);
        assertNull(form.tradeNo);
        assertFalse(form.isFinishing());
    }
}
