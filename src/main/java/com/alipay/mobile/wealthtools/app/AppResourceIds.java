/*
 * Integer resource ids resolved against the wealthcalc bundle's resources, not this app's own.
 */
package com.alipay.mobile.wealthtools.app;

/**
 * wealthcalc 资源包中的资源 id
 */
public final class AppResourceIds {
	public static final int small_tools;
	public static final int currency = 501415936;

	static {
		small_tools = 501415937;
	}
}
