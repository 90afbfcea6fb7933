package com.alipay.mobile.payee.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** On the payee page "set amount" opens the amount page, whose next button takes a valid amount. */
@RunWith(RobolectricTestRunner.class)
public class PayeeSetMoneyTest {

    @Test
    public void setAmountOpensTheAmountPage() throws Exception {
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
    }
}
