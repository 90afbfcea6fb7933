/*
 * Opens the recharge user agreement in HtmlActivity, with the agreement title and the service
 * template's protocol URL. When the template is missing or its URL is blank, it logs an error and
 * returns before it logs the click or launches anything.
 */
package com.alipay.mobile.citycard.activity.impl;

import android.content.Intent;
import android.view.View;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.CityCardResources;
import com.alipay.mobile.citycard.util.IntentLauncher;
import com.alipay.mobile.citycard.util.logagent.LogAgentSeedEnum;
import com.alipay.mobile.citycard.util.logagent.LogAgentUtil2;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.utils.StringUtils;

final class RechargeProtocolClickListener implements View.OnClickListener {
	final RechargeCardActivity activity;

	RechargeProtocolClickListener(RechargeCardActivity holder) {
		this.activity = holder;
		if (Boolean.FALSE) {
			ClassVerifier.class.toString();
		}
	}

	@Override
	public final void onClick(View view) {
		// The null check comes first, so getProtocolUrl is only called on a template that is
		// present.
		if (this.activity.serviceTemplate == null || StringUtils.isBlank(this.activity.serviceTemplate.getProtocolUrl())) {
			LogCatLog.e("CityCard/RechargeCardActivity", "empty recharge protocol url");
			return;
		}
		LogAgentUtil2.logClick(LogAgentSeedEnum.RECHARGE_AMOUNT, "link",
				"user protocol", this.activity.serviceTemplate.getProtocolUrl());
		// The title and URL extras use the same keys as ApplyVirtualCardProtocolClickListener, so
		// both flows open HtmlActivity the same way.
		Intent intent = new Intent(this.activity, HtmlActivity.class);
		intent.putExtra("TITLE", this.activity.getResources().getString(CityCardResources.user_agreement_title));
		intent.putExtra("PROTOCOL_URL", this.activity.serviceTemplate.getProtocolUrl());
		IntentLauncher.launch(this.activity.getActivityApplication(), intent);
	}
}
