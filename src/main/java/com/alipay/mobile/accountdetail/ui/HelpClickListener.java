/*
 * Opens a fixed help page through a scheme URL when the list screen's help button is tapped; the
 * clicked view is not used.
 */
package com.alipay.mobile.accountdetail.ui;

import android.view.View;

import com.alipay.mobile.beehive.util.JumpUtil;

final class HelpClickListener implements View.OnClickListener {
    final DealListActivity activity;

    HelpClickListener(DealListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        JumpUtil.processSchema("alipays://platformapi/startapp?appId=20000691&url=%2Fwww%2Fsrc%2Findex.html%3Fscene%3Dapp_szmxsy%23%2FhallIndex");
    }
}
