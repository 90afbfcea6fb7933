/*
 * Serializable holder for one URL string, which toString prints.
 */
package com.alipay.mobile.pagerouter.model;

import java.io.Serializable;

public class UrlReq implements Serializable {
	public String url;
	@Override
	public String toString() {
		return "url = " + url;
	}
}
