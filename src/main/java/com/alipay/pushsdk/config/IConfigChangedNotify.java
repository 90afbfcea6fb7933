/*
 * Single callback taking one string; ConfigChangedNotifyImpl passes that string on as push config
 * data.
 */
package com.alipay.pushsdk.config;

/**
 * Push配置变更通知接口
 *
 */
public interface IConfigChangedNotify {
	public void notifyConfigChanged(String appId);
}
