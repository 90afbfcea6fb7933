/*
 * A detail screen that keeps all of BaseDetailActivity's behaviour and adds only a debug log on
 * creation and a fixed track flag of "true".
 */
package com.alipay.mobile.publicappdetail.ui;

import android.os.Bundle;

import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.pubsvc.life.view.activity.BaseDetailActivity;

public class PublicDetailActivity extends BaseDetailActivity {

	@Override
	protected void onCreate(Bundle bundle) {	
		super.onCreate(bundle);
		LogCatUtil.debug("PP_PublicDetailActivity", "onCreate: entry");
	}
	
	@Override
	public final String getTrackFlag() {
		return "true";
	}

}
