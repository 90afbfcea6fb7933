package com.lorrezo.android.asyncdisplay.compat;

import com.lorrezo.android.asyncdisplay.util.LG;

public class ViewRootImplCompat {

	public ViewRootImplCompat() {}
	
	private static final String TAG = "ViewRootImplCompat";
	
	/**
	 * Returns true if we're in Touch Mode; also true when the value can't be read.
	 * 
	 * To check if touch mode is currently enabled for the device as a whole,
	 * use {@link View#isInTouchMode} instead.
	 */
	public static boolean isInTouchMode() {
		Class<?> clazz = null;
		try {
			// If the class is absent, touch mode is assumed.
			clazz = Class.forName("android.view.ViewRootImpl");
		} catch (ClassNotFoundException e) {
			LG.e(TAG, "ClassNotFoundException", e);
			return true;
		}
		// A null receiver means the method is invoked as static. Any failure falls back to true
		// below.
		Object result = ReflectionUtil.invoke(null, ReflectionUtil.getMethod("ViewRootImpl.isInTouchMode", clazz, "isInTouchMode"));
		return result instanceof Boolean ? (Boolean) result : true;
	}
}
