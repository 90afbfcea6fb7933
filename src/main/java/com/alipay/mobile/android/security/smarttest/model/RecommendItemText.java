/*
 * Text and subtext strings, each with its own color string.
 */
package com.alipay.mobile.android.security.smarttest.model;

public class RecommendItemText {
	public String text ;
	public String textColor ;
	public String subText ;
	public String subTextColor ;
}
