/*
 * Enumerates the two UI styles, NORMAL and YEAR.
 */
package com.alipay.mobile.scan.arplatform.app.util;

import com.alipay.instantrun.ChangeQuickRedirect;

public enum UIStyle {
	NORMAL,
	YEAR;

    public static ChangeQuickRedirect changeQuickRedirect;
}
