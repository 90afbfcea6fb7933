package com.alipay.mobile.payee.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierPayProgressType;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierPaymentResult;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.payee.util.SharedPreferencesMgr;
import com.alipay.mobile.phonecashier.service.PhoneCashierServiceImpl;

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

/**
 * The collect-money app started for a scanned code with an amount opens the pay form with that
 * amount; paying creates the bill and hands its trade to the cashier, whose paid answer closes the
 * form and stops its safety notice.
 */
@RunWith(RobolectricTestRunner.class)
public class PayeePayFormTest {

    @Test
    public void scannedCodeWithAmountIsPaidThroughTheCashier() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        File answers = new File(LoggerFactory.getLogContext().getApplicationContext().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "alipay.transferprod.collectmoney.createBill.json").toPath(),
                "{\"success\":true,\"tradeNo\":\"T1\",\"bizType\":\"TRADE\",\"bizSubType\":\"COLLECT\"}".getBytes(StandardCharsets.UTF_8));

        Bundle params = new Bundle();
        params.putString("biz_data", "{\"u\":\"2088000000000002\",\"a\":\"8.00\",\"m\":\"lunch\"}");
        context.startApp(null, "20000123", params);
        ShadowLooper.idleMainLooper();
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(PayeeQRPayFormActivity.class.getName(), started.getComponent().getClassName());

        PayeeQRPayFormActivity form = Robolectric.buildActivity(PayeeQRPayFormActivity.class, started).setup().get();
        assertFalse(form.isFinishing());
        // the code's amount is fixed: shown, not typed
        assertEquals(View.VISIBLE, form.moneyLine.getVisibility());
        assertEquals(View.GONE, form.moneyInput.getVisibility());
        assertEquals("“lunch”", form.remarkTip.getText().toString());

        PhoneCashierPaymentResult paid = new PhoneCashierPaymentResult();
        paid.setResultCode(9000);
        paid.setProgress(PhoneCashierPayProgressType.payfinish);
        PhoneCashierServiceImpl.setNextResult(paid);
        form.nextButton.performClick();
        for (int i = 0; i < 400 && !form.isFinishing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("T1", form.tradeNo);
        assertTrue(form.isFinishing());
        assertTrue(SharedPreferencesMgr.hasPaidBefore());
    }
}
