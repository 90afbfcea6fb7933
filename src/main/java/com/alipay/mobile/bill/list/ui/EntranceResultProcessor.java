/*
 * Decides success for the entrance-data RPC: a result counts only when it is non-null and its succ
 * flag is present and true; a null succ is a failure.
 */
package com.alipay.mobile.bill.list.ui;

import com.alipay.mobile.beehive.rpc.BaseRpcResultProcessor;
import com.alipay.mobilebill.common.service.model.resp.EntranceDataRes;

final class EntranceResultProcessor extends BaseRpcResultProcessor {
	final BillListActivity activity;

	EntranceResultProcessor(BillListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean isSuccess(Object result) {
		return result != null && ((EntranceDataRes) result).succ != null && ((EntranceDataRes) result).succ.booleanValue();
	}
}
