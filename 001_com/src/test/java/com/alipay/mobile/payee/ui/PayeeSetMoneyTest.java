package com.alipay.mobile.payee.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** On the payee page "set amount" opens the amount page; the amount it sets shows with the page's code. */
@RunWith(RobolectricTestRunner.class)
public class PayeeSetMoneyTest {

    @Test
    public void amountSetOnItsPageShowsWithTheCode() throws Exception {
        PayeeQRActivity page = PayeeQRTest.openPayeePage();
        File answers = new File(LoggerFactory.getLogContext().getApplicationContext().getFilesDir(), "rpc-data");
        Files.write(new File(answers, "alipay.transferprod.collectmoney.consultSetAmount.json").toPath(),
                ("{\"success\":true,\"codeId\":\"C1\",\"qrCodeUrl\":\"https://qr.example/c/S1a\","
                        + "\"printQrCodeUrl\":\"https://qr.example/c/S1ap\"}").getBytes(StandardCharsets.UTF_8));

        page.modifyMoneyButton.performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult forResult = Shadows.shadowOf(page).getNextStartedActivityForResult();
        assertNotNull(forResult);
        assertEquals(10, forResult.requestCode);
        Intent started = forResult.intent;
        assertEquals(PayeeQRSetMoneyActivity.class.getName(), started.getComponent().getClassName());

        PayeeQRSetMoneyActivity setMoney = Robolectric.buildActivity(PayeeQRSetMoneyActivity.class, started).setup().get();
        setMoney.moneyInput.getInputEdit().setText("12.5");
        assertTrue(setMoney.nextButton.isEnabled());
        setMoney.nextButton.performClick();
        for (int i = 0; i < 400 && !setMoney.isFinishing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        ShadowActivity shadow = Shadows.shadowOf(setMoney);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());

        page.onActivityResult(10, shadow.getResultCode(), shadow.getResultIntent());
        ShadowLooper.idleMainLooper();
        assertEquals("https://qr.example/c/S1a", page.qrCodeUrlWithMoney);
        assertEquals(View.VISIBLE, page.payMoneyText.getVisibility());
        assertEquals("¥12.5", page.payMoneyText.getText().toString());
        assertEquals(page.getString(com.alipay.mobile.payee.R.string.payee_qr_clearn_money), page.modifyMoneyButton.getText().toString());
    }
}
