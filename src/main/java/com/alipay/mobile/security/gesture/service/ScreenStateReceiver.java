/*
 * Reacts to screen broadcasts by marking the gesture as needed and calling
 * ScreenOnOffService.onScreenOff for the configured trigger action. The config is reloaded on
 * every broadcast, so action and mode changes apply without re-registering.
 */
package com.alipay.mobile.security.gesture.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.security.gesture.util.GestureDataCenter;

final class ScreenStateReceiver extends BroadcastReceiver {
	
	final ScreenOnOffService screenService;

	ScreenStateReceiver(ScreenOnOffService service) {
		screenService = service;
	}

	public void onReceive(Context context, Intent intent) {
		ScreenOnOffService.loadScreenCheckConfig(screenService);
		String currentAction = intent.getAction();
		LoggerFactory.getTraceLogger().info("ScreenOnOffService", "onReceive action=" + currentAction + "， " +
													"configAction=" + screenService.action + ", configMode=" + screenService.mode);   
		// In mode V2 a screen-off always sets both the need-auth and need-verify flags,
		// independent of the action check below.
		if ("V2".equals(screenService.mode) && "android.intent.action.SCREEN_OFF".equals(currentAction)) {
			GestureDataCenter.getInstance().setNeedAuthGesture(true);
			GestureDataCenter.getInstance().setNeedVerifyGesture(true);
		}
		
		// A configured action counts when it is a substring of one of the three screen actions,
		// e.g. USER_PRESENT. Then only broadcasts containing it trigger, with no fallback to
		// screen-off.
		if (!TextUtils.isEmpty(screenService.action) && 
				("android.intent.action.SCREEN_OFF".contains(screenService.action) 
				|| "android.intent.action.SCREEN_ON".contains(screenService.action) 
				|| "android.intent.action.USER_PRESENT".contains(screenService.action))) {
			if (currentAction.contains(screenService.action)) {
				ScreenOnOffService.onScreenOff(screenService);
			}
		}
		else if ("android.intent.action.SCREEN_OFF".equals(currentAction)) {
			ScreenOnOffService.onScreenOff(screenService);
		}
	}
}
