/*
 * Plain holder for one string key and its string value.
 */
package com.alipay.mobile.rome.pushservice.integration.setting;

public final class StringPair {
	public String key;
	public String value;
}
