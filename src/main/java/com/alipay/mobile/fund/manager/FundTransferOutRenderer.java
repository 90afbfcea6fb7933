/*
 * Declares two no-argument callbacks, render and reset, plus a constant that always evaluates to
 * String.class.
 */
package com.alipay.mobile.fund.manager;

import com.alipay.android.hackbyte.ClassVerifier;

public interface FundTransferOutRenderer {

	Class VERIFIER_CLASS = Boolean.TRUE.booleanValue() ? String.class : ClassVerifier.class;
	
	public abstract void render();
	
	public abstract void reset();
}
