package com.alipay.mobile.payee.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alipay.mobile.framework.Await;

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

/**
 * On the payee page "set amount" opens the amount page, whose next button takes a valid amount;
 * the server's code for that amount comes back to the payee page, which shows the amount.
 */
@RunWith(RobolectricTestRunner.class)
public class PayeeSetMoneyTest {

    @Test
    public void setAmountShowsTheAmountOnThePayeePage() throws Exception {
        File answer = new File(RuntimeEnvironment.getApplication().getFilesDir(),
                "rpc-data/com.alipay.transferprod.rpc.CollectMoneyRpc.consultSetAmount.json");
        answer.getParentFile().mkdirs();
        Files.write(answer.toPath(), ("{\"success\":true,\"codeId\":\"c-77\","
                + "\"qrCodeUrl\":\"https://qr.example/c-77\",\"printQrCodeUrl\":\"https://qr.example/p-77\"}")
                .getBytes(StandardCharsets.UTF_8));

        PayeeQRActivity page = PayeeQRTest.openPayeePage();
        page.modifyMoneyButton.performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult forResult = Shadows.shadowOf(page).getNextStartedActivityForResult();
        assertNotNull(forResult);
        assertEquals(10, forResult.requestCode);
        Intent started = forResult.intent;
        assertEquals(PayeeQRSetMoneyActivity.class.getName(), started.getComponent().getClassName());

        PayeeQRSetMoneyActivity setMoney = Robolectric.buildActivity(PayeeQRSetMoneyActivity.class, started).setup().get();
        assertFalse(setMoney.nextButton.isEnabled());
        setMoney.moneyInput.getInputEdit().setText("12.5");
        assertTrue(setMoney.nextButton.isEnabled());
        setMoney.nextButton.performClick();
        Await.until("the amount page closed with the code", setMoney::isFinishing);
        ShadowActivity amountPage = Shadows.shadowOf(setMoney);
        assertEquals(Activity.RESULT_OK, amountPage.getResultCode());
        assertEquals("https://qr.example/c-77", amountPage.getResultIntent().getStringExtra("qrCodeUrl"));

        Shadows.shadowOf(page).receiveResult(started, amountPage.getResultCode(), amountPage.getResultIntent());
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, page.payMoneyText.getVisibility());
        assertEquals("¥" + amountPage.getResultIntent().getStringExtra("qr_money"), page.payMoneyText.getText().toString());
        assertTrue(page.payMoneyText.getText().toString().startsWith("¥12.5"));
        assertEquals(page.getString(com.alipay.mobile.payee.R.string.payee_qr_clearn_money),
                page.modifyMoneyButton.getText().toString());
    }
}
