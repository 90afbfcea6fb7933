package com.android.mobile.tradeplugin.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.transport.utils.NetworkUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;

public class MobileUtil {


    public static final String NET_WIFI = "WIFI";
    public static final String NET_2G = "2G";
    public static final String NET_3G = "3G";
    public static final String NET_4G = "4G";


    /***
     * Does the device have a navigation bar, i.e. neither a hardware menu key nor a hardware back key?
     *
     * @param context
     * @return true if there is no hardware menu key and no hardware back key
     */
    @SuppressLint("NewApi")
    public static boolean checkDeviceHasNavigationBar(Context context){
        // A navigation bar is assumed only when neither the menu key nor the back key exists.
        // Either hardware key gives false.
        boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

        if(!hasMenuKey && !hasBackKey){
            return true;
        }
        return false;
    }

    private static final String TAG = "com.alipay.mobile.stocktrade.utils.MobileUtil";
    /**
     * 获取版本号
     *
     * @return 当前应用的版本号
     */
    public static String getVersionName() {
        try {
            PackageManager manager = LauncherApplicationAgent.getInstance().getPackageManager();
            // Flags 0 asks only for basic package info, which is enough to read versionName.
            PackageInfo info = manager.getPackageInfo(LauncherApplicationAgent.getInstance().getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            if(e.getMessage() != null)
                LoggerFactory.getTraceLogger().error("MobileUtil", e.getMessage());
            // This returns null when the package is not found, so callers must handle null.
            return null;
        }
    }

    /***
     * Maps the network type reported by NetworkUtils to a display name.
     *
     * @param context A context to get the network type
     * @return one of NET_WIFI, NET_2G, NET_3G, NET_4G
     */
    public static String getMobileNetworkType(Context context) {
        String network;
        int networkType =  NetworkUtils.getNetworkType(context);
        // 3 maps to WIFI; 4 and 13 to 4G; 2, 14 and 15 to 3G; 1 and every other code to 2G. The
        // result is therefore never null.
        switch (networkType) {
            case 3:
                network = NET_WIFI;
                break;
            case 4:
            case 13:
                //4g
                network = NET_4G;
                break;
            case 2:
            case 14:
            case 15:
                //3g
                network = NET_3G;
                break;
            case 1:
                //2g
                network = NET_2G;
                break;
            default:
                network = NET_2G;
        }

        return network;
    }

    /***
     * 获取状态栏高度
     *
     * @param activity activity
     * @return 状态栏高度
     */
    public static int getStatusBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        // getIdentifier returns 0 if the system dimen is absent, and getDimensionPixelSize(0) then
        // throws Resources.NotFoundException.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        return height;
    }

    /***
     * 获取状态栏高度
     *
     * @param context context
     * @return 状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        // This is the same lookup as the Activity overload, for callers that only hold a Context.
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        return height;
    }

    public static int getNavigationBarHeight(Activity activity){
        Resources resources = activity.getResources();
        // The system dimen is returned whether or not a bar is present. Combine this with
        // checkDeviceHasNavigationBar when that matters.
        int resourceId=resources.getIdentifier("navigation_bar_height","dimen","android");
        //获取NavigationBar的高度
        int height=resources.getDimensionPixelSize(resourceId);
        return height;
    }


    /**
     * 将dp转换为px
     *
     * @param dpValue
     * @return
     */
    public static int dpToPx(final float dpValue) {
        final float scale = getDeviceDisplayMetrics(LauncherApplicationAgent.getInstance().getApplicationContext()).density;
        // Adding 0.5 rounds to the nearest pixel before truncation. At density 2.625, 3 dp is
        // 7.875, which becomes 8.375 and then 8 px, not 7.
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * 将dp转换为px
     *
     * @param dpValue
     * @return
     */
    public static int dpToPx(final int dpValue) {
        final float scale = getDeviceDisplayMetrics(LauncherApplicationAgent.getInstance().getApplicationContext()).density;
        // This uses the same rounding as the float overload. Negative values round toward zero, so
        // -3 dp at density 2.625 gives -7, not -8.
        return (int) (dpValue * scale + 0.5f);
    }
    /**
     * 根据Context获取屏幕參数
     *
     * @param context
     * @return DisplayMetrics
     */
    public static DisplayMetrics getDeviceDisplayMetrics(Context context) {
        // Metrics come from the default display, and a fresh DisplayMetrics is returned on each
        // call.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics;
    }

    /**
     * 直接将服务器所得为gzip压缩过的数据流转为String输出，读取失败时异常原样抛出
     *
     * @param inputStream
     * @return
     */
    public static String unCompress(InputStream inputStream) {
        // A null stream yields an empty string, not null. The stream is never closed here, so the
        // caller keeps ownership.
        String s = "";
        if (inputStream != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            GZIPInputStream gunzip = null;
            try {
                // The wrapper ignores close, so closing gunzip ends its inflater but leaves the
                // caller's stream open.
                gunzip = new GZIPInputStream(new FilterInputStream(inputStream) {
                    @Override
                    public void close() {
                    }
                });
                // Bytes are decoded as UTF-8 only after the whole stream is read, so multi-byte
                // characters split across 256-byte chunks stay intact.
                byte[] buffer = new byte[256];
                int n;
                while ((n = gunzip.read(buffer)) >= 0) {
                    baos.write(buffer, 0, n);
                }
                s = baos.toString("utf-8");
            } catch (IOException e) {
                // Any IOException, including a ZipException for input that is not gzip, escapes
                // unchecked. The throw keyword is only for the compiler, since sneakyThrow never
                // returns.
                throw sneakyThrow(e);
            } finally {
                if (gunzip != null) {
                    try {
                        gunzip.close();
                    } catch (IOException e) {
                        LogCatLog.e(TAG, "exception", e);
                    }
                }
            }
        }
        return s;
    }

    public static String convertStreamToString(InputStream is) {
        /*
         * To convert the InputStream to String we use the
         * BufferedReader.readLine() method. We iterate until the BufferedReader
         * returns null which means there's no more data to read. Each line will
         * appended to a StringBuilder and returned as String.
         */
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();

        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            // On a read error the text read so far is returned, and the error is only logged.
            LogCatLog.e(TAG, "exception", e);
        } finally {
            try {
                // The stream is always closed here, unlike in unCompress.
                is.close();
            } catch (IOException e) {
                LogCatLog.e(TAG, "exception", e);
            }
        }

        return sb.toString();
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so no throws clause is needed. The
        // cast is erased, so the original exception escapes unwrapped.
        throw (T) thrown;
    }

}
