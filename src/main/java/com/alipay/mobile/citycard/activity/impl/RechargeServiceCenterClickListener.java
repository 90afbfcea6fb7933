/*
 * Sends the user to a service center page when its link is tapped. It logs the click under the
 * activity's logSeed, builds a fixed URL string, logs that string, and hands it to
 * IntentLauncher.launch.
 */
package com.alipay.mobile.citycard.activity.impl;

import android.view.View;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.util.IntentLauncher;
import com.alipay.mobile.citycard.util.logagent.LogAgentUtil2;
import com.alipay.mobile.common.logging.LogCatLog;

final class RechargeServiceCenterClickListener implements View.OnClickListener {
	final RechargeCardActivity activity;

	RechargeServiceCenterClickListener(RechargeCardActivity holder) {
		this.activity = holder;
		if (Boolean.FALSE) {
			ClassVerifier.class.toString();
		}
	}

	@Override
	public final void onClick(View view) {
		LogAgentUtil2.logClick(this.activity.logSeed, "link",
				"service center");
		// The URL carries no data about the card, so every card type opens the same page.
		String url = "alipays://platformapi/startapp?appId=YOUR_H5_APP_ID&showTitleBar=YES&showToolBar=NO&url=https%3a%2f%2fcsmobile.service.example%2frouter.htm%3fscene%3dapp_citymcard_norecharge";
		LogCatLog.i("CityCard/RechargeCardActivity", "jump to url = " + url);
		IntentLauncher.launch(url);
	}
}
