package com.alipay.android.phone.businesscommon.advertisement.ui.layer;

import java.io.File;

/**
 * Holds a Lottie animation file that failed to load; ClearErrorLottieRunnable moves the folder
 * holding it aside.
 */
class LottieResourceCleaner {
	final File file;

	LottieResourceCleaner(File file) {
		this.file = file;
	}
}
