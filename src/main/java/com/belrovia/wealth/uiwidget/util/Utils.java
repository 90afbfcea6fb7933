/*
 * Static helpers shared by the UI widgets: numeric and date parsing, dp/px conversion, screen
 * width, map serialisation, MD5 hex, debug-flag lookup, keyboard hiding, request-host and network
 * checks, and image URL sizing. The image helpers work as a chain: getPureUrl trims and strips the
 * query part for the recognised host prefixes, and getMaxSizeImage and getSuitableImageByWidth
 * then append a size suffix whose pixel values come from getMaxTextureSize or dip2px. Only the
 * debug flag is state kept between calls.
 */
package com.belrovia.wealth.uiwidget.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodManager;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigInteger;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public class Utils {
    private static String TAG = "Utils";
    /**
     * Set only after a successful package lookup in isDebug, so a failed lookup is retried on the
     * next call.
     */
    private static boolean isDebugChecked = false;
    private static boolean isDebug = false;

    /**
     * Placeholder that initUrl replaces with a pixel width.
     */
    public static final String IMG_PIXEL_WIDTH = "[pixelWidth]";

    /**
     * Null, empty or non-numeric text makes Integer.parseInt throw, which is swallowed, so the
     * caller's default is returned instead.
     */
    public static int parseInt(String value, int defaultValue) {
        int result = defaultValue;
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Inverse of map2bytes. Any read or cast failure is logged and gives null rather than an
     * exception.
     */
    public static HashMap<String, String> bytes2map(byte[] buf) {
        ByteArrayInputStream bis = new ByteArrayInputStream(buf);
        ObjectInputStream ois;
        HashMap<String, String> map = null;
        try {
            ois = new ObjectInputStream(bis);
            map = (HashMap<String, String>) ois.readObject();
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().warn(TAG, e);
        }
        return map;
    }

    /**
     * Returns epoch milliseconds for text such as "2020-01-02 03:04:05", read in the device's
     * default time zone. A parse failure is logged and gives 0, so 0 also means "unparseable".
     */
    public static long dateStr2Long(String vDateTime) {
        Date d = null;
        DateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.SIMPLIFIED_CHINESE);

        try {
            d = f.parse(vDateTime);
        } catch (ParseException e) {
            LoggerFactory.getTraceLogger().warn(TAG, e.toString());
        }
        return (d != null) ? d.getTime() : 0;
    }
    /**
     * Rounds to the nearest pixel: at density 2.75, 10 dip gives 27.5 + 0.5 = 28.0, so 28.
     */
    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Null for empty input. The size suffix is added only for the two recognised host families;
     * any other URL comes back trimmed but otherwise unchanged.
     */
    public static String getMaxSizeImage(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // Used only if the EGL query throws, because getMaxTextureSize itself never returns less
        // than 2048.
        int maxSize = 2000;
        try {
            maxSize = getMaxTextureSize();
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().warn(TAG, e);
        }
        String pure = getPureUrl(url);
        if (!TextUtils.isEmpty(pure) && maxSize > 0) {
            if (pure.startsWith("http://tfs") || pure.startsWith("https://tfs")) {
                // With a size of 4096 this appends "_4096x4096" to the stripped URL.
                pure += "_" + maxSize + "x" + maxSize;
            } else if (pure.startsWith("http://dl.django") || pure.startsWith("http://dl-daily.django") ||
                    pure.startsWith("https://dl.django") || pure.startsWith("https://dl-daily.django")) {
                pure += "_" + maxSize + "x" + maxSize;
            }
        }
        return pure;
    }

    /**
     * Hex MD5 of the string's bytes in the platform default charset. Null input or a missing
     * algorithm gives "".
     */
    @Deprecated
    public static String md5(String content) {
        if (content == null) {
            return "";
        }

        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            LoggerFactory.getTraceLogger().warn(TAG, e.toString());
        }
        if (digest == null) {
            return "";
        }
        digest.reset();
        digest.update(content.getBytes());
        byte[] buffer = digest.digest();
        // BigInteger drops leading zero digits, so the loop pads back to the full 32 hex
        // characters.
        String md5Str = new BigInteger(1, buffer).toString(16);
        while (md5Str.length() < 32) {
            md5Str = "0" + md5Str;
        }
        return md5Str;
    }

    /**
     * Same rounding as dip2px in the other direction: 1080 px at density 2.75 gives 392.7 + 0.5,
     * so 393.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static float getScreenWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        float width = dm.widthPixels;
        return width;
    }

    /**
     * Screen width in pixels converted to dip through px2dip.
     */
    public static int getScreenWidthDp(Activity activity) {
        return px2dip(activity, getScreenWidth(activity));
    }

    /**
     * Unlike getSuitableImageByWidth, the URL is not stripped first, and a ".jpg" square suffix is
     * added: at density 2, 50 dip appends "_100x100.jpg".
     */
    public static String getTFSSquareImageUrl(Context context, String url, float dip) {
        if (TextUtils.isEmpty(url) || dip <= 0) {
            return url;
        }
        if (url.startsWith("http://tfs") || url.startsWith("https://tfs") ||
                url.startsWith("http://dl.django") || url.startsWith("http://dl-daily.django") ||
                url.startsWith("https://dl.django") || url.startsWith("https://dl-daily.django") ||
                url.contains("taobaocdn") || url.contains("alicdn")) {
            url += "_" + dip2px(context, dip) + "x" + dip2px(context, dip) + ".jpg";
        }
        return url;
    }

    public static String getSuitableImageByWidth(Context context, String url, float dip) {
        if (TextUtils.isEmpty(url) || dip <= 0) {
            return url;
        }

        // Stripped first so the width suffix lands before any query part is lost. A 100 dip width
        // at density 3 appends "_300x1000".
        url = getPureUrl(url);
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("http://tfs") || url.startsWith("https://tfs")) {
                url += "_" + dip2px(context, dip) + "x1000";
            } else if (url.startsWith("http://dl.django") || url.startsWith("http://dl-daily.django") ||
                    url.startsWith("https://dl.django") || url.startsWith("https://dl-daily.django")) {
                url += "_" + dip2px(context, dip) + "x1000";
            }
        }

        return url;
    }

    /**
     * Trims the URL. For the second host family it cuts everything after the first "?". For the
     * first family it splits on the two-character sequence "#?" and keeps the part before it.
     * Other URLs are only trimmed.
     */
    public static String getPureUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            url = url.trim();
            try {
                if (url.startsWith("http://dl.django") || url.startsWith("http://dl-daily.django") ||
                        url.startsWith("https://dl.django") || url.startsWith("https://dl-daily.django")) {
                    url = url.split("#\\?")[0];
                } else if (url.startsWith("http://tfs") || url.startsWith("https://tfs")) {
                    url = url.split("\\?")[0];
                }
                url = url.trim();
            }catch (Exception e){
                LoggerFactory.getTraceLogger().warn(TAG, e);
            }
        }
        return url;
    }

    /**
     * Appends the raw pixel screen width and a 1000 height to any non-empty URL, with no host
     * check.
     */
    public static String getScreenImage(Activity context, String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return url + "_" + (int) Utils.getScreenWidth(context) + "x1000";
    }

    /**
     * Queries EGL for every config on the default display and keeps the largest
     * EGL_MAX_PBUFFER_WIDTH reported, then terminates the display.
     */
    public static int getMaxTextureSize() {
        EGL10 egl = (EGL10) EGLContext.getEGL();
        EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

        // Initialise
        int[] version = new int[2];
        egl.eglInitialize(display, version);

        int[] totalConfigurations = new int[1];
        // The first call passes no array and only fills in the config count, which sizes the array
        // for the second call.
        egl.eglGetConfigs(display, null, 0, totalConfigurations);

        EGLConfig[] configurationsList = new EGLConfig[totalConfigurations[0]];
        egl.eglGetConfigs(display, configurationsList, totalConfigurations[0], totalConfigurations);

        int[] textureSize = new int[1];
        int maximumTextureSize = 0;

        // Iterate through all the configurations to located the maximum texture size
        for (int i = 0; i < totalConfigurations[0]; i++) {
            // Get the maximum texture size supported by the configuration
            egl.eglGetConfigAttrib(display, configurationsList[i], EGL10.EGL_MAX_PBUFFER_WIDTH, textureSize);

            // Keep track of the maximum texture size
            if (maximumTextureSize < textureSize[0])
                maximumTextureSize = textureSize[0];
        }

        // Release
        egl.eglTerminate(display);

        // Results at or below 2048, including 0 when no config reports a value, are raised to
        // 2048.
        if (maximumTextureSize > 2048) {
            return maximumTextureSize;
        } else {
            return 2048;
        }
    }

    /**
     * Java-serialises the map. On an IOException the failure is logged and whatever bytes the
     * stream holds so far are returned.
     */
    public static byte[] map2bytes(HashMap<String, String> map) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos;
        try {
            oos = new ObjectOutputStream(baos);
            oos.writeObject(map);
        } catch (IOException e) {
            LoggerFactory.getTraceLogger().warn(TAG, e);
        }
        return baos.toByteArray();
    }

    /**
     * Reads FLAG_DEBUGGABLE from the launcher application's ApplicationInfo. Any exception is
     * logged and leaves the previous value, false at first.
     */
    public static boolean isDebug() {
        if (isDebugChecked) {
            return isDebug;
        }
        try {
            Context app = LauncherApplicationAgent.getInstance().getApplicationContext();
            ApplicationInfo appInfo = app.getPackageManager().getApplicationInfo(
                    app.getPackageName(), 16384);
            isDebug = (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            isDebugChecked = true;
        } catch (Exception ex) {
            LoggerFactory.getTraceLogger().warn(TAG, ex);
        }
        return isDebug;
    }

    /**
     * Null or empty gives "". Otherwise every "[pixelWidth]" is replaced, so "a_[pixelWidth]x"
     * with 300 becomes "a_300x".
     */
    public static String initUrl(String url, int imgWidth) {
        if (TextUtils.isEmpty(url)) {
            url = "";
        } else {
            if (url.contains(IMG_PIXEL_WIDTH)) {
                url = url.replace(IMG_PIXEL_WIDTH, String.valueOf(imgWidth));
            }
        }
        return url;
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // With no focused view, getCurrentFocus is null, and the resulting exception is caught
            // and logged, so nothing is hidden.
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().warn(TAG, e);
        }
    }

    /**
     * True only for a parseable URL whose host contains all three of the strings tested below.
     * Empty or malformed input gives false.
     */
    public static boolean isReq2Online(String reqUrl) {
        boolean rs = false;
        if (TextUtils.isEmpty(reqUrl)) {
            LoggerFactory.getTraceLogger().warn("isReq2Online", "handler.getConfig().getUrl() is null");
            return rs;
        }
        try {
            URL tmpuri = new URL(reqUrl);
            if (tmpuri.getHost().contains("mobilegw") && tmpuri.getHost().contains("alipay")) {
                int idx = tmpuri.getHost().lastIndexOf("alipay.com");
                if (idx != -1) {
                    return true;
                }
            }

        } catch (MalformedURLException e1) {
            LoggerFactory.getTraceLogger().warn("isReq2Online", e1);
        }
        return rs;
    }

    /**
     * Returns -1 for no connection, 0 when the mobile network is connected or connecting, and 1
     * otherwise.
     */
    @Deprecated
    public static int getNetWorkStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Without an active network the type-specific infos decide, with mobile checked before
        // Wi-Fi.
        if (info == null) {
            if (mobNetInfo != null && (mobNetInfo.isConnected() || mobNetInfo.isConnectedOrConnecting())) {
                return 0;
            } else if (wifiNetInfo != null && (wifiNetInfo.isConnected() || wifiNetInfo.isConnectedOrConnecting())) {
                return 1;
            } else {
                return -1;
            }
        }
        boolean isConnected = info.isConnected();// 判断用户是否可以访问网络
        boolean isConnectedOrConnecting = info.isConnectedOrConnecting(); // 判断是否正在建立连接
        // With an active network, 1 is returned whenever mobile is not connected, even if the
        // active network is not Wi-Fi.
        if ((isConnected == false) && (isConnectedOrConnecting == false)) {
            return -1;
        } else {
            if (mobNetInfo != null && (mobNetInfo.isConnected() || mobNetInfo.isConnectedOrConnecting())) {
                return 0;
            }
        }
        return 1;
    }
}
