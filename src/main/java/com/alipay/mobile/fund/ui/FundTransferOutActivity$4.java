/*
 * Forwards view pager events to the transfer-out activity. A settled page choice goes to
 * selectPage, while each scroll step passes the page index and fractional offset to the switch
 * tab, so its indicator line follows a drag between pages.
 */
package com.alipay.mobile.fund.ui;


import android.support.v4.view.ViewPager;
import com.alipay.android.hackbyte.ClassVerifier;

public final class FundTransferOutActivity$4 implements ViewPager.OnPageChangeListener {
    final FundTransferOutActivity transferOutActivity;

    public FundTransferOutActivity$4(FundTransferOutActivity fundTransferoutactivity) {
        transferOutActivity = fundTransferoutactivity;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public final void onPageSelected(int position) {
        transferOutActivity.selectPage(position);
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // For example, a drag halfway from page 0 toward page 1 arrives as position 0 with offset
        // 0.5.
        transferOutActivity.switchTab.adjustLinePosition(position, positionOffset);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
