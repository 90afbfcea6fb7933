/*
 * Sets one shared accessibility delegate, made once in a static field, on any view passed in. Null
 * views are ignored, so callers need no null check.
 */
package com.alipay.android.phone.o2o.o2ocommon.util.puti.accessibility;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(14)
public class TemplateAccessibilityHelper {
	private static View.AccessibilityDelegate accessibilityDelegate = new TemplateAccessibilityHelper$1();

	/**
	 * 为特定view设置无障碍可读数据
	 */
	public static void setViewAccessibilityDelegate(View view) {
		if (view != null) {
			view.setAccessibilityDelegate(accessibilityDelegate);
		}
	}
}
