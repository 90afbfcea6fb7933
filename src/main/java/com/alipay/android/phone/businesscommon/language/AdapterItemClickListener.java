/*
 * Handles a tap on one language row: stores that row's flag as the adapter's selection, moves the
 * single visible check mark to this row, and enables confirm only for a different language.
 */
package com.alipay.android.phone.businesscommon.language;

import android.view.View;

final class AdapterItemClickListener implements View.OnClickListener {
	final LanguageAdapter adapter;
	final int position;
	final ViewHolder holder;
	AdapterItemClickListener(LanguageAdapter adapter, int position, ViewHolder holder) {
		this.adapter = adapter;
		this.position = position;
		this.holder = holder;
	}

	@Override
	public final void onClick(View v) {
		adapter.selectedFlag = adapter.localeList.get(position).flag;
		// Stays null while no drawn row has matched the selection, which leaves no previous mark
		// to hide.
		if (adapter.checkedArrowView != null) {
			adapter.checkedArrowView.setVisibility(View.GONE);
		}
		holder.listItem.getArrowImage().setVisibility(View.VISIBLE);
		adapter.checkedArrowView = holder.listItem.getArrowImage();
		// confirm is only enabled when the selection differs from the current language
		if (adapter.originalFlag == adapter.selectedFlag) {
			adapter.confirmButton.setEnabled(false);
		} else {
			adapter.confirmButton.setEnabled(true);
		}
	}
}
