/*
 * Handles the result of the routing that RechargeButtonClickListener starts, and success only
 * logs. On failure, a real.beijing card is sent toward a separate app looked up by id through
 * AppManageService. Every other card type gets the amount panel through RechargeDialogShowTask on
 * the UI thread. The activity is reached through the listener that created this callback.
 */
package com.alipay.mobile.citycard.activity.impl;

import android.os.Bundle;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.activity.routing.RouteCallback;
import com.alipay.mobile.citycard.util.logagent.LogAgentSeedEnum;
import com.alipay.mobile.citycard.util.logagent.LogAgentUtil2;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ext.openplatform.app.App;
import com.alipay.mobile.framework.service.ext.openplatform.service.AppManageService;

final class RechargeRoutingFallbackCallback implements RouteCallback {
	final RechargeButtonClickListener holder;

	RechargeRoutingFallbackCallback(RechargeButtonClickListener rechargeActivitybuttonclicklistener) {
		this.holder = rechargeActivitybuttonclicklistener;
		if (Boolean.FALSE) {
			ClassVerifier.class.toString();
		}
	}

	@Override
	public final void onSuccess() {
		LogCatLog.i("CityCard/RechargeCardActivity", "Routing Success");
	}

	@Override
	public final void onFailure() {
		LogCatLog.i("CityCard/RechargeCardActivity", "Routing Failed");
		if ("real.beijing".equals(this.holder.activity.cardInfo.getCardType())) {
			// The event records the activity's cardNo under the real.beijing label before any app
			// lookup.
			LogAgentUtil2.logEvent(LogAgentSeedEnum.ROUTE_CARD_BEIJING,
					"real.beijing", this.holder.activity.cardNo);
			AppManageService appManageService = (AppManageService)
					LauncherApplicationAgent.getInstance().getMicroApplicationContext()
							.getExtServiceByInterface(AppManageService.class.getName());
			App app = appManageService.getAppById("YOUR_BJBUS_APP_ID");
			if (app != null) {
				// The app info's display flag is set to false whichever install branch follows.
				app.getAppInfo().setDisplay(false);
				// Installed but outdated calls openNfcAppDetail with true, and not installed calls it
				// with false. An up-to-date app launches with the NFC tag extra copied from the
				// activity's intent.
				if (app.isInstalled()) {
					LogCatLog.i("CityCard/RechargeCardActivity", "BJBUS_APP已安装");
					if (app.isNeedUpgrade()) {
						LogCatLog.i("CityCard/RechargeCardActivity", "BJBUS_APP需要更新");
						RechargeCardActivity.openNfcAppDetail(this.holder.activity, app.getAppId(), true);
					} else {
						LogCatLog.i("CityCard/RechargeCardActivity", "BJBUS_APP已经是最新版本，启动");
						Bundle bundle = new Bundle();
						// Only the NFC tag extra is forwarded; if the activity's intent has no
						// such extra, getParcelableExtra returns null and the bundle gets a null
						// entry.
						bundle.putParcelable("android.nfc.extra.TAG",
								this.holder.activity.intent.getParcelableExtra("android.nfc.extra.TAG"));
						app.authAndLaunch(bundle);
					}
				} else {
					LogCatLog.i("CityCard/RechargeCardActivity", "BJBUS_APP未安装");
					RechargeCardActivity.openNfcAppDetail(this.holder.activity, app.getAppId(), false);
				}
			} else {
				// With no app found, openNfcAppDetail is still called with the literal id and false.
				LogCatLog.i("CityCard/RechargeCardActivity", "启动BJBUS_APP详情页");
				RechargeCardActivity.openNfcAppDetail(this.holder.activity, "YOUR_BJBUS_APP_ID", false);
			}
		} else {
			// Other card types skip the app lookup and only show the amount panel, posted through
			// runOnUiThread.
			this.holder.activity.runOnUiThread(new RechargeDialogShowTask(this));
		}
	}
}
