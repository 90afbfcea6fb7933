/*
 * Deletes chats while a progress dialog is shown, refreshes the list, then posts ToastRunnable
 * through the list view.
 */
package com.alipay.android.phone.businesscommon.clean;

final class ChattingCleanTask implements Runnable {
	final CleanChattingUI chattingUi;

	ChattingCleanTask(CleanChattingUI ui) {
		chattingUi = ui;
	}

	@Override
	public final void run() {
		chattingUi.showProgressDialog(null);
		CleanChattingUI.deleteChats(chattingUi);
		chattingUi.dismissProgressDialog();
		chattingUi.refreshList();
		chattingUi.listView.post(new ToastRunnable(this));
	}
}
