/*
 * Base class the client extends to supply section and row counts, cell views and header views; a
 * header height of zero or less means the section has no header.
 */
package com.alipay.mobile.bill.list.utils.asListView;

import android.view.View;

/**
 * Callback for managing views
 */

public abstract class ASListViewAdapter {
	
	public View getCellView(ASIndexPath indexPath, View cachedView) {
		return null;
	}
	
	public int getSectionCount() {
		return 0;
	}
	public int getRowCount(int section) {
		return 0;
	}
	public View getSectionHeaderView(int section) {
		return null;
	}
	public int getSectionHeaderHeight(int section) {
		return 0;
	}
}
