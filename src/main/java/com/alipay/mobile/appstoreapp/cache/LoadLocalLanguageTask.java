/*
 * Background task that replaces the given LanguageCache's languageApps with the locally stored
 * language map in one assignment.
 */
package com.alipay.mobile.appstoreapp.cache;

import com.alipay.mobile.framework.service.ext.openplatform.ServiceHelper;
import com.alipay.mobile.framework.service.ext.openplatform.util.TaskRunnable;

public final class LoadLocalLanguageTask extends TaskRunnable {
	final LanguageCache cache;

	public LoadLocalLanguageTask(LanguageCache cache1, String s1) {
		super(s1);
		cache = cache1;
	}


	@Override
	public final void doWork() {
		cache.languageApps = ServiceHelper.openplatformAdapterService().getLocalLanguage();
	}
}
