/*
 * Keeps one sort row's views so SortFilterCreator can reuse them. Selecting shows the check mark
 * and sets the name's selected state; deselecting hides the mark.
 */
package com.alipay.android.phone.businesscommon.globalsearch.filter;

import android.view.View;
import android.widget.TextView;

import com.alipay.android.phone.IDisposable;

public final class SortItemHolder implements IDisposable {	
	View itemView;
	TextView nameView;
	View selectedMark;
	
	public SortItemHolder() { }
	
	public void setItemSelected(boolean selected) {
		if (selected) {
			selectedMark.setVisibility(View.VISIBLE);
		} else {
			selectedMark.setVisibility(View.GONE);
		}
		nameView.setSelected(selected);
	}

	@Override
	public void dispose() {
		itemView = null;
	}
}
