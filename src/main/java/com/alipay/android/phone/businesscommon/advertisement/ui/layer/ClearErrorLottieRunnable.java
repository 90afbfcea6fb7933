/*
 * Moves a failed Lottie resource folder aside. The parent directory of the cleaner's file is
 * renamed to its own path plus "_<current millis>_error", for example /res/ad1 becomes
 * /res/ad1_1700000000000_error. The log line still prints the old path.
 */
package com.alipay.android.phone.businesscommon.advertisement.ui.layer;

import com.alipay.android.phone.businesscommon.advertisement.util.AdLogger;

import java.io.File;

final class ClearErrorLottieRunnable implements Runnable {
	final LottieResourceCleaner owner;

	ClearErrorLottieRunnable(LottieResourceCleaner cleaner) {
		this.owner = cleaner;
	}

	@Override
	public final void run() {
		// move the broken resource folder aside so it is not used again
		File resDir = new File(owner.file.getParent());
		resDir.renameTo(new File(resDir.getAbsolutePath() + "_"
				+ System.currentTimeMillis() + "_error"));
		AdLogger.logDebug("clear error lottie resDir "
				+ resDir.getAbsolutePath());
	}
}
