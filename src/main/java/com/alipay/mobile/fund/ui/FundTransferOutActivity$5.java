/*
 * Handles taps on the activity's switch tab by moving the view pager to the tapped index, then
 * reporting a fixed tracking id for tab 0 or tab 1. Any other index still switches the page but
 * reports nothing.
 */
package com.alipay.mobile.fund.ui;

import com.alipay.mobile.commonui.widget.APSwitchTab;
import android.view.View;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.fund.util.FundSpmTracker;

public final class FundTransferOutActivity$5 implements APSwitchTab.TabSwitchListener {
    final FundTransferOutActivity transferOutActivity;

    public FundTransferOutActivity$5(FundTransferOutActivity fundTransferoutactivity) {
        transferOutActivity = fundTransferoutactivity;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public final void onTabClick(int index, View view) {
        // The pager is moved before tracking, and a page change there also runs the pager's own
        // page-change listener.
        transferOutActivity.viewPager.setCurrentItem(index);
        if (index == 0) {
            FundSpmTracker.d("a124.b1687.c3240.d4642");
        } else if (1 == index) {
            FundSpmTracker.d("a124.b1687.c3240.d4643");
        }
    }
}
