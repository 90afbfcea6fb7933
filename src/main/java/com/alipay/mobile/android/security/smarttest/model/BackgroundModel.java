/*
 * Holds the styling values for one element of a dynamic background as raw strings, such as colors,
 * alpha, wait time and selected-state colors, with no parsing or defaults.
 */
package com.alipay.mobile.android.security.smarttest.model;

public class BackgroundModel {


	/* dynamic background */
	public String agreementType ;
	public String waitTime ;
	public String inputBackground ;
	public String text ;
	public String textColor ;
	public String needBounce;
	//语言选择
	public String areaTextColor;
	public String areaArrow ;
	public String bgAlpha ;
	public String solid ;
	public String stroke ;
	public String selectSolid ;
	public String selectStroke ;
	public String selectTextColor ;
	public String newPrivacyEnable ;
	public String palceHolderColor;
	public String linkTextColor;

}
