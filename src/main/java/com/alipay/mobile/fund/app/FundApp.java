/*
 * Entry micro-application for the fund feature. Each start or restart routes the launch bundle by
 * its "path" key when the cached open state is "fund". Otherwise it first runs an open-info RPC,
 * and OpenInfoSubscriber routes again once the state is known. Targets include the auto-transfer
 * list managers, the auto-transfer setting activities, pages picked by FundN2HSwitcher or
 * FundSwitcher, and an H5 guide page for users without the account. The bundle is kept in
 * savedBundle for onStart. Each route reads source and bizScenario from it, and only source
 * survives saveState/restoreState.
 */
package com.alipay.mobile.fund.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.alipay.android.phone.wealth.fund.R;
import com.alipay.asset.common.constant.Constant;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.common.androidannotations.UserCacheUtil;
import com.alipay.mobile.common.logagent.AlipayLogAgent;
import com.alipay.mobile.common.logagent.BehaviourIdEnum;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.fund.activityadapter.FundN2HSwitcher;
import com.alipay.mobile.fund.activityadapter.FundSwitcher;
import com.alipay.mobile.fund.manager.FundAutoTransferInClientManager;
import com.alipay.mobile.fund.manager.FundAutoTransferOutClientManager;
import com.alipay.mobile.fund.ui.FundAutoTransferInSettingActivity_;
import com.alipay.mobile.fund.ui.FundAutoTransferOutSettingActivity_;
import com.alipay.mobile.fund.util.FundCommonUtil;
import com.alipay.mobile.fund.util.ResourcesUtil;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.performance.mainlink.MainLinkRecorder;

public class FundApp extends ActivityApplication {

	/**
	 * Static, so it is shared by every instance; each routeByPath call with a non-null bundle
	 * overwrites it, setting it to null when the key is absent.
	 */
	public static String bizScenario = null;

	/**
	 * Creating it registers it under this app id in FundAppManager's static map. onDestroy removes
	 * that entry.
	 */
	private FundAppManager appManager;

	Bundle savedBundle;

	private String source = null;

	private void init(Bundle bundle) {
		this.savedBundle = bundle;
		this.appManager = new FundAppManager(getAppId());
	}

	/**
	 * Called before the branches that open a page directly, so the launch-phase record does not
	 * stay open for them.
	 */
	static void cancelFundLaunchPhase() {
		MainLinkRecorder.getInstance().cancelLinkRecordPhase("LINK_FUND", "PHASE_FUND_LAUNCH");
	}

	private void dispatchLaunch(Bundle bundle) {
		// An "openaccount" path always counts as not opened, so it always goes through the RPC
		// first.
		if (!isFundOpened(bundle)) {
			requestOpenInfo(bundle);
		} else {
			routeByPath(bundle);
		}
	}

	final void routeByPath(Bundle bundle) {
		// Absent keys reset source and bizScenario to null, so values from an earlier launch are
		// not carried over.
		if (bundle != null) {
			if (bundle.containsKey("source")) {
				this.source = bundle.getString("source");
			} else {
				this.source = null;
			}
			if (bundle.containsKey("bizScenario")) {
				bizScenario = bundle.getString("bizScenario");
			} else {
				bizScenario = null;
			}
		}
		if (bundle != null) {
			String path = bundle.getString("path");
			if ("autoTransferInList".equals(path)) {
				cancelFundLaunchPhase();
				FundAutoTransferInClientManager.a().a(this, bundle);
			} else if ("autoTransferOutList".equals(path)) {
				cancelFundLaunchPhase();
				FundAutoTransferOutClientManager.a().a(this, bundle);
			} else if ("autoTransferInNewRule".equals(path)) {
				cancelFundLaunchPhase();
				Intent transferInIntent = new Intent(AlipayApplication.getInstance().getApplicationContext(),
						FundAutoTransferInSettingActivity_.class);
				// A ruleId is forwarded only when it is present and not blank. Otherwise the
				// setting screen starts without one.
				if ((bundle != null) && (bundle.containsKey("ruleId"))) {
					String ruleId = bundle.getString("ruleId");
					if (StringUtils.isNotBlank(ruleId)) {
						transferInIntent.putExtra("ruleId", ruleId);
					}
				}
				getMicroApplicationContext().startActivity(this, transferInIntent);
			} else if ("autoTransferOutNewRule".equals(path)) {
				cancelFundLaunchPhase();
				Intent transferOutIntent = new Intent(AlipayApplication.getInstance().getApplicationContext(),
						FundAutoTransferOutSettingActivity_.class);
				if ((bundle != null) && (bundle.containsKey("ruleId"))) {
					String ruleId = bundle.getString("ruleId");
					if (StringUtils.isNotBlank(ruleId)) {
						transferOutIntent.putExtra("ruleId", ruleId);
					}
				}
				getMicroApplicationContext().startActivity(this, transferOutIntent);
			} else if ("balanceAutoTransferIn".equals(path)) {
				FundSwitcher.checkTrafficSwitch("AUTO_TRANSFER_APP_X", this, bundle);
			} else if ("tradeRecordDetail".equals(path)) {
				FundN2HSwitcher.switchToPage("RECORD_DETAIL", this, bundle);
				// The page is switched first, then a traffic-switch refresh is requested.
				FundSwitcher.requestTrafficSwitch();
			} else if ("transferList".equals(path)) {
				FundN2HSwitcher.switchToPage("RECORD_LIST", this, bundle);
				FundSwitcher.requestTrafficSwitch();
			} else if ("transferIn".equals(path)) {
				FundN2HSwitcher.switchToPage("TRANSFER_IN", this, bundle);
				FundSwitcher.requestTrafficSwitch();
			} else if ("transferOut".equals(path)) {
				FundN2HSwitcher.switchToPage("TRANSFER_OUT", this, bundle);
				FundSwitcher.requestTrafficSwitch();
			} else if ("false".equals(bundle.getString("isOpenedFund"))) {
				openBalanceGuide(bundle);
			} else if ("true".equals(bundle.getString("isOpenedFund"))) {
				FundSwitcher.checkTrafficSwitch("HOME_ASSET_APP_X", this, bundle);
			} else {
				// Reached for unknown paths, including "openaccount", and when isOpenedFund is
				// neither "true" nor "false".
				routeDefault(bundle);
			}
		} else {
			routeDefault(bundle);
		}
	}

	/**
	 * Same open-state check as dispatchLaunch, without the "path" routing. The open-account path
	 * only reaches here after the open-info RPC has reported the account as open.
	 */
	private void routeDefault(Bundle bundle) {
		// Example: with path "openaccount", isFundOpened is false but isOpenAccountPath is true,
		// so the home-asset scene is used rather than another RPC.
		if (isFundOpened(bundle) || isOpenAccountPath(bundle)) {
			FundSwitcher.checkTrafficSwitch("HOME_ASSET_APP_X", this, bundle);
		} else {
			requestOpenInfo(bundle);
		}
	}

	// Relies on the cached open state, unless the caller explicitly asks for the open-account page
	private static boolean isFundOpened(Bundle bundle) {
		boolean opened;
		if (isOpenAccountPath(bundle)) {
			opened = false;
		} else {
			String openState = UserCacheUtil.getSharedPrefString("ALIPAY_FUND_OPEN_CACHE_KEY");
			// Any cached value other than exactly "fund", including null, counts as not opened.
			boolean isFund = StringUtils.equals(openState, "fund");
			opened = isFund;
		}
		return opened;
	}

	/**
	 * A null bundle, or any path other than "openaccount", returns false.
	 */
	static boolean isOpenAccountPath(Bundle bundle) {
		boolean result;
		if (bundle != null) {
			String path = bundle.getString("path");
			result = "openaccount".equals(path);
		} else {
			result = false;
		}
		return result;
	}

	final void openBalanceGuide(Bundle bundle) {
		cancelFundLaunchPhase();
		// Starts from the default URL with an empty title. A "recharge" source swaps in the
		// recharge URL and title, while other sources log an open-page event instead. A null
		// bundle gets an empty one with no log.
		String u = FundCommonUtil.b();
		String dt = "";
		if (bundle == null) {
			bundle = new Bundle();
		} else {
			String from = bundle.getString("from");
			if ("recharge".equals(from)) {
				u = Constant.FUND_FROM_RECHARGE_WAP_URL;
				dt = ResourcesUtil.getString(R.string.fund_from_recharge_title);
			} else if (!StringUtils.equals("recharge", bundle.getString("from"))) {
				AlipayLogAgent.writeLog(getMicroApplicationContext().getApplicationContext().getApplicationContext(),
						BehaviourIdEnum.OPENPAGE, null, null, "20000019", null, "balanceBaoGuide",
						null, null);
			}
		}
		// The chosen URL is passed with the bundle through FundCommonUtil.b before being stored as
		// the H5 "u" parameter.
		u = FundCommonUtil.b(u, bundle);
		bundle.putString("u", u);
		bundle.putString("dt", dt);
		bundle.putBoolean("readTitle", false);
		bundle.putString("st", "YES");
		bundle.putString("sb", "NO");
		H5Bundle h5Bundle = new H5Bundle();
		h5Bundle.setParams(bundle);
		H5Service h5Service = (H5Service) getMicroApplicationContext().getExtServiceByInterface(
				H5Service.class.getName());
		// If the H5 service is not available, no page is opened.
		if (h5Service != null) {
			h5Service.startPage(this, h5Bundle);
		}
	}

	public String getEntryClassName() {
		return null;
	}

	protected void onCreate(Bundle bundle) {
		init(bundle);
	}

	protected void onDestroy(Bundle bundle) {
		FundAutoTransferInClientManager.b();
		FundAutoTransferOutClientManager.b();
		// Releases the registry entry only when init has run and created a manager.
		if (this.appManager != null) {
			FundAppManager.release(this.getAppId());
		}
	}

	protected void onRestart(Bundle bundle) {
		savedBundle = bundle;
		dispatchLaunch(bundle);
	}

	protected void onStart() {
		dispatchLaunch(savedBundle);
	}

	protected void onStop() {
	}

	private void requestOpenInfo(Bundle bundle) {
		RpcRunner rpcRunner = new RpcRunner(new YebOpenInfoRunnable(this), new OpenInfoSubscriber(this,
				FundCommonUtil.a(getMicroApplicationContext()), bundle));
		// Blocking-loading mode is set before start, so it applies to this call. The subscriber
		// receives the ActivityResponsable that FundCommonUtil.a builds from the context.
		rpcRunner.getRpcRunConfig().loadingMode = LoadingMode.BLOCK_LOADING;
		rpcRunner.start();
	}

	/**
	 * Re-runs init with the current savedBundle, which registers a new manager. Source is restored
	 * from preferences and defaults to null.
	 */
	public synchronized void restoreState(SharedPreferences preferences) {
		init(savedBundle);
		this.source = preferences.getString("source", null);
	}

	public void saveState(SharedPreferences.Editor editor) {
		editor.putString("source", this.source);
	}

	/**
	 * Bundle entries are added to the intent as extras only when the bundle is non-null.
	 */
	public void startActivity(Bundle bundle, Intent intent) {
		cancelFundLaunchPhase();
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		getMicroApplicationContext().startActivity(this, intent);
	}

}
