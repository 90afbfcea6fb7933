/*
 * Static helpers for the international O2O module: building alipays scheme strings and opening
 * links, reading channel info from launch extras, star rating math, color adjustments, screen and
 * bar measurements, a network check, and asynchronous image loading through
 * MultimediaImageService. Most methods stand alone and keep no state. getMcc is the exception: it
 * needs the join-point static part built in the static block. It passes that part and the
 * TelephonyManager to NetworkOperatorClosure, which calls back into getNetworkOperator_aroundBody0
 * to read the operator code. Shared preferences are kept per current user.
 */
package com.alipay.android.phone.wallet.o2ointl.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APDisplayer;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageLoadRequest;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.Size;
import com.alipay.android.phone.mobilesdk.storage.sp.APSharedPreferences;
import com.alipay.android.phone.mobilesdk.storage.sp.SharedPreferencesManager;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.GlobalConfigHelper;
import com.alipay.android.phone.wallet.o2ointl.R;
import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.service.H5Service;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class IntlUtils {

    /**
     * Key names used for tracking parameters such as channel, city and shop ids.
     */
    public static class Spm {
        public static final String chinfo = "chinfo";
        public static final String cityid = "cityid";
        public static final String lbscityid = "lbscityid";

        public static final String shopid = "shopid";
    }

    /**
     * Image load callback; both arguments are null when the URL is empty, the image service is
     * missing or the download fails.
     */
    public static interface GetNetworkImageListener {
        void onFinished(final Drawable drawable, final Bitmap bitmap);
    }

    public static final String bundleName = "android-phone-wallet-o2ointlhome";
    public static final String packageName = "com.alipay.android.phone.wallet.o2ointl";
    public static final String appId = "20000870";
    public static final String ALIAS_VIVO = "vivo";
	public static final String RETURN_CITY_CODE = "returnCityCode";
    
    /**
     * Default checker that accepts every item and uses the raw field value as the key through an
     * unchecked cast; subclass it to filter items or convert keys.
     */
    public static class CollectChecker<T> {
        public boolean checkToAdd(JSONObject innerItem) {
            return true;
        }

        public T convertKey(Object sourceKey) {
            return (T) sourceKey;
        }
    }

    /**
     * Reads the hidden WindowManagerGlobal service through reflection; any failure along the way
     * is printed and reported as no navigation bar.
     */
    private static boolean hasNavigationBar() {
        boolean hasNavBar;
        try {
            final Class<?> windowManagerGlobalClazz = Class.forName("android.view.WindowManagerGlobal");
            final Method getWindowManagerService = windowManagerGlobalClazz.getDeclaredMethod("getWindowManagerService");
            getWindowManagerService.setAccessible(true);
            final Object windowManagerService = getWindowManagerService.invoke(null);
            final Method hasNavigationBar = windowManagerService.getClass().getDeclaredMethod("hasNavigationBar");
            hasNavigationBar.setAccessible(true);
            hasNavBar = (boolean) hasNavigationBar.invoke(windowManagerService);
        } catch (Exception ex) {
            hasNavBar = false;
            ex.printStackTrace();
        }
        return hasNavBar;
    }

    public static int applyAlpha(int color, float alphaValue) {
        // Keeps the RGB bits and replaces the alpha byte; alphaValue is expected in 0..1, so 0.5
        // gives round(127.5) = 128 and 0xFF112233 becomes 0x80112233.
        return (color & 0x00FFFFFF) | (Math.round(0xFF * alphaValue) << 24);
    }

    /**
     * prefix
     * "alipays://platformapi/startApp?appId=20000870&target="
     *
     * @param targetPage
     * @return alipays://platformapi/startApp?appId=20000870&target=targetPage
     */
    public static String buildBaseScheme(String targetPage) {
        // targetPage is inserted as given, so further query parameters can be appended after it,
        // as getShopCollectListScheme does.
        return String.format("alipays://platformapi/startApp?appId=%s&target=%s", appId, targetPage);
    }

    public static String buildIntlAppScheme(String cityId, String sourceId) {
        // Opens app 20000001 and passes this module's appId as actionType, together with the city
        // code and channel info.
        return String.format(
                "alipays://platformapi/startapp?appId=20000001&actionType=%s&cityCode=%s&chInfo=%s",
                appId, cityId, sourceId);
    }

    /**
     * Rounds the star value to the nearest half and scales it by starWidth / halfStarWidth; a
     * halfStarWidth of 0 or less returns 0 to avoid dividing by zero.
     */
    public static int calcStarProgress(float shopStar, int starWidth, int halfStarWidth) {
        if (halfStarWidth <= 0) {
            return 0;
        }

        // Example: 3.7 becomes (int)(7.9) = 7, then 3.5; with starWidth 20 and halfStarWidth 10
        // the result is 7.
        shopStar = (int) (shopStar * 2 + 0.5);
        shopStar /= 2;

        return (int) (shopStar * starWidth / halfStarWidth);
    }

    /**
     * Groups the items of sourceData by the value of fieldName into a TreeMap, so keys come out in
     * natural order; returns null for null input and an empty map when nothing qualifies.
     */
    @SuppressWarnings("unchecked")
    public static <T> Map<T, List<JSONObject>> collectByFieldName(JSONArray sourceData, String fieldName,
            CollectChecker<T> collectChecker) {
        if (sourceData == null) {
            return null;
        }

        final Map<T, List<JSONObject>> collected = new TreeMap<T, List<JSONObject>>();

        for (int index = 0; index < sourceData.size(); ++index) {
            final JSONObject dataItem = sourceData.getJSONObject(index);
            if (collectChecker != null && !collectChecker.checkToAdd(dataItem)) {
                continue;
            }

            try {
                // A null key, or one not comparable with the keys already stored, makes TreeMap
                // throw; the catch below logs it and that item is left out.
                final T convedKey =
                        collectChecker != null ? collectChecker.convertKey(dataItem.get(fieldName)) : (T) dataItem.get(fieldName);
                List<JSONObject> contentsTogether = collected.get(convedKey);
                if (contentsTogether == null) {
                    contentsTogether = new ArrayList<JSONObject>();
                    collected.put(convedKey, contentsTogether);
                }
                contentsTogether.add(dataItem);
            } catch (Exception ex) {
                LogCatLog.e("IntlUtils", "collectByFieldName parse exception: " + fieldName,
                        ex);
            }
        }// end of for

        return collected;
    }

    /**
     * Multiplies each RGB channel by factor while keeping alpha, so factors below 1 darken; for
     * example, red 200 at 0.5 gives 100, and factors above 1 are capped at 255.
     */
    public static int covertDarkenColor(int color, float factor) {
        int a = Color.alpha(color);
        int r = Math.round(Color.red(color) * factor);
        int g = Math.round(Color.green(color) * factor);
        int b = Math.round(Color.blue(color) * factor);
        
        return Color.argb(a,
                Math.min(r, 255),
                Math.min(g, 255),
                Math.min(b, 255));
    }

    /**
     * execute an extGuide
     *
     * @param extGuide
     */
    public static void executeUrl(String extGuide) {
        // Plain http and https links open as an H5 page in the top running app; every other value,
        // null included, goes to AlipayUtils.executeUrl.
        if (extGuide != null && (extGuide.startsWith("http://") || extGuide.startsWith("https://"))) {
            Bundle params = new Bundle();
            params.putString("url", extGuide);
            H5Bundle bundle = new H5Bundle();
            bundle.setParams(params);
            MicroApplicationContext context = AlipayApplication.getInstance().getMicroApplicationContext();
            H5Service h5Service = (H5Service) context.getExtServiceByInterface(H5Service.class.getName());
            h5Service.startPage(context.findTopRunningApp(), bundle);
        } else {
            AlipayUtils.executeUrl(extGuide);
        }
    }

    public static String getChInfo(Intent intent) {
        return getChInfo(intent != null ? intent.getExtras() : null);
    }

    /**
     * Returns the first non-empty value among chInfo, chinfo, sourceId and sourceid, in that
     * order; when all are empty the last lookup's result, possibly null or empty, is returned.
     */
    public static String getChInfo(Bundle extras) {
        String chinfo = null;
        if (extras != null) {
            chinfo = extras.getString("chInfo");
            if (TextUtils.isEmpty(chinfo)) {
                chinfo = extras.getString("chinfo");
                if (TextUtils.isEmpty(chinfo)) {
                    chinfo = extras.getString("sourceId");
                    if (TextUtils.isEmpty(chinfo)) {
                        chinfo = extras.getString("sourceid");
                    }
                }
            }
        }
        return chinfo;
    }

    public static String getMcc() {
        String mcc = null;

        try {
            TelephonyManager manager = (TelephonyManager) AlipayApplication.getInstance()
                    .getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            // The getNetworkOperator call is routed through AliAspectCenter: the manager and a
            // join point built from the static part go into a NetworkOperatorClosure, whose run
            // reads the operator code.
            JoinPoint point = Factory.makeJP(getNetworkOperatorStaticPart, null, manager);
            AliAspectCenter instance = AliAspectCenter.aspectOf();
            Object[] array = { manager, point };
            String networkOperator = (String) instance.doAspect(new NetworkOperatorClosure(array)
                    .linkClosureAndJoinPoint(16));
            // The operator code starts with the three-digit mobile country code followed by the
            // network code, so at least five characters are required before the first three are
            // taken.
            if (!TextUtils.isEmpty(networkOperator) && networkOperator.length() >= 5) {
                mcc = networkOperator.subSequence(0, 3).toString();
            }
            LogCatLog.e("IntlUtils", String.format("mcc = %s", mcc));
        } catch (Exception ex) {
            // Any failure is logged and null is returned, the same result as having no operator
            // code.
            LogCatLog.e("IntlUtils", "Cannot get mcc! error = " + ex.getMessage());
        }

        return mcc;
    }
    
    /**
     * Returns the height of the bar below the usable display, or 0 below API 17, where
     * getRealMetrics is unavailable.
     */
    public static int getNavigationBarHeight(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (Build.BRAND.toLowerCase().equals(ALIAS_VIVO) || Build.MANUFACTURER.toLowerCase().equals(ALIAS_VIVO)) { // vivo 手机，有可能没有虚拟按键
                // On vivo devices the bar may be absent or replaced by gestures; either case
                // returns 0 before any measuring.
                if (!hasNavigationBar() || Settings.Secure.getInt(context.getContentResolver(), "navigation_gesture_on", 0) != 0) {
                    return 0; // 没有虚拟按键或者已设置手势导航
                }
            }
            
            final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                final Display display =  windowManager.getDefaultDisplay();
                DisplayMetrics realDisplayMetrics = null;
                if (display != null) {
                    realDisplayMetrics = new DisplayMetrics();
                    display.getRealMetrics(realDisplayMetrics);

                    // The real height must be read before getMetrics overwrites the same
                    // DisplayMetrics object.
                    final int realHeight = realDisplayMetrics.heightPixels;
                    display.getMetrics(realDisplayMetrics);
                    final int displayHeight = realDisplayMetrics.heightPixels;

                    // Example: real height 2340 and usable height 2210 give 130; a usable height
                    // that is not smaller gives 0.
                    return realHeight > displayHeight ? realHeight - displayHeight : 0;
                }
            }
        }

        return 0;
    }

    /**
     * Describes the TelephonyManager.getNetworkOperator call site; getMcc needs it to build each
     * join point, and it is assigned once in the static block below.
     */
    private static final JoinPoint.StaticPart getNetworkOperatorStaticPart;

    static {
        Factory factory = new Factory("IntlUtils.java", IntlUtils.class);
        getNetworkOperatorStaticPart = factory.makeSJP("method-call", factory.makeMethodSig("1", "getNetworkOperator",
                "android.telephony.TelephonyManager", "", "", "", "java.lang.String"), 338);
    }

    public static void getNetworkImageBitmap(final String url, final Size imageSize,
            final Drawable defaultDrawable, final String bizId, final GetNetworkImageListener listener) {
        getNetworkImageBitmap(url, imageSize, defaultDrawable, false, false, bizId, listener);
    }

    /**
     * Loads without an ImageView, so the result arrives only through the displayer below; empty
     * URLs and a missing service report nulls at once, on the calling thread.
     */
    public static void getNetworkImageBitmap(final String url, final Size imageSize,
            final Drawable defaultDrawable, final boolean detectedGif, final boolean originalSize, final String bizId,
            final GetNetworkImageListener listener) {
        if (TextUtils.isEmpty(url)) {
            listener.onFinished(null, null);
            return;
        }
        final MultimediaImageService service =
                (MultimediaImageService) AlipayUtils.getExtServiceByInterface(MultimediaImageService.class);
        if (service == null) {
            listener.onFinished(null, null);
            return;
        }

        final APImageLoadRequest request = new APImageLoadRequest();
        request.imageView = null;
        request.path = url;
        request.detectedGif = detectedGif;
        request.defaultDrawable = defaultDrawable;
        // Original size asks for unbounded width and height and ignores imageSize; with neither
        // set, the request keeps its default size.
        if (originalSize) {
            request.loadType = 3;
            request.width = Integer.MAX_VALUE;
            request.height = Integer.MAX_VALUE;
        } else if (imageSize != null) {
            request.width = imageSize.getWidth();
            request.height = imageSize.getHeight();
        }

        request.displayer = new APDisplayer() {
            @Override
            public final void display(View targetView, Drawable drawable, String source) {
                // A Bitmap is passed only when the drawable wraps one; any other drawable arrives
                // with a null bitmap.
                if (drawable instanceof BitmapDrawable) {
                    final BitmapDrawable bmpDrawable = (BitmapDrawable) drawable;
                    listener.onFinished(drawable, bmpDrawable.getBitmap());
                } else {
                    listener.onFinished(drawable, null);
                }
            }
        };
        request.callback = new APImageDownLoadCallback() {

            @Override
            public final void onError(APImageDownloadRsp rsp, Exception exception) {
                // Failures are reported on the main thread through a Handler, so listeners can
                // touch views.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFinished(null, null);
                    }
                });
            }

            @Override
            public final void onProcess(String pathName, int percent) {}

            @Override
            public final void onSucc(APImageDownloadRsp rsp) {

            }
        };

        service.loadImage(request, bizId);
    }

    public static void getNetworkImageBitmap(final String url, final Size imageSize, final GetNetworkImageListener listener) {
        // Uses the common business id and no default drawable.
        getNetworkImageBitmap(url, imageSize, null, "O2OIntl_common", listener);
    }

    public static void getNetworkImageBitmap(final String url, final GetNetworkImageListener listener) {
        getNetworkImageBitmap(url, "O2OIntl_common", listener);
    }

    public static void getNetworkImageBitmap(final String url, final String bizId, final GetNetworkImageListener listener) {
        // No size limit, no default drawable, no GIF detection and no original-size load.
        getNetworkImageBitmap(url, null, null, bizId, listener);
    }

    /**
     * body of the getNetworkOperator call, woven through {@link NetworkOperatorClosure}
     */
    static final String getNetworkOperator_aroundBody0(TelephonyManager telephonyManager, JoinPoint point) {
        String networkOperator = telephonyManager.getNetworkOperator();
        return networkOperator;
    }

    public static APSharedPreferences getSharedPreferences() {
        // The preferences name combines the bundle name with the current user id, so each
        // signed-in user gets separate stored values.
        return SharedPreferencesManager.getInstance(AlipayApplication.getInstance().getApplicationContext(), bundleName+"" +GlobalConfigHelper.getCurUserId());
    }

    public static String getShopCollectListScheme() {
        final String title = LauncherApplicationAgent.getInstance().getApplicationContext()
                .getString(R.string.title_shop_collect);
        // The title string is appended after the other parameters exactly as the resource holds
        // it.
        String scheme = IntlUtils.buildBaseScheme("commonDynamicPage");
        scheme += "&pageType=b2308&rpcCacheKey=b2308&pageTitle=" + title;
        return scheme;
    }

    public static int getStatusBarHeight() {
        final Resources res = LauncherApplicationAgent.getInstance().getApplicationContext().getResources();
        int height = 0;
        try {
            // Looks up the platform's status bar dimension by name; a missing resource or any
            // error leaves 0.
            final int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                height = res.getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            LogCatLog.e("IntlUtils", e);
        }
        return height;
    }

    /**
     * return the short display name of the local device's timeZone
     */
    public static String getTimeZone() {
        // Passing false always gives the standard-time name, even while daylight saving time is in
        // effect.
        return TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
    }

    public static int getWindowStatusBarColor(Activity mActivity) {
        try {
            // Below Lollipop, or if reading fails, white is returned.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                return mActivity.getWindow().getStatusBarColor();
            }
        } catch (Exception e) {
            LogCatLog.e("IntlUtils", e);
        }
        return Color.WHITE;
    }

    /**
     * checkNetwork
     */
    public static boolean isNetworkAvailable(final Context context) {

        final ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
        // Requires both available and connected; no active network returns false.
        return networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected();
    }

    /**
     * Rounds to the nearest half star in 0..5, with x.25 and x.75 rounding up; for example, 3.3
     * gives 3.5, negative values give 0 and 4.75 or more gives 5.
     */
    public static float normalizeStar(float reviewStar) {
        final float normalized;
        if (reviewStar < 0.25) {
            normalized = 0;
        } else if (reviewStar < 0.75) {
            normalized = 0.5f;
        } else if (reviewStar < 1.25) {
            normalized = 1;
        } else if (reviewStar < 1.75) {
            normalized = 1.5f;
        } else if (reviewStar < 2.25) {
            normalized = 2;
        } else if (reviewStar < 2.75) {
            normalized = 2.5f;
        } else if (reviewStar < 3.25) {
            normalized = 3;
        } else if (reviewStar < 3.75) {
            normalized = 3.5f;
        } else if (reviewStar < 4.25) {
            normalized = 4;
        } else if (reviewStar < 4.75) {
            normalized = 4.5f;
        } else {
            normalized = 5;
        }

        return normalized;
    }

    /**
     * Returns null for null, empty or unparseable text, so callers must check before unboxing.
     */
    public static Double parserDouble(String text) {
        Double result = null;

        try {
            if (!TextUtils.isEmpty(text)) {
                result = Double.parseDouble(text);
            }
        } catch (Exception e) {
            LogCatLog.e("IntlUtils", "");
        }

        return result;
    }


    public static int px2dp(float pxValue) {
        final float scale = AlipayApplication.getInstance().getApplicationContext().getResources().getDisplayMetrics().density;

        // Adding 0.5 before the cast rounds to the nearest dp: 31 px at density 3 gives 10, while
        // 32 px gives 11.
        return (int) (pxValue / scale + 0.5f);
    }

    public static void setVisible(View view, boolean visible) {
        if (view != null) {
            // Hidden views use GONE, so they also give up their layout space.
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public static void setWindowStatusBarColor(Activity activity, int colorId) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // colorId goes straight to setStatusBarColor, so it must be an ARGB color value,
                // not a resource id; the flag set above is needed for the color to be drawn.
                window.setStatusBarColor(colorId);
            }
        } catch (Exception e) {
            LogCatLog.e("IntlUtils", e);
        }
    }

    public static String trim(String trimming) {
        // Null stays null instead of throwing.
        return trimming != null ? trimming.trim() : null;
    }

}
