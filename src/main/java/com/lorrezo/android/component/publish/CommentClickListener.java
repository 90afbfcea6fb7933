/*
 * Click handler for the comment entry: it logs the click under its tracking code, opens the order
 * list filtered to items awaiting comment, then dismisses the owning panel.
 */
package com.lorrezo.android.component.publish;

import android.view.View;

import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;

class CommentClickListener implements View.OnClickListener {

	final PublishContentPanel panel;

	CommentClickListener(PublishContentPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View view) {
		SpmMonitorWrap.behaviorClick(view.getContext(), "c17748.d31871");
		AlipayUtils.executeUrl("alipays://platformapi/startapp?appId=20000238&target=myOrderList&type=toBeCommented");
		panel.dismiss();
	}

}
