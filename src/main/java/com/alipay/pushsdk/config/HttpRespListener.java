/*
 * Callback that receives the Command when a request completes or fails, and supplies an Android
 * Context through getContext.
 */
package com.alipay.pushsdk.config;

import android.content.Context;

import com.alipay.pushsdk.net.Command;

/**
 * Http请求监听接口
 * 
 *
 */
public interface HttpRespListener {
	public void onComplete(Command command);
	public void onFail(Command command);
	public Context getContext();
}
