/*
 * Logs the click and passes a fixed platform URI to SchemeService to open the manager path.
 */
package com.alipay.android.phone.businesscommon.clean;

import android.net.Uri;
import android.view.View;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.SchemeService;

final class OpenManagerSchemeListener implements View.OnClickListener {
	final CleanUI cleanUi;

	OpenManagerSchemeListener(CleanUI ui) {
		cleanUi = ui;
	}

	@Override
	public final void onClick(View v) {
		CleanUI.logClick("a160.b6109.c13371.d24628");// 无痕监控
		// The service is looked up on the first tap and kept on the screen for later taps.
		if (cleanUi.schemeService == null) {
			cleanUi.schemeService = (SchemeService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
					.findServiceByInterface(SchemeService.class.getName());
		}
		cleanUi.schemeService.process(Uri
				.parse("alipays://platformapi/startapp?appId=20000999&path=manager"));
	}
}
