/*
 * Positive-button handler for a notice dialog: on confirm it runs
 * CleanChattingUI.cleanSelectedChats on the screen kept by the dialog holder.
 */
package com.alipay.android.phone.businesscommon.clean;

import com.alipay.mobile.commonui.widget.APNoticePopDialog;

final class ChattingDialogConfirmListener implements APNoticePopDialog.OnClickPositiveListener {
	final ChattingDialogHolder holder;

	ChattingDialogConfirmListener(ChattingDialogHolder holder) {
		this.holder = holder;
	}

	@Override
	public final void onClick() {
		CleanChattingUI.cleanSelectedChats(holder.chattingUi);
	}
}
