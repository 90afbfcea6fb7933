/*
 * Opens ScopeActivity with the whole city list held by ApplyVirtualCardActivity. Each click logs
 * the scope link and serializes activity.cityInfoList to JSON with fastjson. It writes that string
 * to the warning log, passes it under INTENT_CITY_LIST, and launches through the activity's
 * application.
 */
package com.alipay.mobile.citycard.activity.impl;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.util.IntentLauncher;
import com.alipay.mobile.citycard.util.logagent.LogAgentSeedEnum;
import com.alipay.mobile.citycard.util.logagent.LogAgentUtil2;
import com.alipay.mobile.common.logging.LogCatLog;

final class ApplyVirtualCardScopeClickListener implements View.OnClickListener {
	final ApplyVirtualCardActivity activity;

	ApplyVirtualCardScopeClickListener(ApplyVirtualCardActivity holder) {
		this.activity = holder;
		if (Boolean.FALSE) {
			ClassVerifier.class.toString();
		}
	}

	@Override
	public final void onClick(View view) {
		LogAgentUtil2.logClick(LogAgentSeedEnum.APPLY_VIRTUAL_CARD, "link", "user scope");
		Intent intent = new Intent();
		// The list goes into the intent as one JSON string, under the same INTENT_CITY_LIST key
		// that CityListFetchThread uses.
		String cityInfoListString = JSON.toJSONString(activity.cityInfoList);
		LogCatLog.w("CityCard/ApplyVirtualCardActivity", "cityInfoListString = " +
				cityInfoListString);
		intent.putExtra("INTENT_CITY_LIST", cityInfoListString);
		intent.setClass(activity, ScopeActivity.class);
		IntentLauncher.launch(activity.getActivityApplication(), intent);
	}
}
