/*
 * Lists the kinds of page a route can open, each with a numeric code, a name and a scheme string,
 * and maps a URL scheme back to a kind. convertFromScheme tries exact matches plus the "alipay"
 * and "http" prefixes, and isScheme tells whether a URI's scheme starts with "alipay".
 */
package com.lorrezo.android.abintellegince.model;

import android.net.Uri;

import com.alipay.mobile.common.utils.StringUtils;

/**
 * 页面类型枚举
 */
public enum PageTypeEnum {
	NATIVE(0, "native", "na"),
	BIRD_NEST(1, "birdNest", "bir"),
	WEEX(2, "weex", "wee"),
	RN(3, "reactNative", "rn"),
	LOCAL_H5(4, "localH5", "lhttp"),
	ONLINE_H5(5, "onlineH5", "http"),
	SCHEME(6, "scheme", "alipay");

	private int code;
	private String desc;
	private String scheme;

	PageTypeEnum(int code, String desc, String scheme) {
		this.code = code;
		this.desc = desc;
		this.scheme = scheme;
	}

	/**
	 * The prefix checks run inside the loop, right after the first constant's exact check. For
	 * example, "https" misses "na", then matches the "http" prefix and gives ONLINE_H5; "lhttp"
	 * matches neither prefix and reaches LOCAL_H5 by exact match; an empty or unmatched scheme
	 * gives null.
	 */
	public static PageTypeEnum convertFromScheme(String scheme) {
		if (!StringUtils.isEmpty(scheme)) {
			for (PageTypeEnum type : values()) {
				if (StringUtils.equals(scheme, type.scheme)) {
					return type;
				}
				if (scheme.startsWith(SCHEME.scheme)) {
					return SCHEME;
				}
				if (scheme.startsWith(ONLINE_H5.scheme)) {
					return ONLINE_H5;
				}
			}
		}
		return null;
	}


	public static boolean isScheme(String uri) {
		if (!StringUtils.isEmpty(uri) && !StringUtils.isEmpty(Uri.parse(uri).getScheme())) {
			return Uri.parse(uri).getScheme().startsWith(SCHEME.scheme);
		}
		return false;
	}
}
