/*
 * Reads pre-install data through the native library pre_install, which is loaded once when the
 * class initializes; a load failure is only logged. getPreInstallFlag passes the app's
 * AssetManager to native code and returns its byte, or 0 if the call throws. getPreInstallInfo
 * passes package info, assets and a TEE token to native code and returns the bytes as single-line
 * Base64, or null on any failure. getTeeToken refreshes the shared token on an IO executor and,
 * while no token is held, blocks the caller briefly to wait for it.
 */
package com.alipay.preinstall.env;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Base64;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;

public class PreInstall {

	static {
		try {
			System.loadLibrary("pre_install");
		} catch (Throwable e) {
			LoggerFactory.getTraceLogger().error("PreInstall", e);
		}
	}

	private static native byte getPreInstallFlagNative(
			AssetManager assetManager);

	/**
	 * 获取预安装产品标志。
	 */
	public static byte getPreInstallFlag(Context context) {
		if (context == null) {
			throw new IllegalArgumentException("context must not be null");
		}
		byte preInstallFlag = 0;
		try {
			preInstallFlag = getPreInstallFlagNative(context.getAssets());
		} catch (Throwable e) {
			LoggerFactory.getTraceLogger().error("PreInstall", e);
		}
		return preInstallFlag;
	}

	private static native byte[] getPreInstallInfoNative(
			AssetManager assetManager, PackageInfo pi, String token);

	static String teeToken;
	static final Object teeTokenLock = new Object();
	static long teeTokenUpdateTime = 0;
	
	private static String getTeeToken(final Context context){
		// A new background fetch is queued on each call once more than 1000 ms have passed since
		// the last non-null token; the first call always qualifies because the update time starts
		// at 0.
		if(System.currentTimeMillis() - teeTokenUpdateTime > 1000){
			((TaskScheduleService)LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(
					TaskScheduleService.class.getName())).acquireExecutor(TaskScheduleService.ScheduleType.IO).execute(new Runnable(){
						@Override
						public void run() {
							try {
								String res = TEE.getTeeToken(context);
								// A null result leaves the old token and time unchanged, so the
								// next call queues another fetch.
								if(res != null){
									teeToken = res;
									teeTokenUpdateTime = System.currentTimeMillis();
									synchronized(teeTokenLock){
										teeTokenLock.notifyAll();
									}
								}
							} catch (Throwable e) {
								LoggerFactory.getTraceLogger().error("PreInstall", e);
							}
						}});
			}
		if(TextUtils.isEmpty(teeToken)){
			synchronized(teeTokenLock){
				// Re-checked under the lock so that a token set just before this thread acquired
				// the lock skips the wait; otherwise the caller waits at most 800 ms and then
				// returns whatever is held, possibly null, even while the fetch is still running.
				if(TextUtils.isEmpty(teeToken)){
					try {
						teeTokenLock.wait(800);
					} catch (Throwable e) {
						LoggerFactory.getTraceLogger().error("PreInstall", e);
					}
				}
			}
		}
		return teeToken;
	}
	/**
	 * 获取预安装产品信息。
	 */
	public static String getPreInstallInfo(Context context) {
		if (context == null) {
			throw new IllegalArgumentException("context must not be null");
		}
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			AssetManager assetManager = context.getAssets();
			if (pi != null && assetManager != null) {
				byte[] preInstallFlagStr = getPreInstallInfoNative(assetManager,
						pi, getTeeToken(context));
				return Base64
						.encodeToString(preInstallFlagStr, Base64.NO_WRAP);
			}
		} catch (Throwable e) {
			LoggerFactory.getTraceLogger().error("PreInstall", e);
		}
		return null;
	}
}
