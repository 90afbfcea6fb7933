/*
 * Opens ScopeActivity from the recharge screen for the screen's current city. The city is wrapped
 * in a one-element list and sent as JSON under INTENT_CITY_LIST, and that string is also logged at
 * warn level.
 */
package com.alipay.mobile.citycard.activity.impl;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.model.CityInfoModel;
import com.alipay.mobile.citycard.util.IntentLauncher;
import com.alipay.mobile.citycard.util.logagent.LogAgentUtil2;
import com.alipay.mobile.common.logging.LogCatLog;

import java.util.ArrayList;
import java.util.List;

final class ScopeClickListener implements View.OnClickListener {
    final RechargeCardActivity activity;

    ScopeClickListener(RechargeCardActivity rechargeCardActivity) {
        this.activity = rechargeCardActivity;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public final void onClick(View view) {
    	LogAgentUtil2.logClick(activity.logSeed, "link", "scope");
        LogCatLog.d("CityCard/RechargeCardActivity", "start ScopeActivity");
        // A list is built even for a single city, so the extra always holds exactly one entry: the
        // recharge screen's cityInfo.
        List<CityInfoModel> cityList = new ArrayList<CityInfoModel>();
        cityList.add(this.activity.cityInfo);
        Intent intent = new Intent();
        String cityInfoListString = JSON.toJSONString(cityList);
        LogCatLog.w("CityCard/RechargeCardActivity", "cityInfoListString = " + cityInfoListString);
        intent.putExtra("INTENT_CITY_LIST", cityInfoListString);
        intent.setClass(activity, ScopeActivity.class);
        IntentLauncher.launch(this.activity.getActivityApplication(), intent);
    }
}
