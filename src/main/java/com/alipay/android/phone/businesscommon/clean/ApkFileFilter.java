/*
 * Accepts files whose name ends in ".apk" unless it starts with "AlipayUpgradePkg";
 * deleteCacheFiles uses it on the download folder.
 */
package com.alipay.android.phone.businesscommon.clean;

import java.io.File;
import java.io.FileFilter;

final class ApkFileFilter implements FileFilter {
	final CleanUI ui;
	
	
	ApkFileFilter(CleanUI ui) {
		this.ui = ui;
	}

	@Override
	public final boolean accept(File file) {
		if (!file.getName().startsWith("AlipayUpgradePkg") && file.getName().endsWith(".apk")) {
			return true;
		}
		return false;
	}
}
