/*
 * Declares the abstract social SDK loader service and two static helpers that callers use without
 * holding an instance. getService asks the launcher's micro-application context for the service
 * registered under this class's name, so callers reach whichever subclass the framework has
 * registered. isPoorDevice classifies the device from the logging context's low-end flag and a
 * performance score kept in a static field across calls. Loading, unloading, callback removal and
 * load-state queries are left abstract.
 */
package com.alipay.mobile.personalbase.service;

import android.os.Handler;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ext.ExternalService;
import com.alipay.mobile.personalbase.log.SocialLogger;

public abstract class SocialSdkLoadService extends ExternalService {
	public static ChangeQuickRedirect changeQuickRedirect;

	//sdk load flag
	public static int CONTACT_SDK_LOADED = 1;//--bit 0
	/**
	 * Each flag is a distinct single bit, so several can be OR-ed into one int, e.g.
	 * CHAT_SDK_LOADED | GROUP_SDK_LOADED = 4 | 16 = 20.
	 */
	public static int CARD_SDK_LOADED = 1 << 1;//--bit 1
	public static int CHAT_SDK_LOADED = 1 << 2;//--bit 2
	public static int TIMELINE_SDK_LOADED = 1 << 3;//--bit 3
	public static int GROUP_SDK_LOADED = 1 << 4;//--bit 4

	//设备性能分缓存，0表示尚未获取
	private static int deviceScore = 0;
	
	public static SocialSdkLoadService getService() {
		// PatchProxy is consulted first; when its result reports isSupported, that value is
		// returned and the lookup below is skipped.
		PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "getService()", new Class[0], SocialSdkLoadService.class);
		if (result.isSupported) {
			return (SocialSdkLoadService) result.result;
		}

		// The lookup key is the full name of this abstract class, not of the registered subclass.
		return (SocialSdkLoadService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
				.findServiceByInterface(SocialSdkLoadService.class.getName());
	}

	/**
	 * 低端设备或性能分低于2013时视为弱设备
	 */
	public static boolean isPoorDevice() {
		// Starts as poor, so only the check below can turn the answer to false.
		boolean poor = true;
		PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "isPoorDevice()", new Class[0], boolean.class);
		if (result.isSupported) {
			poor = (Boolean) result.result;
		} else {
			// The score is fetched once and reused; if the fetched score is itself 0, it is
			// fetched again on the next call.
			if (deviceScore == 0) {
				deviceScore = LoggerFactory.getLogContext().getDevicePerformanceScore();
			}
			// Both conditions must hold: a score of 2500 on a device not flagged low-end gives
			// false, while a score of 1800, or any score on a low-end device, gives true.
			if (!LoggerFactory.getLogContext().isLowEndDevice() && deviceScore >= 2013) {
				poor = false;
			}
			// Logged on every call that is not answered by PatchProxy.
			SocialLogger.info("pb", "isPoorDevice = " + poor + " deviceScore = " + deviceScore);
		}
		return poor;
	}
	
	public abstract void loadSdk(boolean forceLoad, boolean delayEnableWatcher, Handler.Callback callback);
	
	public abstract void loadSdk(boolean forceLoad, boolean delayEnableWatcher, Handler.Callback callback,boolean setAlive);

    public abstract void unloadSocialWatcher();

    public abstract void enableExtraSdk();

	public abstract boolean sdkLoadedState(int flag);
	
	public abstract void removeCallback(Handler.Callback callback);

	public abstract void unregisterAllSyncCallback();
	
	public abstract void pipelineEnd();
}
