/*
 * Holds the header map and body of a response, plus an optional time-cost string. The two-argument
 * constructor leaves timeCost null.
 */
package com.alipay.mobile.nebulabiz.rpc;

import com.alipay.instantrun.ChangeQuickRedirect;

import java.util.Map;

public class H5Response {
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Getters return this map itself, so changes made by callers show up in this object.
	 */
	private Map<String, String> headers;
	private String response;
	private String timeCost;
	
	public H5Response(Map<String, String> headers, String response) {
		super();
		this.headers = headers;
		this.response = response;
	}

	public H5Response(Map<String, String> headers, String response, String timeCost) {
		super();
		this.headers = headers;
		this.response = response;
		this.timeCost = timeCost;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	public String getResponse() {
		return response;
	}
	
	public String getTimeCost() {
		return timeCost;
	}

}
