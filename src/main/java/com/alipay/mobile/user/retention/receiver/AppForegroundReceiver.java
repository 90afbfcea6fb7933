/*
 * Resets the retention cache when a broadcast arrives, but only if the config value
 * CFG_ANTI_LOSS_ENABLE equals YES. In that case the last active time becomes now in epoch seconds,
 * the report time and both counters go back to zero, the default-push flag is set, and the changed
 * model is handed to CacheManager.save. Any Throwable, including a missing service context, is
 * logged and swallowed, so the receiver never throws.
 */
package com.alipay.mobile.user.retention.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.user.retention.utils.CacheManager;

public class AppForegroundReceiver extends BroadcastReceiver{

	private final String TAG ="AppForegroundReceiver";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		LoggerFactory.getTraceLogger().info(TAG, "application come to forceground");
		try {
			ConfigService mConfigService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
	        if (mConfigService != null){
	        	String cfgAntiLoss = mConfigService.getConfig("CFG_ANTI_LOSS_ENABLE");
	        	// Calling equals on the constant makes a null config value count as disabled.
	        	if("YES".equals(cfgAntiLoss)){
	        		CacheManager.CacheModel cacheModel = CacheManager.getCacheModel();
	        		cacheModel.setLastActiveTime(System.currentTimeMillis()/1000);
	        		cacheModel.setLastReportTime(0L);
	        		cacheModel.setCurrentTimes(0);
					cacheModel.setFailTimes(0);
					cacheModel.setNeedDefaulePush(true);
					CacheManager.save();
	        	}
	        	
	        }
		} catch (Throwable e) {
			LoggerFactory.getTraceLogger().error(TAG, e);
		}
	}	
}
