/*
 * Fetches the city list off the UI thread after the home page's apply-card click, reaching
 * HomePageActivity through the listener and its HomePageNfcUpdateTask. A non-empty result is
 * serialized to JSON and sent to ApplyVirtualCardActivity under INTENT_CITY_LIST with request code
 * 161. A null or empty result shows the system-busy toast instead. Whatever happens, the finally
 * block dismisses the progress dialog that HomePageApplyCardClickListener showed before it started
 * this thread.
 */
package com.alipay.mobile.citycard.activity.impl;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.CityCardDrawables;
import com.alipay.mobile.citycard.CityCardResources;
import com.alipay.mobile.citycard.action.base.ActionResult;
import com.alipay.mobile.citycard.model.CityInfoModel;
import com.alipay.mobile.citycard.util.IntentLauncher;
import com.alipay.mobile.citycard.util.ToastUtil;
import com.alipay.mobile.common.logging.LogCatLog;

import java.util.List;

final class CityListFetchThread extends Thread {
	final HomePageApplyCardClickListener holder;

	CityListFetchThread(HomePageApplyCardClickListener homePageapplyCardClickListener) {
		this.holder = homePageapplyCardClickListener;
		if (Boolean.FALSE) {
			ClassVerifier.class.toString();
		}
	}

	@Override
	public final void run() {
		ActionResult actionResult = null;
		try {
			actionResult = this.holder.holder.activity.cardActionHelper.runAction();
			// The check short-circuits in order: a null result, then null data, then an empty list
			// each fall through to the toast.
			if (!(actionResult == null || actionResult.data == null
					|| ((List<CityInfoModel>) actionResult.data).isEmpty())) {
				Intent intent = new Intent();
				List<CityInfoModel> cityInfoList = (List<CityInfoModel>) actionResult.data;
				String cityInfoListString = JSON.toJSONString(cityInfoList);
				LogCatLog.w("CityCard/HomePageActivity", "cityInfoListString = " +
						cityInfoListString);
				intent.putExtra("INTENT_CITY_LIST", cityInfoListString);
				intent.setClass(this.holder.holder.activity, ApplyVirtualCardActivity.class);
				IntentLauncher.launch(this.holder.holder.activity.getActivityApplication(), intent,
						161);
				// Returning early skips the toast, but the finally block still dismisses the
				// dialog.
				return;
			}
			ToastUtil.showToast(this.holder.holder.activity,
					CityCardResources.system_busy_tips,
					CityCardDrawables.ic_toast_error);
		} catch (Exception e) {
			LogCatLog.e("CityCard/HomePageActivity", "exception", e);
		} finally {
			this.holder.holder.activity.dialogHelper.dismissProgressDialog();
		}
	}
}
