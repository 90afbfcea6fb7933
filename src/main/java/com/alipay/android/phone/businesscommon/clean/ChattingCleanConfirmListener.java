/*
 * Handles the confirm button of the notice dialog: it dismisses the dialog, resets the chat
 * screen's released size to zero, shows that value and disables the delete button.
 */
package com.alipay.android.phone.businesscommon.clean;

import com.alipay.mobile.commonui.widget.APNoticePopDialog;

final class ChattingCleanConfirmListener implements APNoticePopDialog.OnClickPositiveListener {
	final ToastRunnable owner;
	final APNoticePopDialog dialog;

	ChattingCleanConfirmListener(ToastRunnable runnable, APNoticePopDialog noticeDialog) {
		owner = runnable;
		dialog = noticeDialog;
	}

	@Override
	public final void onClick() {
		dialog.dismiss();
		owner.task.chattingUi.releasedSize = 0L;
		CleanChattingUI.updateReleasedSize(owner.task.chattingUi);
		owner.task.chattingUi.deleteButton.setEnabled(false);
	}
}
