package com.alipay.android.phone.common;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import com.ali.user.mobile.utils.StringUtil;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierWearDeviceService;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

import java.io.File;

/**
 * What the wearable-device screens (bracelet, watch, fingerprint, barcode) and their request
 * builders share: the app's context, the signed-in user, the cashier's wear-device service, the
 * common head of each request, error messages to a screen's handler and the smart-pay-closed
 * broadcast.
 */
public class WearDeviceCommonUtil {

	private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
			"/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/xbin/su", "/data/local/bin/su",
			"/data/local/su", "/su/bin/su"};

	public static Context getContext() {
		return LauncherApplicationAgent.getInstance().getApplicationContext();
	}

	private static <T> T getService(Class<T> clazz) {
		return clazz.cast(LauncherApplicationAgent.getInstance().getMicroApplicationContext()
				.getExtServiceByInterface(clazz.getName()));
	}

	public static PhoneCashierWearDeviceService getWearDeviceService() {
		return getService(PhoneCashierWearDeviceService.class);
	}

	/** The signed-in user, as the auth service keeps it (null while nobody is signed in). */
	public static UserInfo getUserInfo() {
		AuthService authService = getService(AuthService.class);
		return authService == null ? null : authService.getUserInfo();
	}

	/** The head of a request of the wear-device service: its business type, in the quoted form. */
	public static StringBuilder builderRequestCommon(String bizType) {
		return new StringBuilder("biz_type=\"").append(bizType).append("\"");
	}

	/** The account with its middle masked, for showing. */
	public static String hideAccount(String account) {
		return StringUtil.hideAccount(account);
	}

	/** Tells the screen, through its handler, to show the error (Constants.MSG_SHOW_ERROR). */
	public static void showError(Handler handler, String msg) {
		Message message = handler.obtainMessage(Constants.MSG_SHOW_ERROR);
		message.obj = msg;
		handler.sendMessage(message);
	}

	/** Tells the app's listeners that smart pay (the bracelet's payment) was closed. */
	public static void sendSmartpayClosedBroadcast() {
		LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent(Constants.BROADCAST_SMARTPAY_CLOSED));
	}

	/** Whether the device is rooted: an su binary stands in one of the usual places. */
	public static boolean isRoot() {
		for (String path : SU_PATHS) {
			if (new File(path).exists()) {
				return true;
			}
		}
		return false;
	}
}
