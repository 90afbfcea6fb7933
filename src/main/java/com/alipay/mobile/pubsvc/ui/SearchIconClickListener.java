/*
 * Handles the search icon shown for filter type 2. It opens the search page through the activity's
 * shared helper and, unlike NewBoxSearchClickListener, logs no click.
 */
package com.alipay.mobile.pubsvc.ui;

import android.view.View;

final class SearchIconClickListener implements View.OnClickListener {
	final PPServiceActivity activity;

	SearchIconClickListener(PPServiceActivity activity) {
		super();
		this.activity = activity;
	}

	@Override public final void onClick(View v) {
		PPServiceActivity.startSearchActivity(activity);
	}
}
