/*
 * Receives the SqliteDbModel whose connection is closing or opening; SqliteDbModel updates its
 * handle before calling either method.
 */
package com.alipay.android.phone.mobilesearch.biz;

import com.alipay.android.phone.mobilesearch.model.SqliteDbModel;

public interface OnDbStateChangedListener {
	public void onDbClosing(SqliteDbModel model);
	public void onDbOpening(SqliteDbModel model);
}
