/*
 * Logs each config-change notice, then passes the received string to the PushConfigManager
 * singleton so it can update the push config.
 */
package com.alipay.pushsdk.config;

import com.alipay.pushsdk.util.log.LogUtil;

/**
 * 推送配置变更通知类
 * 
 *
 */
public class ConfigChangedNotifyImpl implements IConfigChangedNotify{

	@Override
	public void notifyConfigChanged(String info) {
		LogUtil.d("notifyConfigChanged");
		PushConfigManager.getInstance().updatePushConfig(info);
	}

}
