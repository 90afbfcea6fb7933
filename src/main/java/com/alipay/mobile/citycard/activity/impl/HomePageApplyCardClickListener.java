package com.alipay.mobile.citycard.activity.impl;

import android.view.View;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.CityCardResources;
import com.alipay.mobile.citycard.util.logagent.LogAgentSeedEnum;
import com.alipay.mobile.citycard.util.logagent.LogAgentUtil2;

final class HomePageApplyCardClickListener implements View.OnClickListener {
	final HomePageNfcUpdateTask holder;

	HomePageApplyCardClickListener(HomePageNfcUpdateTask homePageactivity) {
		this.holder = homePageactivity;
		if (Boolean.FALSE) {
			ClassVerifier.class.toString();
		}
	}

	@Override
	public final void onClick(View view) {
		LogAgentUtil2.logClick(LogAgentSeedEnum.HOME_PAGE, "link", "apply virtual card");
		// When checkWalletService returns true (it has told the user), nothing happens. Otherwise the progress dialog shows
		// first, and the fetch thread dismisses it in its finally block.
		if (!HomePageActivity.checkWalletService(this.holder.activity)) {
			this.holder.activity.dialogHelper.showProgressDialog(this.holder.activity.getResources().getString(CityCardResources.loading), 
				false, null, true);
			new CityListFetchThread(this).start();
		}
	}
}
