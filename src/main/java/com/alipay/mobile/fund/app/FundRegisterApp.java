/*
 * Micro-application that opens the fund open-account welcome page in the H5 container. onStart
 * uses the bundle saved in onCreate, and onRestart uses the new bundle. A query string is built
 * from the bundle by FundCommonUtil.a and appended to a fixed URL, and the page title comes from a
 * string resource.
 */
package com.alipay.mobile.fund.app;

import android.os.Bundle;

import com.alipay.android.phone.wealth.fund.R;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.fund.util.FundCommonUtil;
import com.alipay.mobile.fund.util.ResourcesUtil;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.service.H5Service;

public class FundRegisterApp extends ActivityApplication {

	private Bundle savedBundle;

	private void openRegisterPage(Bundle bundle) {
		// The query is computed from the original bundle before a null bundle is replaced, so
		// FundCommonUtil.a receives null in that case.
		String query = FundCommonUtil.a(bundle);
		if (bundle == null) {
			bundle = new Bundle();
		}
		String url = "https://ds.wallet.example/fd-fundopenaccount/welcome.html?" + query;
		bundle.putString("u", url);
		bundle.putString("dt", ResourcesUtil.getString(R.string.fund_index_title));
		bundle.putBoolean("readTitle", false);
		bundle.putString("st", "YES");
		bundle.putString("sb", "NO");
		H5Bundle h5Bundle = new H5Bundle();
		h5Bundle.setParams(bundle);
		H5Service h5Service = (H5Service) getMicroApplicationContext().getExtServiceByInterface(
				H5Service.class.getName());
		// If the H5 service is not available, nothing is shown.
		if (h5Service != null) {
			h5Service.startPage(this, h5Bundle);
		}
	}

	public String getEntryClassName() {
		return null;
	}

	protected void onCreate(Bundle bundle) {
		savedBundle = bundle;
	}

	protected void onDestroy(Bundle bundle) {
	}

	protected void onRestart(Bundle bundle) {
		openRegisterPage(bundle);
	}

	protected void onStart() {
		openRegisterPage(savedBundle);
	}

	protected void onStop() {
	}

}
