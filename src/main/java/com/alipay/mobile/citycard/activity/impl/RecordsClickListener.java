/*
 * Opens the card's records list from the recharge screen, passing the current card info as JSON
 * under INTENT_CARD_INFO.
 */
package com.alipay.mobile.citycard.activity.impl;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.util.IntentLauncher;
import com.alipay.mobile.citycard.util.logagent.LogAgentUtil2;
import com.alipay.mobile.common.logging.LogCatLog;

final class RecordsClickListener implements View.OnClickListener {
    final RechargeCardActivity activity;

    RecordsClickListener(RechargeCardActivity rechargeCardActivity) {
        this.activity = rechargeCardActivity;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public final void onClick(View view) {
    	// The seed is the activity's logSeed, so the click is logged under whatever seed that
    	// screen set.
    	LogAgentUtil2.logClick(activity.logSeed, "link", "records");
        LogCatLog.d("CityCard/RechargeCardActivity", "start RecordsListActivity");
        Intent intent = new Intent();
        // The card info is serialized at click time, so RecordsListActivity receives cardInfo as
        // it is when the user taps.
        intent.putExtra("INTENT_CARD_INFO",
                        JSON.toJSONString(this.activity.cardInfo));
        intent.setClass(activity, RecordsListActivity.class);
        IntentLauncher.launch(this.activity.getActivityApplication(), intent);
    }
}
