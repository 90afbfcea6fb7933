package com.alipay.mobile.android.security.smarttest.model;

/** One scene of a recommendation request: its code and the scene's parameters. */
public class RequestModel {
	public String sceneCode;
	public String params;

	public static RequestModel make(String sceneCode, String params) {
		RequestModel model = new RequestModel();
		model.sceneCode = sceneCode;
		model.params = params;
		return model;
	}
}
