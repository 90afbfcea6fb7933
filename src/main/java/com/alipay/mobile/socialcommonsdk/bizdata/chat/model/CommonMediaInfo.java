/*
 * Abstract base for the media info models. It gives each subclass an AppInfo, reached through a
 * getter and setter, and a public min_version string field with no accessors.
 */
package com.alipay.mobile.socialcommonsdk.bizdata.chat.model;

import com.alipay.instantrun.ChangeQuickRedirect;

import java.io.Serializable;

/**
 * 各种media info的抽象父类
 */
public abstract class CommonMediaInfo implements Serializable {
	public static ChangeQuickRedirect changeQuickRedirect;
	
    public String min_version;
    
    private AppInfo appInfo;

	public AppInfo getAppInfo() {
		return appInfo;
	}
	public void setAppInfo(AppInfo appInfo) {
	    this.appInfo = appInfo;
	}
}
