/*
 * Declares the abstract service that places apps on the home stage. It checks whether an app may
 * be added, adds it through an external or an inside-only entry, manages home-app tags, refreshes
 * home data and builds the AddToHomeComponent view. It also exposes a JsApiHandler that
 * OpenplatFormJsPlugin tries for JS actions the app-manage handler does not accept.
 */
package com.alipay.mobile.framework.service.ext.openplatform.service;

import android.content.Context;

import com.alipay.mobile.framework.service.ext.ExternalService;
import com.alipay.mobile.framework.service.ext.openplatform.ui.AddToHomeComponent;

import java.util.List;

/**
 * 开放平台首页服务接口
 */
public abstract class OpenPlatformHomeService extends ExternalService {

	/**
	 * The plugin checks this result for null before use and asks it only when the app-manage
	 * handler declines an action.
	 */
	public abstract JsApiHandler getJsApiHandler();

	public abstract boolean canAppAddToHomeStageWithAppId(String appId);

	/**
	 * 对外开放的添加到首页方法
	 */
	public abstract boolean addAppToHomeStage(String appId);

	/**
	 * 仅用于内部的添加到首页方法
	 */
	public abstract boolean addAppToHomeStageForInside(String appId);

	public abstract boolean needHomeAppTag(String appId);

	public abstract void clearHomeAppTag(String appId);

	public abstract void deleteComponentLog(String appId);

	public abstract void refreshHomeData(List<String> appIds,
			int Type);

	public abstract void verifyHomeAppTagAfterSave(List<String> appIds);

    public abstract AddToHomeComponent getAddHomeComponent(String appid, Context context);

    /**
     * @param mode 组件的显示模式
     */
    public abstract AddToHomeComponent getAddHomeComponent(String appid, Context context, int mode);

}
