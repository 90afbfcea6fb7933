/*
 * Static helpers that read device facts from an Android Context: screen metrics, media volume and
 * an agent string. Each method first asks PatchProxy; when its result reports isSupported, that
 * result is returned and the method body is skipped.
 */
package com.alipay.mobile.scan.arplatform.js.util;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.scan.arplatform.Logger;

public class JSBridgeUtils {
    private static final String TAG = "JSBridgeUtils";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Fills a new DisplayMetrics from the default display of the window service ("window" is the
     * window service name).
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "getDisplayMetrics(android.content.Context)", new Class[]{Context.class}, DisplayMetrics.class);
        if (proxyResult.isSupported) {
            return (DisplayMetrics) proxyResult.result;
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService("window");
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(displayMetrics);
        return displayMetrics;
    }

    /**
     * Returns the music-stream volume (stream 3) as a fraction of its maximum, as a string; for
     * example, 5 of 15 gives "0.3333333333333333".
     */
    public static String getSystemVolume(Context context) {
        String str = null;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "getSystemVolume(android.content.Context)", new Class[]{Context.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Any failure is logged and leaves str null, so callers can get null.
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService("audio");
            str = String.valueOf((double) audioManager.getStreamVolume(3) / audioManager.getStreamMaxVolume(3));
        } catch (Exception e) {
            Logger.e(TAG, "", e);
        }

        return str;
    }

    /**
     * Builds semicolon-terminated fields: platform, device model, OS release, screen widthxheight
     * and app version name.
     */
    public static String getUserAgent(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "getUserAgent(android.content.Context)", new Class[]{Context.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String str = "Platform Android;";
        // Each field is appended in turn, so an exception keeps the fields already built; for
        // example, a failed package lookup drops only the version field.
        try {
            str = "Platform Android;Device " + Build.MODEL + ";";
            str = str + "OS " + Build.VERSION.RELEASE + ";";
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) context.getSystemService("window");
            wm.getDefaultDisplay().getMetrics(metrics);
            str = str + "Screen " + metrics.widthPixels + "x" + metrics.heightPixels + ";";
            str = str + "AlipayWallet " + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName + ";";
        } catch (Exception e) {
            Logger.e(TAG, "", e);
        }

        return str;
    }

}
