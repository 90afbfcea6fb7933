/*
 * Holds the parts of an app launch: a fixed scheme prefix plus app id, params and extra strings,
 * which default to empty rather than null.
 */
package com.alipay.phone.scancode.launch;

public class AppLaunchParams {

	private String scheme = "alipays://platformapi/startApp?";
	private String appId = "";
	private String params = "";
	private String extra = "";

	public final String getScheme() {
		return scheme;
	}

	public final void setAppId(String appId) {
		this.appId = appId;
	}

	public final String getAppId() {
		return appId;
	}

	public final void setParams(String params) {
		this.params = params;
	}

	public final String getParams() {
		return params;
	}

	public final void setExtra(String extra) {
		this.extra = extra;
	}

	public final String getExtra() {
		return extra;
	}
}
