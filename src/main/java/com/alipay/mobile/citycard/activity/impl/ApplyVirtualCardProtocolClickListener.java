/*
 * Opens the user agreement page for the city currently selected in ApplyVirtualCardActivity's card
 * view. On click it logs the protocol link, then builds an intent for HtmlActivity that carries a
 * localized title and the city's protocol URL, and launches it through the activity's application.
 */
package com.alipay.mobile.citycard.activity.impl;

import android.content.Intent;
import android.view.View;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.CityCardResources;
import com.alipay.mobile.citycard.model.CityInfoModel;
import com.alipay.mobile.citycard.util.IntentLauncher;
import com.alipay.mobile.citycard.util.logagent.LogAgentSeedEnum;
import com.alipay.mobile.citycard.util.logagent.LogAgentUtil2;

final class ApplyVirtualCardProtocolClickListener implements View.OnClickListener {
	final ApplyVirtualCardActivity activity;

	ApplyVirtualCardProtocolClickListener(ApplyVirtualCardActivity holder) {
		this.activity = holder;
		if (Boolean.FALSE) {
			ClassVerifier.class.toString();
		}
	}

	@Override
	public final void onClick(View view) {
		CityInfoModel cityInfoModel = this.activity.cardView.getSelectedCity();
		LogAgentUtil2.logClick(LogAgentSeedEnum.APPLY_VIRTUAL_CARD, "link", "user protocol",
						  cityInfoModel.getProtocol());
		// The protocol value logged above is the same one passed as PROTOCOL_URL, so the log and
		// the opened page always match.
		Intent intent = new Intent(this.activity, HtmlActivity.class);
		intent.putExtra("TITLE", this.activity.getResources().getString(CityCardResources.user_agreement_title));
		intent.putExtra("PROTOCOL_URL", cityInfoModel.getProtocol());
		IntentLauncher.launch(this.activity.getActivityApplication(), intent);
	}


}
