/*
 * Reads ViewConfiguration's non-public isFadingMarqueeEnabled through ReflectionUtil, caching the
 * Method under a fixed key. The result is false when the method cannot be found or invoked.
 */
package com.lorrezo.android.asyncdisplay.compat;

import android.view.ViewConfiguration;

/**
 * View configuration.
 */
public class ViewConfigurationCompat {

	public ViewConfigurationCompat() {}
	
	public static boolean isFadingMarqueeEnabled(ViewConfiguration configuration) {
		String tag = "ViewConfiguration.isFadingMarqueeEnabled";
		Object result = ReflectionUtil.invoke(configuration,
				ReflectionUtil.getMethod(tag, ViewConfiguration.class, "isFadingMarqueeEnabled"));
		return result instanceof Boolean ? (Boolean) result : false;
	}

}
