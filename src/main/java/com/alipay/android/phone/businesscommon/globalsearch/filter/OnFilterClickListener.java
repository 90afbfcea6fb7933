/*
 * Callback for a tapped filter header, given its view, header and index.
 */
package com.alipay.android.phone.businesscommon.globalsearch.filter;

import android.view.View;

public interface OnFilterClickListener {
	
	void onItemClick(View view, FilterHeader position, int index);

}
