/*
 * Click handler for the action button on the empty-list tip that appears for result code 2112. It
 * records a tracking click, then opens the bill list through a scheme URL.
 */
package com.alipay.mobile.accountdetail.ui;

import android.view.View;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.beehive.util.JumpUtil;

final class GotoBillClickListener implements View.OnClickListener {
    final TransListRpcWrapper wrapper;

    GotoBillClickListener(TransListRpcWrapper transListRpcWrapper) {
        wrapper = transListRpcWrapper;
    }

    @Override
    public final void onClick(View view) {
        SpmTracker.click(wrapper.activity,"a210.b3722.c8788.d15625","AccountBalance");
        JumpUtil.processSchema("alipays://platformapi/startApp?appId=20000003&actionType=toBillList");
    }
}
