/*
 * Lists the stages an AR session can be in, declared from NONE to RENDERING.
 */
package com.alipay.mobile.scan.arplatform.app.util;

import com.alipay.instantrun.ChangeQuickRedirect;

public enum ARState {
	NONE,
	START_RECOGNIZE,
	RECOGNIZING,
    LOADING,
	RENDERING;

    public static ChangeQuickRedirect changeQuickRedirect;
}
