/*
 * Reads the NFC phone model configuration from the framework ConfigService. When the value is
 * empty, it asks for an immediate reload and blocks the calling thread until a config-change
 * broadcast arrives or five seconds pass. The receiver and the waiting thread share the static
 * LOCK, and the receiver's notifyAll ends the wait in syncConfig. getConfigInfo then reads the key
 * again, so it can still return an empty value if no update arrived in time.
 */
package com.alipay.android.phone.offlinepay.nfc.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alipay.android.phone.offlinepay.nfc.log.LogNfcUtils;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.AlipayApplication;

/**
 * 获取并同步NFC机型配置
 */
public class NfcSyncConfig {
	public static final String TAG = "offlinecode.nfc";
	
	private static final Object LOCK = new Object();
	
	private static final String BROADCAST_CONFIG_CHANGED = "com.alipay.mobile.client.CONFIG_CHANGE";
	
	private static final String CONFIG_KEY = "ALIPAY_OFFLINE_CODE_NFC_MODELS";
	
	/**
	 * 获取接收者
	 * @return
	 */
	private BroadcastReceiver getReceiver () {
		return new BroadcastReceiver() {
			@Override
			public void onReceive (Context context, Intent intent) {
				LogNfcUtils.info(TAG, "NfcSyncConfig::getReceiver > notify sync!");
				synchronized (LOCK) {
					LOCK.notifyAll();
				}
			}
		};
	}
	
	private void syncConfig (Context context) {
		ConfigService configService = (ConfigService)AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
		
		BroadcastReceiver receiver = getReceiver();
		// Registered before the reload is requested, so the receiver is already listening when a
		// change broadcast is sent.
		LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(BROADCAST_CONFIG_CHANGED));
		
		configService.loadConfigImmediately(0);
		
		synchronized (LOCK) {
			try {
				// Waits at most 5000 ms. A timeout and a wake-up are not told apart here, and an
				// interrupt is only logged.
				LOCK.wait(5 * 1000);
			} catch (Throwable thr) {
				LogNfcUtils.error(TAG, thr);
			}
		}
		
		// Unregistered after every wait, whether it ended by notify or by timeout, so receivers do
		// not pile up across calls.
		LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
	}
	
	public String getConfigInfo (Context context) {
		LogNfcUtils.info(TAG, "NfcSyncConfig::getConfigInfo > start");

		ConfigService configService = (ConfigService)AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
		if (TextUtils.isEmpty(configService.getConfig(CONFIG_KEY))) {
			LogNfcUtils.info(TAG, "NfcSyncConfig::getConfigInfo > empty, start sync!");
			syncConfig(context);
		}
		String configInfo = configService.getConfig(CONFIG_KEY);
		
		LogNfcUtils.info(TAG, "NfcSyncConfig::getConfigInfo > configInfo:" + configInfo);
		
		return configInfo;
	}
}
