package com.alipay.mobile.android.security.smarttest.model;

/**
 * The hint shown under the login guide, as the recommendation says: whether to show it ("true"),
 * for which users ("new" or "old") and its text.
 */
public class DynamicContent {
	public String isDisplayHint;
	public String type;
	public String text;
}
