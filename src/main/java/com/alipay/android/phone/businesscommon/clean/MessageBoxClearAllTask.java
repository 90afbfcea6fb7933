/*
 * Clears the whole message box for the single-item menu and records how much of the file is left.
 */
package com.alipay.android.phone.businesscommon.clean;

import android.content.Context;

import java.util.concurrent.TimeUnit;

final class MessageBoxClearAllTask implements Runnable {
	final ChatItemClickListener owner;

	MessageBoxClearAllTask(ChatItemClickListener listener) {
		owner = listener;
	}

	@Override
	public final void run() {
		long time = System.currentTimeMillis();
		// The cutoff is one hour after now, so every message stamped up to that moment is cleared,
		// not only older ones.
		owner.cleanUi.msgboxInfoService.clearMessageBeforeTime(time
				+ TimeUnit.HOURS.toMillis(1));
		// The length left after clearing is saved as initSize in the message_clean preferences,
		// while the shown size is forced to 0.
		long size = CleanUI.getMessageBoxFile(owner.cleanUi).length();
		CleanUI.updateMessageBoxSize(CleanUI.sizeMap.get("messageboxSize"), 0L);
		owner.cleanUi.mMicroApplicationContext.getApplicationContext()
				.getSharedPreferences("message_clean",
						Context.MODE_PRIVATE).edit()
				.putLong("initSize", size).apply();
		CleanUI.sizeMap.put("messageboxSize",Long.valueOf(0L));
		owner.cleanUi.runOnUiThread(new ClearAllMessagesFinishTask(this));
		owner.cleanUi.actionSheet.dismiss();
	}
}
