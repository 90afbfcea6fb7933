package com.alipay.mobile.withdraw.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.alipay.withdraw.rpc.result.FeeVO;
import com.alipay.withdraw.rpc.result.PreWithdrawResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The withdraw page (nothing in the tree starts it, so the page is opened directly in the started
 * program) binds withdraw_main; the pre-withdraw reply shows the content with the balance tip,
 * and an amount typed above the balance turns the tip into the over-limit warning.
 */
@RunWith(RobolectricTestRunner.class)
public class WithdrawActivityTest {

    @Test
    public void preWithdrawShowsBalanceAndWarnsOverIt() {
        WithdrawActivity_ page = Robolectric.buildActivity(WithdrawActivity_.class).setup().get();
        assertFalse(page.isFinishing());
        assertEquals(View.GONE, page.withdrawContent.getVisibility());

        PreWithdrawResp resp = new PreWithdrawResp();
        resp.success = true;
        resp.availableAmount = "100.00";
        resp.feeVO = new FeeVO();
        page.showPreWithdraw(resp);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, page.withdrawContent.getVisibility());
        assertEquals("可用余额100.00元", page.availableBalanceTip.getText().toString());

        page.amountEditText.getEditText().setText("150");
        page.updatePreWithdraw(resp);
        ShadowLooper.idleMainLooper();
        assertEquals(page.getString(com.alipay.android.phone.wealth.banlance.R.string.withdraw_amount_exceed_limit),
                page.availableBalanceTip.getText().toString());
    }
}
