/*
 * Deletes cache files, refreshes sizes, zeroes cacheSize in the shared size map, then posts
 * CleanCacheFinishTask to the screen's handler.
 */
package com.alipay.android.phone.businesscommon.clean;

final class CleanCacheTask implements Runnable {
	final CleanButtonListener clickListener;

	CleanCacheTask(CleanButtonListener listener) {
		clickListener = listener;
	}

	@Override
	public final void run() {
		CleanUI.deleteCacheFiles(clickListener.cleanUi);
		CleanUI.refreshSizes(clickListener.cleanUi);
		CleanUI.sizeMap.put("cacheSize", Long.valueOf(0L));
		clickListener.cleanUi.handler.post(new CleanCacheFinishTask(this));
	}
}
