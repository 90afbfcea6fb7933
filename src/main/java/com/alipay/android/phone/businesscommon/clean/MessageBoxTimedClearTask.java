/*
 * Clears message box entries by the chosen period, then updates the shown and stored size and
 * hands a finish task to the UI thread.
 */
package com.alipay.android.phone.businesscommon.clean;

import android.content.Context;

import java.util.concurrent.TimeUnit;

final class MessageBoxTimedClearTask implements Runnable {
	final MessageBoxItemClickListener owner;
	/**
	 * 0 clears messages older than 30 days, 1 those older than 7 days, 2 everything up to one hour
	 * ahead; any other value does nothing and leaves the sheet open.
	 */
	final int period;

	MessageBoxTimedClearTask(MessageBoxItemClickListener listener, int which) {
		owner = listener;
		period = which;
	}

	@Override
	public final void run() {
		long currentTimeMillis = System.currentTimeMillis();
		// A limit of -1 turns off zeroing; otherwise a remaining length at or below the limit is
		// shown as 0, as in CacheScanTask, so a limit of 4096 and 4000 bytes left gives 0.
		long cleanLimit = CleanUI.getMessageBoxLimit(owner.cleanUi);
		switch (period) {
		case 0:
			owner.cleanUi.msgboxInfoService
					.clearMessageBeforeTime(currentTimeMillis
							- TimeUnit.DAYS.toMillis(30L));
			long remainingLength = CleanUI
					.getMessageBoxFile(owner.cleanUi).length();
			if (cleanLimit != -1 && remainingLength <= cleanLimit) {
				remainingLength = 0;
			}
			// updateMessageBoxSize receives the old stored size before the map is overwritten with
			// the new one, so these two steps must keep this order.
			CleanUI.updateMessageBoxSize(CleanUI.sizeMap.get("messageboxSize"),
					remainingLength);
			CleanUI.sizeMap.put("messageboxSize", Long.valueOf(remainingLength));
			owner.cleanUi.runOnUiThread(new OneMonthCleanFinishTask(this));
			owner.cleanUi.actionSheet.dismiss();
			break;
		case 1:
			owner.cleanUi.msgboxInfoService
					.clearMessageBeforeTime(currentTimeMillis
							- TimeUnit.DAYS.toMillis(7L));
			long afterLength = CleanUI.getMessageBoxFile(owner.cleanUi).length();
			if (cleanLimit == -1 || afterLength > cleanLimit) {
				// do nothing
			} else {
				afterLength = 0;
			}
			CleanUI.updateMessageBoxSize(
					CleanUI.sizeMap.get("messageboxSize"), afterLength);
			CleanUI.sizeMap.put("messageboxSize", Long.valueOf(afterLength));
			owner.cleanUi.runOnUiThread(new SevenDaysCleanFinishTask(this));
			owner.cleanUi.actionSheet.dismiss();
			break;
		case 2:
			owner.cleanUi.msgboxInfoService
					.clearMessageBeforeTime(currentTimeMillis
							+ TimeUnit.HOURS.toMillis(1));
			// This case mirrors MessageBoxClearAllTask: the length left is saved as initSize and
			// the shown size becomes 0.
			long size = CleanUI.getMessageBoxFile(owner.cleanUi).length();
			CleanUI.updateMessageBoxSize(CleanUI.sizeMap.get("messageboxSize"), 0L);
			owner.cleanUi.mMicroApplicationContext.getApplicationContext()
					.getSharedPreferences("message_clean",
							Context.MODE_PRIVATE).edit()
					.putLong("initSize", size).apply();
			CleanUI.sizeMap.put("messageboxSize", Long.valueOf(0L));
			owner.cleanUi.runOnUiThread(new AllMessagesCleanFinishTask(this));
			owner.cleanUi.actionSheet.dismiss();
			break;
		default:
			break;
		}
	}
}
