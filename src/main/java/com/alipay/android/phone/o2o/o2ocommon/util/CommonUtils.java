/*
 * Static helpers shared across the module: pixel and screen metrics, score rounding and
 * score/index mapping, URL and color string parsing, app-launch checks, a click debounce and an
 * accessibility hook. Several values are computed lazily from the application context and kept in
 * static fields, so the first call needs the application running, and isDebug is read once when
 * the class loads. startLorrezo builds on isAppInstalled and startApp and keeps a per-day launch
 * count in shared preferences. setContentDesc stores text in a view tag that the shared
 * accessibility delegate reads back.
 */
package com.alipay.android.phone.o2o.o2ocommon.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityNodeInfo;

import com.alipay.android.launcher.core.IBaseWidgetGroup;
import com.alipay.android.launcher.core.IWidgetGroup;
import com.alipay.android.phone.o2o.o2ocommon.util.puti.internal.RUtils;
import com.alipay.mobile.common.helper.ReadSettingServerUrl;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {


    /**
     * Time of the last click accepted by either isFastClick overload; both read and update it.
     */
    private static long lastClickTime;
    /**
     * Cached display size in pixels; stays -1 until the first getter call fills it.
     */
    private static int screenWidth = -1, screenHeight = -1;

    private static float density = -1.0f;
    private static int navigationBarHeight = -1;
    /**
     * Resource id of the view tag that holds content descriptions, resolved on first use by
     * setContentDesc.
     */
    private static int contentDescTagId = -1;
   public static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";
    public static final String LORREZO_PACKAGE = "com.taobao.mobile.dipei";
    public static final String UC_KB = "UC-KB";
    public static final String O2O_APPID = "20000238";
    public static final String LOCAL_REDIRECT_TIMES_KEY = "LOCAL_REDIRECT_LORREZO_TIMES";//今天唤端总次数,包括失败唤起+成功唤起
    public static final String ONLINE_REDIRECT_TIMES_KEY = "O2O_REDIRECT_LORREZO_TIMES";//在线参数key
    public static final String HEADER_PAGETS = "pagets";
    /**
     * Evaluated once at class load; it gates the debug logging in convertWindow.
     */
    public static final boolean isDebug = ReadSettingServerUrl.isDebug(AlipayApplication.getInstance().getApplicationContext());
    public static final String DATE_TIME_DIVIDER = ";";
    public static final String BIZ_CODE = "LORREZO";

    public static Object convertWindow(final Object window) {
        return convertWindow(window, false, null);
    }
    /**
     * Swaps a window only when it is non-null, not already an IWidgetGroup, and of the login
     * activity class; it is then replaced by the launcher's widget group for O2O_APPID. Anything
     * else, or a missing getter, returns the input unchanged. isPageMonitor and appId are only
     * logged.
     */
    public static Object convertWindow(final Object window, boolean isPageMonitor, String appId) {
        if (!(window instanceof IWidgetGroup)
                && window != null) {
            if (isDebug) O2OLog.getInstance().debug("O2OBehaviour", "convertWindow window:" + window.getClass().getName() + ";appId:" + appId + ";isPageMonitor:" + isPageMonitor);
            if (window.getClass().getName()
                    .equals("com.eg.android.AlipayGphone.AlipayLogin")) {
                IBaseWidgetGroup.TabLauncherViewGetter launcherViewGetter = IBaseWidgetGroup
                        .getTabLauncherViewGetter();
                if (launcherViewGetter != null) {
                    return launcherViewGetter.getWidgetGroup(O2O_APPID);
                }
            }
        }
        return window;
    }


    /**
     * Density is read once and cached, and a reported density of 0 falls back to 1.5. Adding 0.5
     * before truncating rounds to the nearest pixel: 10dp at density 2.75 is 27.5 + 0.5 = 28.0,
     * giving 28.
     */
    public static int dp2Px(float f) {
        if (0f >= density) {
            density = AlipayApplication.getInstance().getApplicationContext().getResources().getDisplayMetrics().density;
            if (density == 0f) density = 1.5f;
        }
        return (int) (f * density + 0.5f);
    }

    /**
     * 将评分四舍五入到最近的0.5
     *
     * @param actual
     * @return
     */
    public static float fitCommentScoreRule(String actual) {
        float gradeValue = 0;
        if (TextUtils.isEmpty(actual) || TextUtils.isEmpty(actual.trim())) {
            return gradeValue;
        }

        // Non-numeric text makes the BigDecimal constructor throw NumberFormatException.
        BigDecimal mSetpNumber = new BigDecimal(actual);

        BigDecimal batchNumber = new BigDecimal(2);
        mSetpNumber = mSetpNumber.multiply(batchNumber);

        // Doubling, rounding to an integer and halving snaps the score to the nearest 0.5: "3.7"
        // gives 7.4, then 7, then 3.5. Math.rint sends exact halves to the even integer, so "3.25"
        // gives 6.5, 6, 3.0 while "3.75" gives 7.5, 8, 4.0.
        BigDecimal bnod = new BigDecimal(Math.rint(mSetpNumber.doubleValue()));

        mSetpNumber = bnod.divide(batchNumber);

        gradeValue = mSetpNumber.floatValue();

        return gradeValue;
    }

    /**
     * Classifies the gateway URL by substring, in this order. Empty gives "null", a .alipay.com
     * host gives "pre" or "online", then a URL containing "test" gives "test", then one containing
     * "stable" gives "dev". Any other URL is reduced to the text between the scheme and its last
     * slash.
     */
    public static String getCurrentEnv( Context cxt) {
        String env;
        String value = ReadSettingServerUrl.getInstance().getGWFURL(cxt);

        if (TextUtils.isEmpty(value)) {
            env = "null";
        } else if (value.contains(".alipay.com")) {
            if (value.contains("pre")) {
                env = "pre";
            } else {
                env = "online";
            }
        } else if (value.contains("test")) {
            env = "test";
        } else if (value.contains("stable")) {
            env = "dev";
        } else {
            int first, second = -1;
            if (value.startsWith("https://")) {
                first = 8;
            } else {
                first = 7;
            }

            second = value.lastIndexOf('/');
            if (first <= second && second <= value.length()) {
                env = value.substring(first, second);
            } else {
                env = value;
            }
        }
        return env;
    }

    public static LBSLocation getLastKnownLocation() {
        return LBSLocationWrap.getInstance().getLastLocation("", false);
    }

    /**
     * Reads the platform's own bool and dimen resources by name. A device that reports no
     * navigation bar, lacks either resource, or throws during the lookup gets 0.
     */
    public static int getNavigationBarHeight() {
        if (navigationBarHeight <= 0) {
            try {
                Resources resources = LauncherApplicationAgent.getInstance().getApplicationContext().getResources();
                int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
                if (id > 0) {
                    boolean hasNavigationBar = resources.getBoolean(id);
                    if (hasNavigationBar) {
                        //获取NavigationBar的高度
                        id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
                        if (id > 0) {
                            return resources.getDimensionPixelSize(id);
                        }
                    }
                }
            } catch (Throwable e) {
                O2OLog.getInstance().error("CommonUtils","getNavigationBarHeight error",e);
            }
            //如果没有NavigationBar,则高度为0
            return 0;
        }
        return navigationBarHeight;
    }


    /**
     * Measured once from the default display and cached, so a later rotation or resize does not
     * change the returned value.
     */
    public static int getScreenHeight() {
        if (screenHeight <= 0) {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager manager = (WindowManager) AlipayApplication.getInstance().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            manager.getDefaultDisplay().getMetrics(dm);
            screenHeight = dm.heightPixels;
        }
        return screenHeight;
    }

    public static int getScreenWidth() {
        if (screenWidth <= 0) {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager manager = (WindowManager) AlipayApplication.getInstance().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            manager.getDefaultDisplay().getMetrics(dm);
            screenWidth = dm.widthPixels;
        }
        return screenWidth;
    }

    /**
     * Calls measure on the view itself, so its measured size is overwritten before the width is
     * read.
     */
    public static int getViewWidth(final View view) {
        view.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return view.getMeasuredWidth();
    }

    public static boolean hasLorreZo() {
        return false;
    }

    /**
     * Maps a rating index to a score from 2 to 5: negatives and 0 give 2, 1 gives 3, and 3 or more
     * gives 5. score2index reverses this for indexes 0 to 3.
     */
    public static int index2score(final int index) {
        return index < 0 ? 2 : Math.min(index + 2, 5);

    }

    /**
     * Returns true only when the package manager returns info for the package. A null context, an
     * empty name, a missing package or any other throwable all give false, the last two after a
     * debug log.
     */
    public static boolean isAppInstalled(final Context context, final String packageName) {
        boolean ret = false;
        if (TextUtils.isEmpty(packageName) || context == null) {
            return ret;
        }
        PackageInfo pinfo = null;
        try {
            pinfo = context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            O2OLog.getInstance().debug("CommonUtils",packageName + " app not installed.");
        } catch (Throwable tr) {
            O2OLog.getInstance().debug("CommonUtils","isAppInstalled: " + tr.toString());
        }
        if (pinfo != null) {
            ret = true;
        }
        return ret;
    }



    public static <V> boolean isEmpty(List<V> list) {
        return list == null || list.isEmpty();
    }

    /**
     * Debounces taps: returns true when called within 500 ms of the last accepted call. A fast
     * call does not move the timestamp, so after a tap accepted at 1000 ms, calls at 1400 and 1600
     * give true and false. The first call is not fast, because lastClickTime starts at 0.
     */
    public static synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Same rule with a caller-chosen window. Both overloads share lastClickTime, so a tap accepted
     * by one counts for the other.
     */
    public static synchronized boolean isFastClick(int timeSpan) {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < timeSpan) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Strings pass through unchanged and null becomes "null". Any other object gets its class name
     * and hex hash code, even if it overrides toString.
     */
    public static String objectToString(Object obj) {
        return obj != null ? (obj instanceof String ? (String) obj : obj.getClass().getName() + "@" + Integer.toHexString(obj.hashCode())) : "null";
    }

    /**
     * The lookbehind matches the key only at the start of the string or right after ? or &, then
     * replaces key= and its value up to the next &. For "a?x=1&y=2" with key x and value 5, the
     * result is "a?x=5&y=2". An absent key leaves the URL unchanged, and a blank url or value
     * skips the replacement.
     */
    public static String replaceUrlParam(String url, String key, String value) {
        if (StringUtils.isNotBlank(url) && StringUtils.isNotBlank(value)) {
            String temp = "(?<![^?&])(" + key + "=[^" + "&]*)";
            url = url.replaceAll(temp, key + "=" + value);
        }
        return url;
    }

    /**
     * Null or empty input keeps the default color. A leading # goes to Color.parseColor, which
     * throws on malformed text; anything else goes to parseRgbColor.
     */
    public static int resolveBgColor(String bgColor) {
        int color = Color.rgb(0x32, 0x87, 0xa7);
        if (bgColor != null && !bgColor.isEmpty()) {
            if (bgColor.startsWith("#"))
                color = Color.parseColor(bgColor);
            else
                color = parseRgbColor(bgColor);
        }
        return color;
    }

    /**
     * Reverses index2score: 5 or more gives 3, 4 gives 2, 3 gives 1, and 2 or less gives 0.
     */
    public static int score2index(final int score) {
        return score >= 5 ? 3 : Math.max(score - 2, 0);
    }

    /**
     * The tag id is looked up once and cached in a static field. The delegate set here reads the
     * tag back whenever accessibility info is built, so later calls only change the tag.
     */
    public static void setContentDesc(final View view, final String contentDesc) {
        if (view != null&&!StringUtils.isBlank(contentDesc)) {
            if (contentDescTagId == -1) {
                contentDescTagId = RUtils.getResource("com.alipay.android.phone.o2o.o2ocommon", view.getContext(), "@id/content_desc_tag");
            }
            view.setTag(contentDescTagId, contentDesc);
            view.setAccessibilityDelegate(CommonUtils.accessibilityDelegate);
        }

    }

    /**
     * Opens the action string as a URI, restricted to the named package. FLAG_ACTIVITY_NEW_TASK is
     * needed because the activity starts from the application context rather than an activity. The
     * passed context is used only for the installed check, and the method returns false only when
     * the package is missing.
     */
    public static boolean startApp(final Context context,final String packageName, final String action) {
        boolean ret = false;
        if (isAppInstalled(context, packageName)) {
            Uri uri = Uri.parse(action);
            Intent it = new Intent();
            it.setAction(Intent.ACTION_VIEW);
            it.setData(uri);
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            it.setPackage(packageName);
            LauncherApplicationAgent.getInstance().getApplicationContext().startActivity(it);
            ret = true;
        }
        return ret;
    }

    public static boolean startLorrezo(final Context context,final String schema) {
        O2OLog.getInstance().info("CommonUtils","startLorrezo, schema=" + schema);
        // 判断应用是否安装
        if (isAppInstalled(context, LORREZO_PACKAGE)) {
            // The record is stored as day;count. A record without exactly two parts leaves the
            // count at 0 and the date null, and a non-numeric count makes Long.parseLong throw
            // NumberFormatException.
            String configTimesStr = SharedPreUtils.getStringData(LOCAL_REDIRECT_TIMES_KEY);
            long localTimesStr = 0;
            String dateStr = null;
            if (StringUtils.isNotEmpty(configTimesStr)) {
                String[] strArr = configTimesStr.split(DATE_TIME_DIVIDER);
                if (strArr != null && strArr.length == 2) {
                    dateStr = strArr[0];
                    localTimesStr = Long.parseLong(strArr[1]);
                }
                O2OLog.getInstance().info("CommonUtils","startLorrezo, slices=" + strArr);
            }

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String currentDateStr = dateFormat.format(new Date());
            // A record from another day, or no record at all, restarts the count at 0 under
            // today's date.
            if (currentDateStr != null && !currentDateStr.equals(dateStr)) {
                localTimesStr = 0;
                dateStr = currentDateStr;
            }

            // 线上控制唤端次数
            long onlineTimesLimit = GlobalConfigHelper.getConfigLong(ONLINE_REDIRECT_TIMES_KEY, 0, -2);
            O2OLog.getInstance().info("CommonUtils","startLorrezo, record=" + configTimesStr);
            O2OLog.getInstance().info("CommonUtils","startLorrezo, recordDate=" + dateStr);
            O2OLog.getInstance().info("CommonUtils","startLorrezo, currentDateStr=" + currentDateStr);
            O2OLog.getInstance().info("CommonUtils","startLorrezo, localTimes=" + localTimesStr);
            O2OLog.getInstance().info("CommonUtils","startLorrezo, onlineTimesLimit=" + onlineTimesLimit);

            // 如果每天唤端次数已到最大值
            if (onlineTimesLimit >= 0 && localTimesStr >= onlineTimesLimit) {
                return false;
            }
            startApp(context,LORREZO_PACKAGE, schema);

            //纪录到本地
            localTimesStr++;
            // The incremented count is saved under today's date after each launch that passes the
            // limit check.
            configTimesStr = dateStr + DATE_TIME_DIVIDER + String.valueOf(localTimesStr);
            SharedPreUtils.putData(LOCAL_REDIRECT_TIMES_KEY, configTimesStr);
            return true;
        }
        return false;
    }

    // 解析rgb(r,g,b)格式，其他格式返回默认颜色
    private static int parseRgbColor(String color) {
        if (color != null && color.trim().length() > 0) {
            Pattern p = Pattern.compile("\\(.*\\)");
            Matcher m = p.matcher(color);
            if (m.find()) {
                String rgba = m.group();
                // Splitting on parentheses and commas leaves an empty first element, so "rgb(10,
                // 20, 30)" gives "", "10", " 20", " 30", exactly four parts. An alpha value makes
                // five parts and falls back to the default color.
                List<String> list = Arrays.asList(rgba.split("\\(|,|\\)"));

                if (list != null && list.size() == 4) {
                    try {
                        return Color.rgb(Integer.parseInt(list.get(1).trim()), Integer.parseInt(list.get(2).trim()), Integer.parseInt(list.get(3).trim()));
                    } catch (NumberFormatException e) {
                        return Color.rgb(0x32, 0x87, 0xa7);
                    }
                }
            }
        }
        return Color.rgb(0x32, 0x87, 0xa7);
    }
    /**
     * Shared by every view given a description through setContentDesc. It reads the text from the
     * tag each time, and clears the description when the tag holds no string.
     */
    private static View.AccessibilityDelegate accessibilityDelegate = new View.AccessibilityDelegate() {
        @Override
        public void onInitializeAccessibilityNodeInfo(final View host, final AccessibilityNodeInfo info) {
            super.onInitializeAccessibilityNodeInfo(host, info);
            if (host.getTag(contentDescTagId) instanceof String) {
                info.setContentDescription(host.getTag(contentDescTagId).toString());
            } else {
                info.setContentDescription(null);
            }
        }
    };

    /**
     * Opens the pictures full screen in the photo service's browser at the given position: each
     * large picture with its origin picture as the thumb. Nothing opens without pictures.
     */
    public static void openLargeImageBrowser(List<String> originUrls, List<String> largeUrls, int position) {
        if (largeUrls == null || largeUrls.isEmpty()) {
            return;
        }
        com.alipay.mobile.beehive.service.PhotoService photoService = AlipayApplication.getInstance()
                .getMicroApplicationContext().findServiceByInterface(com.alipay.mobile.beehive.service.PhotoService.class.getName());
        if (photoService == null) {
            return;
        }
        List<com.alipay.mobile.beehive.service.PhotoInfo> photos = new java.util.ArrayList<>();
        for (int i = 0; i < largeUrls.size(); i++) {
            com.alipay.mobile.beehive.service.PhotoInfo photo = new com.alipay.mobile.beehive.service.PhotoInfo(largeUrls.get(i));
            // Origin URLs pair with large URLs by index, so large pictures beyond the end of the
            // origin list get no thumb.
            if (originUrls != null && i < originUrls.size()) {
                photo.setThumbPath(originUrls.get(i));
            }
            photos.add(photo);
        }
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putBoolean("enablePreview", true);
        bundle.putBoolean("showTextIndicator", true);
        bundle.putBoolean("previewClickExit", true);
        // The position is passed as given and picks the first picture shown.
        bundle.putInt("previewPosition", position);
        photoService.browsePhoto(AlipayApplication.getInstance().getMicroApplicationContext().findTopRunningApp(),
                photos, bundle, null);
    }
}
