/*
 * Abstract external service whose subclasses must implement show with a context, trade number and
 * URL; its onCreate and onDestroy lifecycle hooks do nothing.
 */
package com.alipay.android.phone.o2o.o2ocommon.services;

import android.content.Context;
import android.os.Bundle;

import com.alipay.mobile.framework.service.ext.ExternalService;

public abstract class O2OVoucherDialogService extends ExternalService {
	
	 public abstract void show(Context context, String tradeNo, String url);

	@Override
	protected void onCreate(Bundle paramBundle) {
	}

	@Override
	protected void onDestroy(Bundle paramBundle) {
	}
}
