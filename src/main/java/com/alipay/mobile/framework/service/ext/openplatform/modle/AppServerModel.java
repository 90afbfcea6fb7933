/*
 * Holds an App together with an AppBaseInfoRes in one mutable object; both fields start null and
 * are read and replaced only through the plain getters and setters.
 */
package com.alipay.mobile.framework.service.ext.openplatform.modle;

import com.alipay.mobile.framework.service.ext.openplatform.app.App;
import com.alipay.mobileappconfig.core.model.hybirdPB.AppBaseInfoRes;

public class AppServerModel {
	
	private App app;
	private AppBaseInfoRes appBaseInfoRes;
	
	public App getApp() {
		return app;
	}
	public AppBaseInfoRes getAppBaseInfoRes() {
		return appBaseInfoRes;
	}
	public void setApp(App app) {
		this.app = app;
	}
	public void setAppBaseInfoRes(AppBaseInfoRes appBaseInfoRes) {
		this.appBaseInfoRes = appBaseInfoRes;
	}

}
