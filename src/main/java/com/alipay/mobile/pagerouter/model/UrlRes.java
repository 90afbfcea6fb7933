/*
 * Serializable result with a URL, a routed flag and string parameters; toString leaves the
 * parameters out.
 */
package com.alipay.mobile.pagerouter.model;

import java.io.Serializable;
import java.util.Map;

public class UrlRes implements Serializable {
	public String url;
	public boolean routed;
	public Map<String,String> params;

	@Override
	public String toString() {
		return "url = " + url + ", routed = " + routed;
	}
	
}
