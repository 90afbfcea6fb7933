/*
 * Handles a tap on the home page's virtual card text while HomePageNfcSetupTask's state is shown.
 * It logs the same apply-virtual-card click as HomePageApplyCardClickListener, then swaps the text
 * to the checking message without starting any fetch.
 */
package com.alipay.mobile.citycard.activity.impl;

import android.view.View;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.CityCardResources;
import com.alipay.mobile.citycard.util.logagent.LogAgentSeedEnum;
import com.alipay.mobile.citycard.util.logagent.LogAgentUtil2;

final class HomePageNfcCheckingClickListener implements View.OnClickListener {
	final HomePageNfcSetupTask holder;

	HomePageNfcCheckingClickListener(HomePageNfcSetupTask homePageactivity) {
		this.holder = homePageactivity;
		if (Boolean.FALSE) {
			ClassVerifier.class.toString();
		}
	}

	@Override
	public final void onClick(View view) {
		LogAgentUtil2.logClick(LogAgentSeedEnum.HOME_PAGE, "link",
				"apply virtual card");
		this.holder.activity.virtualCardTextView.setText(CityCardResources.checking_virtual_card);
	}
}
