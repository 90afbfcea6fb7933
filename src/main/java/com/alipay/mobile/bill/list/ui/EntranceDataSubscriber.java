/*
 * On a successful entrance-data RPC, stores the response in the activity's entranceCache, then
 * passes it to EntranceListUpdateRunnable on the UI thread to rebuild the entrance list and its
 * badge.
 */
package com.alipay.mobile.bill.list.ui;

import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobilebill.common.service.model.resp.EntranceDataRes;

final class EntranceDataSubscriber extends RpcSubscriber {
	final BillListActivity activity;

	EntranceDataSubscriber(BillListActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void onSuccess(Object result) {
		EntranceDataRes gateEntranceResult = (EntranceDataRes) result;
		super.onSuccess(gateEntranceResult);

		activity.entranceCache.saveCache(gateEntranceResult);
		activity.runOnUiThread(new EntranceListUpdateRunnable(this, gateEntranceResult));
	}
}
