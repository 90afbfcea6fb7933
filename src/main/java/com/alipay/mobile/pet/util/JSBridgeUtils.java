/*
 * Gathers device facts: screen metrics, music-stream volume as a fraction, and a
 * semicolon-separated user-agent string. Each static method first lets PatchProxy answer the call
 * and returns its cast result when supported. Otherwise it queries Android system services through
 * the given Context.
 */
package com.alipay.mobile.pet.util;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

/**
 * JS JSBridge 支持类
 */
public class JSBridgeUtils {
	public static ChangeQuickRedirect changeQuickRedirect;
	private static final String TAG = "JSBridgeUtils";

    /**
     * 获取系统屏幕尺寸
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        // The proxy result is cast straight to DisplayMetrics, so a supported patch must return
        // that type. Otherwise a fresh metrics object is filled from the default display.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "getDisplayMetrics(android.content.Context)", new Class[]{Context.class}, DisplayMetrics.class);
        if (patchResult.isSupported) {
            return (DisplayMetrics) patchResult.result;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    /**
     * 获取当前系统音量，范围是[0, 1]
     */
    public static String getSystemVolume(Context context) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "getSystemVolume(android.content.Context)", new Class[]{Context.class}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        String volume = null;
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // Both volumes are cast to double before dividing, so 7 of 15 gives
            // "0.4666666666666667" rather than integer 0. A current and maximum of 0 give "NaN".
            volume = String.valueOf((double) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / (double) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        } catch (Exception e) {
            // Any exception leaves volume null, so callers receive null instead of a number
            // string.
            Logger.e(TAG, "", e);
        }
        return volume;
    }

    /**
     * 获得手机和系统统相关信息
     */
    public static String getUserAgent(Context context){
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "getUserAgent(android.content.Context)", new Class[]{Context.class}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        // The prefix is written before the try block, so even a failure at the first lookup still
        // returns "Platform Android;".
        StringBuilder userAgent = new StringBuilder("Platform Android;");
        try {
            userAgent.append("Device ").append(Build.MODEL).append(';')
                    .append("OS ").append(Build.VERSION.RELEASE).append(';');
            DisplayMetrics metrics = new DisplayMetrics();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
            // A 1080 by 2340 default display adds "Screen 1080x2340;", the same metrics
            // getDisplayMetrics reads.
            userAgent.append("Screen ").append(metrics.widthPixels).append("x").append(metrics.heightPixels).append(';');
            // resolved first so a failed lookup leaves no partial "AlipayWallet " entry
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            userAgent.append("AlipayWallet ").append(versionName).append(';');
        } catch (Exception e) {
            Logger.e(TAG, "", e);
        }
        // On failure, the string keeps every segment appended before the exception.
        return userAgent.toString();
    }

}
