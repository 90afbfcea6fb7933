/*
 * Click handler for the list entry: it logs the click, opens the add-bill target through the app's
 * own scheme, then dismisses the owning panel.
 */
package com.lorrezo.android.component.publish;

import android.view.View;

import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;

class ListClickListener implements View.OnClickListener {

	final PublishContentPanel panel;

	ListClickListener(PublishContentPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View view) {
		SpmMonitorWrap.behaviorClick(view.getContext(), "c17748.d31872");
		AlipayUtils
				.executeUrl("lorrezo://platformapi/startapp?appId=30000006&target=addBill");
		panel.dismiss();
	}

}
