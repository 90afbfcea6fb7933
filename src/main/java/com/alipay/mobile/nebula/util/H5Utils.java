package com.alipay.mobile.nebula.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.util.TypedValue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.permission.H5PermissionCallback;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.provider.H5ProviderManager;
import com.alipay.mobile.nebulacore.env.H5Environment;
import com.alipay.mobile.nebulacore.manager.H5ProviderManagerImpl;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** The container's helpers: parameters of JSON and Bundle, threads, context, providers, URLs. */
public class H5Utils {

    private static final String TAG = "H5Utils";

    public static final String NETWORK_TYPE_WIFI = "wifi";
    public static final String NETWORK_TYPE_NOTREACHABLE = "fail";
    public static final String NETWORK_TYPE_UNKNOWN = "unknown";

    /** The log level of the server's logical data centre for this user, set on login. */
    public static String ldcLevel;

    private static final int MAX_LOG_LENGTH = 2048;
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    private static final Map<String, ThreadPoolExecutor> EXECUTORS = new HashMap<>();
    private static ScheduledThreadPoolExecutor scheduledExecutor;
    private static String processName;

    // ---- parameters --------------------------------------------------------------------------

    public static String getString(JSONObject json, String key) {
        return getString(json, key, "");
    }

    public static String getString(JSONObject json, String key, String defaultValue) {
        if (json == null || key == null || !json.containsKey(key)) {
            return defaultValue;
        }
        Object value = json.get(key);
        if (value == null) {
            return defaultValue;
        }
        return value instanceof String ? (String) value : value.toString();
    }

    public static String getString(Bundle bundle, String key) {
        return getString(bundle, key, "");
    }

    public static String getString(Bundle bundle, String key, String defaultValue) {
        if (bundle == null || key == null || !bundle.containsKey(key)) {
            return defaultValue;
        }
        Object value = bundle.get(key);
        if (value == null) {
            return defaultValue;
        }
        return value instanceof String ? (String) value : value.toString();
    }

    public static boolean getBoolean(JSONObject json, String key, boolean defaultValue) {
        if (json == null || key == null || !json.containsKey(key)) {
            return defaultValue;
        }
        Object value = json.get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            if ("true".equalsIgnoreCase((String) value)) {
                return true;
            }
            if ("false".equalsIgnoreCase((String) value)) {
                return false;
            }
        }
        return defaultValue;
    }

    public static boolean getBoolean(Bundle bundle, String key, boolean defaultValue) {
        if (bundle == null || key == null || !bundle.containsKey(key)) {
            return defaultValue;
        }
        Object value = bundle.get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            if ("true".equalsIgnoreCase((String) value)) {
                return true;
            }
            if ("false".equalsIgnoreCase((String) value)) {
                return false;
            }
        }
        return defaultValue;
    }

    public static int getInt(JSONObject json, String key) {
        return getInt(json, key, 0);
    }

    public static int getInt(JSONObject json, String key, int defaultValue) {
        if (json == null || key == null || !json.containsKey(key)) {
            return defaultValue;
        }
        Object value = json.get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public static int getInt(Bundle bundle, String key) {
        return getInt(bundle, key, 0);
    }

    public static int getInt(Bundle bundle, String key, int defaultValue) {
        if (bundle == null || key == null || !bundle.containsKey(key)) {
            return defaultValue;
        }
        Object value = bundle.get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public static long getLong(JSONObject json, String key) {
        return getLong(json, key, 0);
    }

    public static long getLong(JSONObject json, String key, long defaultValue) {
        if (json == null || key == null || !json.containsKey(key)) {
            return defaultValue;
        }
        Object value = json.get(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            try {
                return Long.parseLong(((String) value).trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public static float getFloat(JSONObject json, String key, float defaultValue) {
        if (json == null || key == null || !json.containsKey(key)) {
            return defaultValue;
        }
        Object value = json.get(key);
        if (value instanceof Number) {
            return ((Number) value).floatValue();
        }
        if (value instanceof String) {
            try {
                return Float.parseFloat(((String) value).trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public static double getDouble(JSONObject json, String key, double defaultValue) {
        if (json == null || key == null || !json.containsKey(key)) {
            return defaultValue;
        }
        Object value = json.get(key);
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof String) {
            try {
                return Double.parseDouble(((String) value).trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    /** The value under key, or defaultValue when it is missing or of another type. */
    @SuppressWarnings("unchecked")
    public static <T> T getValue(JSONObject json, String key, T defaultValue) {
        if (json == null || key == null || !json.containsKey(key)) {
            return defaultValue;
        }
        Object value = json.get(key);
        if (value == null || (defaultValue != null && !defaultValue.getClass().isInstance(value))) {
            return defaultValue;
        }
        return (T) value;
    }

    public static JSONArray getJSONArray(JSONObject json, String key, JSONArray defaultValue) {
        if (json == null || key == null || !json.containsKey(key)) {
            return defaultValue;
        }
        Object value = json.get(key);
        if (value instanceof JSONArray) {
            return (JSONArray) value;
        }
        if (value instanceof String) {
            JSONArray array = parseArray((String) value);
            return array == null ? defaultValue : array;
        }
        return defaultValue;
    }

    public static JSONObject getJSONObject(JSONObject json, String key, JSONObject defaultValue) {
        if (json == null || key == null || !json.containsKey(key)) {
            return defaultValue;
        }
        Object value = json.get(key);
        if (value instanceof JSONObject) {
            return (JSONObject) value;
        }
        if (value instanceof String) {
            JSONObject object = parseObject((String) value);
            return object == null ? defaultValue : object;
        }
        return defaultValue;
    }

    /** The text as a JSON object, or null when it is empty or no JSON object. */
    public static JSONObject parseObject(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return JSON.parseObject(text);
        } catch (Throwable t) {
            H5Log.e(TAG, "parseObject exception", t);
            return null;
        }
    }

    /** The text as a JSON array, or null when it is empty or no JSON array. */
    public static JSONArray parseArray(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return JSON.parseArray(text);
        } catch (Throwable t) {
            H5Log.e(TAG, "parseArray exception", t);
            return null;
        }
    }

    public static int parseInt(String text) {
        try {
            return TextUtils.isEmpty(text) ? 0 : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static long parseLong(String text) {
        try {
            return TextUtils.isEmpty(text) ? 0 : Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static float parseFloat(String text) {
        try {
            return TextUtils.isEmpty(text) ? 0 : Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String toJSONString(Object object) {
        try {
            return JSON.toJSONString(object);
        } catch (Throwable t) {
            H5Log.e(TAG, "toJSONString exception", t);
            return null;
        }
    }

    /** A bundle's values as a JSON object. */
    public static JSONObject toJSONObject(Bundle bundle) {
        JSONObject json = new JSONObject();
        if (bundle == null) {
            return json;
        }
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof Bundle) {
                json.put(key, toJSONObject((Bundle) value));
            } else {
                json.put(key, value);
            }
        }
        return json;
    }

    public static Bundle toBundle(JSONObject json) {
        return toBundle(new Bundle(), json);
    }

    /** Puts the values of json into bundle (a new one when null) and returns it. */
    public static Bundle toBundle(Bundle bundle, JSONObject json) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        if (json == null) {
            return bundle;
        }
        for (Map.Entry<String, Object> entry : json.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value instanceof String) {
                bundle.putString(key, (String) value);
            } else if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                bundle.putLong(key, (Long) value);
            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else if (value instanceof Double) {
                bundle.putDouble(key, (Double) value);
            } else if (value instanceof Float) {
                bundle.putFloat(key, (Float) value);
            } else if (value instanceof JSONObject) {
                bundle.putString(key, ((JSONObject) value).toJSONString());
            } else if (value instanceof JSONArray) {
                bundle.putString(key, ((JSONArray) value).toJSONString());
            } else if (value != null) {
                bundle.putString(key, value.toString());
            }
        }
        return bundle;
    }

    public static String getClassName(Object object) {
        return object == null ? "null" : object.getClass().getName();
    }

    /** The text cut to the length a log line takes. */
    public static String getMaxLogStr(String text) {
        if (text == null || text.length() <= MAX_LOG_LENGTH) {
            return text;
        }
        return text.substring(0, MAX_LOG_LENGTH);
    }

    // ---- threads -----------------------------------------------------------------------------

    public static boolean isMain() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void runOnMain(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (isMain()) {
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }

    public static void runOnMain(Runnable runnable, long delayMillis) {
        if (runnable != null) {
            MAIN_HANDLER.postDelayed(runnable, delayMillis);
        }
    }

    /** Runs the task at once when off the main thread, else on the executor of the given type. */
    public static void runNotOnMain(String type, Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (!isMain()) {
            runnable.run();
        } else {
            getExecutor(type).execute(runnable);
        }
    }

    /** The executor of a type of work: "URGENT_DISPLAY", "URGENT", "NORMAL", "IO", "RPC". */
    public static synchronized ThreadPoolExecutor getExecutor(String type) {
        String key = TextUtils.isEmpty(type) ? "NORMAL" : type;
        ThreadPoolExecutor executor = EXECUTORS.get(key);
        if (executor == null) {
            final String name = "H5-" + key;
            final AtomicInteger count = new AtomicInteger();
            executor = new ThreadPoolExecutor(4, 4, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                    new ThreadFactory() {
                        @Override
                        public Thread newThread(Runnable r) {
                            Thread thread = new Thread(r, name + "-" + count.incrementAndGet());
                            thread.setDaemon(true);
                            return thread;
                        }
                    });
            executor.allowCoreThreadTimeOut(true);
            EXECUTORS.put(key, executor);
        }
        return executor;
    }

    public static synchronized ScheduledThreadPoolExecutor getScheduledExecutor() {
        if (scheduledExecutor == null) {
            scheduledExecutor = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "H5-SCHEDULED");
                    thread.setDaemon(true);
                    return thread;
                }
            });
        }
        return scheduledExecutor;
    }

    // ---- environment -------------------------------------------------------------------------

    /** The application's context: the container's, else the framework's. */
    public static Context getContext() {
        Context context = H5Environment.getContext();
        if (context == null && LauncherApplicationAgent.getInstance() != null) {
            context = LauncherApplicationAgent.getInstance().getApplicationContext();
            H5Environment.setContext(context);
        }
        return context;
    }

    /** The framework's context of apps and services, or null before the framework started. */
    public static MicroApplicationContext getMicroApplicationContext() {
        LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
        return agent == null ? null : agent.getMicroApplicationContext();
    }

    /** The service registered with the framework under that interface name, or null. */
    public static <T> T findServiceByInterface(String name) {
        MicroApplicationContext context = getMicroApplicationContext();
        return context == null ? null : context.<T>findServiceByInterface(name);
    }

    public static <T> T getExtServiceByInterface(String name) {
        MicroApplicationContext context = getMicroApplicationContext();
        return context == null ? null : context.<T>getExtServiceByInterface(name);
    }

    /** Starts an activity outside the container from the top activity, else from the application. */
    public static void startExtActivity(Intent intent) {
        MicroApplicationContext context = getMicroApplicationContext();
        if (context != null && context.findTopRunningApp() != null) {
            context.startExtActivity(context.findTopRunningApp(), intent);
            return;
        }
        H5Environment.startActivity(null, intent);
    }

    /** True for the activities that show the container's pages. */
    public static boolean isNebulaActivity(Activity activity) {
        return activity != null && activity.getClass().getName().startsWith("com.alipay.mobile.nebula");
    }

    /** The web engine is Android's own WebView, never the UC kernel. */
    public static boolean isUCM57() {
        return false;
    }

    public static String getUcVersion() {
        return null;
    }

    public static int getScreenHeight(Context context) {
        Context use = context != null ? context : getContext();
        return use == null ? 0 : use.getResources().getDisplayMetrics().heightPixels;
    }

    /** Logs a key step of a tiny app's start, for the process's trace of the app. */
    public static void handleTinyAppKeyEvent(String process, String event) {
        H5Log.d(TAG, "tinyAppKeyEvent " + process + " " + event);
    }

    public static H5ProviderManager getH5ProviderManager() {
        return H5ProviderManagerImpl.getInstance();
    }

    /** The provider registered under the name (an interface's class name), or null. */
    @SuppressWarnings("unchecked")
    public static <T> T getProvider(String name) {
        return (T) H5ProviderManagerImpl.getInstance().getProvider(name);
    }

    public static boolean isDebuggable(Context context) {
        if (context == null) {
            return false;
        }
        try {
            return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Throwable t) {
            return false;
        }
    }

    public static boolean isDebug() {
        return isDebuggable(getContext());
    }

    /** The container's configuration switch of that name, read through the config provider. */
    public static boolean getConfigBoolean(Context context, String key) {
        H5ConfigProvider provider = (H5ConfigProvider) getProvider(H5ConfigProvider.class.getName());
        if (provider == null) {
            return false;
        }
        String value = provider.getConfigWithProcessCache(key);
        return "yes".equalsIgnoreCase(value) || "true".equalsIgnoreCase(value);
    }

    /**
     * Whether pay and scan pages get the scan source added to their start: yes unless the config
     * "h5_enableAddUseScan" says "no".
     */
    public static boolean enableAddUseScan() {
        H5ConfigProvider provider = (H5ConfigProvider) getProvider(H5ConfigProvider.class.getName());
        return provider == null || !"no".equalsIgnoreCase(provider.getConfigWithProcessCache("h5_enableAddUseScan"));
    }

    /** Opens the url in the container's own screen. */
    public static void openUrl(String url) {
        H5Service h5Service = findServiceByInterface(H5Service.class.getName());
        if (h5Service == null || TextUtils.isEmpty(url)) {
            return;
        }
        H5Bundle bundle = new H5Bundle();
        bundle.getParams().putString("url", url);
        h5Service.startPage(null, bundle);
    }

    public static String getVersion() {
        Context context = getContext();
        if (context == null) {
            return "";
        }
        PackageInfo info = getPackageInfo(context, context.getPackageName());
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static PackageInfo getPackageInfo(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        } catch (Throwable t) {
            H5Log.e(TAG, t);
            return null;
        }
    }

    public static int getUid(Context context) {
        if (context == null) {
            return Process.myUid();
        }
        return context.getApplicationInfo().uid;
    }

    public static synchronized String getProcessName() {
        if (processName != null) {
            return processName;
        }
        Context context = getContext();
        if (context != null) {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (manager != null && manager.getRunningAppProcesses() != null) {
                int pid = Process.myPid();
                for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                    if (info.pid == pid) {
                        processName = info.processName;
                        return processName;
                    }
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                processName = android.app.Application.getProcessName();
                return processName;
            }
        }
        return "";
    }

    public static boolean isMainProcess() {
        Context context = getContext();
        if (context == null) {
            return true;
        }
        String name = getProcessName();
        return TextUtils.isEmpty(name) || TextUtils.equals(name, context.getPackageName());
    }

    /** Tiny apps run in processes of their own, named after the main process with ":lite". */
    public static boolean isInTinyProcess() {
        String name = getProcessName();
        return name != null && name.contains(":lite");
    }

    /** The container runs inside the wallet client (not as an SDK of another app). */
    public static boolean isInWallet() {
        return true;
    }

    public static String getNetworkType(Context context) {
        if (context == null) {
            return NETWORK_TYPE_UNKNOWN;
        }
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return NETWORK_TYPE_NOTREACHABLE;
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return NETWORK_TYPE_WIFI;
            }
            switch (info.getSubtype()) {
                case 1: case 2: case 4: case 7: case 11:
                    return "2g";
                case 13: case 18:
                    return "4g";
                case 20:
                    return "5g";
                default:
                    return "3g";
            }
        } catch (Throwable t) {
            H5Log.e(TAG, t);
            return NETWORK_TYPE_UNKNOWN;
        }
    }

    public static boolean isInWifi() {
        return NETWORK_TYPE_WIFI.equals(getNetworkType(getContext()));
    }

    public static int dip2px(Context context, float dip) {
        if (context == null) {
            return (int) dip;
        }
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics()) + 0.5f);
    }

    /** Asks the user for the permissions that are not granted yet; the callback gets the outcome. */
    public static void requestPermissions(Activity activity, String[] permissions, H5PermissionCallback callback) {
        if (permissions == null || permissions.length == 0) {
            if (callback != null) {
                callback.onRequestPermissionsResult(true);
            }
            return;
        }
        Context context = activity != null ? activity : getContext();
        boolean granted = true;
        for (String permission : permissions) {
            if (context == null || context.checkPermission(permission, Process.myPid(), Process.myUid())
                    != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        if (granted || activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (callback != null) {
                callback.onRequestPermissionsResult(granted);
            }
            return;
        }
        com.alipay.mobile.nebula.permission.H5PermissionRequester.request(activity, permissions, callback);
    }

    // ---- urls --------------------------------------------------------------------------------

    private static String extension(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        String clean = path;
        int cut = clean.indexOf('?');
        if (cut >= 0) {
            clean = clean.substring(0, cut);
        }
        cut = clean.indexOf('#');
        if (cut >= 0) {
            clean = clean.substring(0, cut);
        }
        int dot = clean.lastIndexOf('.');
        return dot < 0 ? "" : clean.substring(dot + 1).toLowerCase();
    }

    public static boolean isImage(String path) {
        String ext = extension(path);
        return "png".equals(ext) || "jpg".equals(ext) || "jpeg".equals(ext) || "gif".equals(ext)
                || "webp".equals(ext) || "bmp".equals(ext) || "ico".equals(ext) || "svg".equals(ext);
    }

    public static boolean isJavascript(String path) {
        return "js".equals(extension(path));
    }

    public static boolean isCss(String path) {
        return "css".equals(extension(path));
    }

    /** The url without query and fragment. */
    public static String getCleanUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        int cut = url.indexOf('?');
        int hash = url.indexOf('#');
        if (cut < 0 || (hash >= 0 && hash < cut)) {
            cut = hash;
        }
        return cut < 0 ? url : url.substring(0, cut);
    }

    /**
     * Whether an app on the device takes the url (an intent: url, or any other scheme): true when
     * some activity resolves it.
     */
    public static boolean resolveExtApp(String url) {
        Context context = getContext();
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            Intent intent = url.startsWith("intent:") ? Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
        } catch (Exception e) {
            H5Log.e(TAG, "resolveExtApp exception", e);
            return false;
        }
    }

    /**
     * The scheme that opens the url in the app (appId; the H5 app 20000067 when empty) from
     * outside: "alipays://platformapi/startapp?appId=..&url=..", with "&enableTabBar=NO" when the
     * page shows a tab bar and the url is none of its tabs. A url of that scheme stays as it is.
     */
    public static String getShareLoadingScheme(String url, String appId, H5Page h5Page) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (url.startsWith("alipays")) {
            return url;
        }
        String appIdTmp = TextUtils.isEmpty(appId) ? "20000067" : appId;
        StringBuilder builder = new StringBuilder("alipays://platformapi/startapp?appId=");
        builder.append(appIdTmp).append("&url=").append(H5UrlHelper.encode(url));
        if (h5Page != null) {
            Bundle startParams = h5Page.getParams();
            if ("YES".equals(getString(startParams, "enableTabBar")) && !url.contains("enableTabBar")
                    && H5TabbarUtils.ifUrlMatch(appIdTmp, url, startParams) == -1) {
                builder.append("&enableTabBar=NO");
            }
        }
        return builder.toString();
    }

    /**
     * Whether the H5 app may run as a tiny app (show the tiny app's shell and links): app ids in
     * the JSON array of the config "h5_canTransferH5ToTiny".
     */
    public static boolean canTransferH5ToTiny(String appId) {
        if (TextUtils.isEmpty(appId)) {
            return false;
        }
        H5ConfigProvider configProvider = getProvider(H5ConfigProvider.class.getName());
        JSONArray appIds = configProvider == null ? null : parseArray(configProvider.getConfig("h5_canTransferH5ToTiny"));
        return appIds != null && appIds.contains(appId);
    }

    /**
     * Whether an H5 app opens with the tiny app's animations: the app may run as a tiny app
     * (canTransferH5ToTiny); the scene parameters give nothing more in the tree.
     */
    public static boolean canTransferH5ToTinyWithAnimation(String appId, Bundle sceneParams) {
        return canTransferH5ToTiny(appId);
    }

    /**
     * Sets the logical data centre level of the user who logged in: the last two digits of the
     * user id (the users' split over the data centres); null without a user id.
     */
    public static void setLdcLevel(String userId) {
        if (TextUtils.isEmpty(userId) || userId.length() < 2) {
            ldcLevel = null;
            return;
        }
        ldcLevel = userId.substring(userId.length() - 2);
    }

    /**
     * Whether url is the document the scan app opened the top page with: a page the scan (app
     * 10000007) starts carries the scanned url as its start parameter "useScan".
     */
    public static boolean isFirstMainDocFromScan(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        com.alipay.mobile.h5container.service.H5Service h5Service = H5ServiceUtils.getH5Service();
        com.alipay.mobile.h5container.api.H5Page page = h5Service == null ? null : h5Service.getTopH5Page();
        if (page == null) {
            return false;
        }
        Bundle params = page.getParams();
        return "10000007".equalsIgnoreCase(getString(params, "schemeInnerSource"))
                && url.equals(getString(params, "useScan"));
    }

    /** url resolved against baseUrl (a relative path of the page's own folder, say). */
    public static String getAbsoluteUrlV2(String url, String baseUrl, Bundle startParams) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        if (!TextUtils.isEmpty(uri.getScheme()) || TextUtils.isEmpty(baseUrl)) {
            return url;
        }
        try {
            return new java.net.URI(baseUrl).resolve(url).toString();
        } catch (Exception e) {
            H5Log.e(TAG, "getAbsoluteUrlV2 exception", e);
            return url;
        }
    }

    public static String getAbsoluteUrl(String curUrl, String url, Bundle startParams) {
        return getAbsoluteUrlV2(url, curUrl, startParams);
    }

    public static Set<String> keySet(JSONObject json) {
        return json == null ? java.util.Collections.<String>emptySet() : json.keySet();
    }

    /** The page's start parameter "appId". */
    public static String getAppId(H5Page page) {
        return page == null ? null : getString(page.getParams(), "appId");
    }
}
