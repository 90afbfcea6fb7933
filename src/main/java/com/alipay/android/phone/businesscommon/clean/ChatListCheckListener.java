/*
 * Click handler that flips the checked state of its holder's check box each time the view it is
 * attached to is clicked.
 */
package com.alipay.android.phone.businesscommon.clean;

import android.view.View;

final class ChatListCheckListener implements View.OnClickListener {
	final ChatListAdapter adapter;
	final ChatListItemHolder holder;
	
	
	ChatListCheckListener(ChatListAdapter adapter, ChatListItemHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public final void onClick(View v) {
		holder.checkBox.setChecked(!holder.checkBox.isChecked());
	}
}
