/*
 * Callback interface with a single no-argument refresh notification.
 */
package com.alipay.mobile.scan.widget;

public interface RefreshListener {

	void onRefresh();
}
