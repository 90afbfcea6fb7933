/*
 * Stateless Android helpers for a UI widget layer: parsing date text to epoch milliseconds,
 * converting between dp, sp and pixels using display density, building sized image URLs, reading
 * network type, app version and screen size, showing or hiding the soft keyboard, and writing a
 * text file to external storage. The dp, sp and pixel conversions read density from the
 * application context supplied by LauncherApplicationAgent, so they only work once that agent can
 * supply it. No mutable state is kept. Metrics and formatters are created fresh on each call.
 */
package com.belrovia.wealth.uiwidget.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 移动端工具类
 *
 */
public class MobileUtil {
    private static final String TAG = "MobileUtil";
    /**
     * Placeholder that initUrl swaps for a concrete pixel width.
     */
    public static final String IMG_PIXEL_WIDTH = "[pixelWidth]";

    /**
     * Parses text only in the exact pattern yyyy-MM-dd HH:mm:ss, in the default time zone, and
     * returns epoch milliseconds. A ParseException is only logged and 0 is returned, so callers
     * cannot tell bad input from the epoch itself.
     */
    public static long dateStr2Long(String s) {
        SimpleDateFormat sf =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.SIMPLIFIED_CHINESE);
        Date date = null;
        try {
            date = sf.parse(s);
        } catch (ParseException e) {
            LoggerFactory.getTraceLogger().warn(TAG, e);
        }
        return date != null ? date.getTime() : 0;
    }

    /**
     * Multiplies by the display density and adds 0.5 before the int cast, so positive results
     * round to nearest: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, so 28.
     */
    public static int dpToPx(float dp){
        float scale = getDeviceDisplayMetrics(LauncherApplicationAgent.getInstance().getApplicationContext()).density;
        return (int)(dp * scale + 0.5f);
    }

    /**
     * Same rounding as dpToPx(float), with the density taken from the application context obtained
     * through LauncherApplicationAgent.
     */
    public static int dpToPx(Context context, int dipValue) {
        float scale = getDeviceDisplayMetrics(LauncherApplicationAgent.getInstance().getApplicationContext()).density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Fills a new DisplayMetrics from the default display of the context's WindowManager. Every
     * density-based conversion in this class goes through here.
     */
    public static DisplayMetrics getDeviceDisplayMetrics(Context context){
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }

	/**
     * 获取网络连接状态 （包括移动网络与wifi）
     * @param context
     * @return 0 unknown 1 nowifi(wap|net) 2 wifi
     */
    public static int getNetWorkStatus(Context context) {
        // Mobile connectivity wins over wifi: whenever the mobile network reports connected or
        // connecting, the result is 1, even if wifi is the active network.
        ConnectivityManager conmanager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo mobilenetinfo = conmanager
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        android.net.NetworkInfo wifinetinfo = conmanager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        NetworkInfo networkInfo = conmanager.getActiveNetworkInfo();
        // With no active network, falls back to the per-type infos: mobile up gives 1, otherwise
        // wifi up gives 2, otherwise 0.
        if (networkInfo == null) {
            if (mobilenetinfo == null
                    || !(mobilenetinfo.isConnected() || mobilenetinfo
                            .isConnectedOrConnecting())) {
                return wifinetinfo != null && (wifinetinfo.isConnected()
                        || wifinetinfo.isConnectedOrConnecting()) ? 2 : 0;
            } else {
                return 1;
            }
        } else {
            // An active network that is neither connected nor connecting yields 0, whatever the
            // per-type infos say.
            if (!networkInfo.isConnected()
                    && !networkInfo.isConnectedOrConnecting()) {
                return 0;
            } else {
                // Any connected active network while mobile is down is reported as 2, so an active
                // network that is neither wifi nor mobile also counts as 2.
                if (mobilenetinfo == null
                        || !(mobilenetinfo.isConnected() || mobilenetinfo
                                .isConnectedOrConnecting())) {
                    return 2;
                } else {
                    return 1;
                }
            }
        }
    }

    /**
     * 获得屏幕的高度
     * @param context
     * @return
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics metric = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context
            .getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metric);

        return metric.heightPixels;
    }

    /**
     * Appends a suffix from the activity's screen width in pixels and a fixed 1000: "a.jpg" on a
     * 1080-pixel-wide screen becomes "a.jpg_1080x1000". Null or empty URLs come back unchanged.
     */
    public static String getScreenImage(Activity context, String url) {
        if (!TextUtils.isEmpty(url)) {
            url += "_" + getScreenWidth(context) + "x1000";
        }
        return url;
    }

    /**
     * 获得屏幕的宽度
     * @param context
     * @return
     */
    public static int getScreenWidth(Activity context) {
        DisplayMetrics metric = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metric);

        return metric.widthPixels;
    }

    /**
     * Converts the pixel width back through pxToDp, so 1080 px at density 3.0 gives 360.5,
     * truncated to 360.
     */
    public static int getScreenWidthDp(Activity context) {
        return pxToDp(getScreenWidth(context));
    }

    public static String getSuitableImageByWidth(Context context, String url, float widthDp) {
        String result = url;

        // The suffix is added only for a non-empty URL and a positive width. The width is turned
        // into pixels first, so 100 dp at density 3.0 yields "_300x1000".
        if (!TextUtils.isEmpty(url) && !(widthDp <= 0f)) {
            result += "_" + dpToPx(widthDp) + "x1000";
        }

        return result;
    }

    /**
     * @return 当前系统版本号
     */
    public static int getSystemSdk() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 获取版本名称
     */
    public static String getVersionName() {
        // Stays null when the package lookup throws NameNotFoundException, so callers must handle
        // a null name.
        String versionName = null;
        try {
            PackageManager manager = LauncherApplicationAgent.getInstance().getPackageManager();
            PackageInfo info = manager.getPackageInfo(LauncherApplicationAgent.getInstance().getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LoggerFactory.getTraceLogger().warn(TAG, e);
        }
        return versionName;
    }

    /**
     * 隐藏输入法
     * @param activity
     */
    public static void hideKeyboard(Activity activity) {
        // A null activity only logs a warning. Otherwise any failure, including getCurrentFocus
        // returning null when no view has focus, is caught and logged rather than thrown.
        if (activity == null) {
            LoggerFactory.getTraceLogger().warn(TAG, "hideKeyboard, activity is null");
        } else {
            try {
                InputMethodManager inputMethodManager = (InputMethodManager) activity.
                    getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(activity.
                    getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error(TAG, e);
            }
        }
    }

    /**
     * 替换图片地址中的宽度占位符
     * @param url
     * @param imageWidth
     * @return
     */
    public static String initUrl(String url, int imageWidth) {
        String image = "";
        // Null or empty input yields an empty string, not null. Otherwise String.replace
        // substitutes every occurrence, so "img_[pixelWidth].png" with 750 becomes "img_750.png".
        if (TextUtils.isEmpty(url)) {
            return image;
        }

        if (url.contains(IMG_PIXEL_WIDTH)) {
            url = url.replace(IMG_PIXEL_WIDTH, String.valueOf(imageWidth));
        }
        return url;
    }

    /**
     * 把多少“像素”转为他的距离DP
     * @param pxValue 多少“像素”
     */
    public static int pxToDp(int pxValue) {
        // Inverse of dpToPx: divides by density and adds 0.5 before truncating, so 300 px at
        // density 3.0 gives 100.5, so 100.
        float scale = getDeviceDisplayMetrics(LauncherApplicationAgent.getInstance().getApplicationContext()).density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 把多少“像素”转为他的距离SP
     * @param pxValue 多少“像素”
     */
    public static int pxToSp(int pxValue) {
        // scaledDensity includes the user's font size setting, so with larger text the same pixel
        // count maps to fewer sp.
        float scale = getDeviceDisplayMetrics(LauncherApplicationAgent.getInstance().getApplicationContext()).scaledDensity;
        return (int) (pxValue / scale + 0.5f);
    }

	/**
     * 显示输入键盘
     * @param show 是否显示
     * @param targetView 激活的输入焦点的视图
     */
    public static void showInputKeyboard(boolean show, View targetView) {
        InputMethodManager imm = (InputMethodManager) LauncherApplicationAgent.getInstance().getApplicationContext().
            getSystemService(Context.INPUT_METHOD_SERVICE);

        if (show) {
            // Making the view focusable, also in touch mode, before requesting focus lets the
            // focus requests succeed on a view that was not focusable. The view must be non-null
            // in both branches.
            targetView.setFocusable(true);
            targetView.setFocusableInTouchMode(true);
            targetView.requestFocus();
            targetView.requestFocusFromTouch();
            imm.showSoftInput(targetView, 0);
        } else {
            // Hides the keyboard for the window that holds the given view, identified by its
            // window token.
            imm.hideSoftInputFromWindow(targetView.getWindowToken(), 0);
        }
    }

	@Deprecated
    public static void showSigns(Context context) {

        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo packageInfo = manager.getPackageInfo("com.alipay.mobile.stock",PackageManager.GET_SIGNATURES);
            List<Signature> list = Arrays.asList(packageInfo.signatures);
            for (int n = 0; n < list.size(); n++) {
                Signature signature = list.get(n);
                String s = signature.toCharsString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
    }

	/**
     * 把多少距离的SP转为他的像素
     * @param spValue 多少距离的SP
     */
    public static int spToPx(int spValue) {
        // Multiplies by scaledDensity and rounds like dpToPx: 14 sp at 3.3 gives 46.2 + 0.5 =
        // 46.7, truncated to 46.
        float fontScale = getDeviceDisplayMetrics(LauncherApplicationAgent.getInstance().getApplicationContext()).scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     *
     * 写文件到SDcard
     */
    public static void writeFileToSD(String str) {
        String sdStatus = Environment.getExternalStorageState();
        // Returns silently unless external storage is mounted. No failure is ever reported to the
        // caller.
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            return;
        }

        try {

            String pathName = "/sdcard/juniu/";
            String fileName = "/sdcard/juniu/" + "file.txt";
            File path = new File(pathName);
            File file = new File(fileName);

            if( !path.exists()) {   //路径是否存在
                LoggerFactory.getTraceLogger().debug(TAG, "Create the path:" + pathName);
                // mkdir creates only the last directory level, so its parent must already exist.
                path.mkdir();   //创建路径
            }
            if( !file.exists()) {   //文件是否存在
                file.createNewFile();
            }

            // The stream opens without append, so each call replaces the file's whole contents.
            // The finally block closes it even if the write throws.
            FileOutputStream stream = new FileOutputStream(file);
            try {
                // getBytes uses the platform default charset. A null str throws here, and the
                // outer handler catches and logs it after the file has already been opened.
                byte[] buf = str.getBytes();
                stream.write(buf);
            } finally {
                stream.close();
            }

        } catch(Exception e) {
            LoggerFactory.getTraceLogger().warn(TAG, e);
        }
    }
}
