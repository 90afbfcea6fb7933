/*
 * Static helpers for the questionnaire feature. They find the top activity and H5 page, tell
 * whether the home-show bar is on screen, measure the navigation bar and read the network state.
 * They also log behaviour events, run work in the background, choose an RSA public key, add query
 * and device parameters to survey URLs, and register the questionnaire JS API plugins. The only
 * shared state is the worker Handler, which runTask creates lazily.
 */
package com.alipay.mobile.rapidsurvey;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.alipay.mobile.common.helper.ReadSettingServerUrl;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.transport.utils.NetworkUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.config.H5PluginConfig;
import com.alipay.mobile.rapidsurvey.question.Questionnaire;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class SurveyUtil {
    /**
     * Created on the first runTask call and reused after that. It is bound to one background
     * looper thread.
     */
    private static Handler workerHandler;

    /**
     * Returns null when the context holds no reference or the activity has already been collected.
     */
    public static Activity getTopActivity() {
        WeakReference<Activity> topActivityWeakRef = LauncherApplicationAgent.getInstance().getMicroApplicationContext().getTopActivity();
        Activity topActivity = topActivityWeakRef == null ? null : topActivityWeakRef.get();
        return topActivity;
    }

    /**
     * Returns an empty string when no H5 page is on top, so callers can test it with
     * TextUtils.isEmpty.
     */
    public static String getTopUrl() {
        H5Service h5Service = (H5Service) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(H5Service.class.getName());
        H5Page h5Page = h5Service.getTopH5Page();
        String topUrl = "";
        if (null != h5Page) {
            topUrl = h5Page.getUrl();
            LoggerFactory.getTraceLogger().info("[Questionnaire]SurveyUtil", "当前的topUrl:" + topUrl);
        }
        return topUrl;
    }

    public static String getNetworkType() {
        String ret = "";
        // Code mapping: 3 is WIFI, 4 is 4G, 2 is 3G and 1 is 2G; any other code gives an empty
        // string.
        int netType = NetworkUtils.getNetworkType(LauncherApplicationAgent.getInstance().getApplicationContext());
        switch (netType) {
            case 3:
                ret = "WIFI";
                break;
            case 4:
                ret = "4G";
                break;
            case 2:
                ret = "3G";
                break;
            case 1:
                ret = "2G";
                break;
            default:
                break;
        }
        return ret;
    }

    public static boolean isNetworkConnected() {
        Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network gives null, and both null and a not-yet-connected network give false.
        NetworkInfo netInfo = mConnectivityManager.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isH5Activity(Activity activity) {
        String className = activity.getClass().getName();
        // If the name has no '.', lastIndexOf returns -1 and the whole name is kept; for example,
        // a.b.H5Activity$1 becomes H5Activity$1, which matches the inner-class prefix check.
        String activityName = className.substring(className.lastIndexOf('.') + 1);
        // Matching is by class name without its package, so the package of the activity is not checked.
        return "H5Activity".equals(activityName) || "NebulaActivity".equals(activityName) || activityName.startsWith("H5Activity$") || activityName.startsWith("NebulaActivity$");
    }

    /**
     * Uses one of two checks. For an H5 activity, the top page URL must equal the configured
     * home-show URL. For a native activity, all four bar views from the openplatform common bundle
     * must be found in the activity's view tree.
     */
    public static boolean isApp2HomeShow(Activity activity) {
        boolean flag = false;
        if (isH5Activity(activity)) {
            String topUrl = getTopUrl();
            if (!TextUtils.isEmpty(topUrl) && topUrl.equals(RapidSurveyHelper.getApp2HomeShowUrl())) {
                flag = true;
            }
        } else {
            // The view ids belong to another bundle, so they are resolved against that bundle's
            // resources; if the resources are not available, the result stays false.
            Resources resources = AlipayApplication.getInstance().getBundleContext().getResourcesByBundle("android-phone-wallet-openplatformcommon");
            if (resources != null) {
                String pkg = "com.alipay.mobile.openplatform.common";
                View iconTipView = activity.findViewById(resources.getIdentifier("tips_tv", "id", pkg));
                View addBtn = activity.findViewById(resources.getIdentifier("add_button", "id", pkg));
                View iconView = activity.findViewById(resources.getIdentifier("app_iv", "id", pkg));
                View closeView = activity.findViewById(resources.getIdentifier("cancel_im", "id", pkg));
                if (iconTipView != null && addBtn != null && iconView != null && closeView != null) {
                    flag = true;
                }
            }
        }
        if (flag) {
            LoggerFactory.getTraceLogger().info("[Questionnaire]SurveyUtil", "当前activity显示了小蓝条:" + activity);
        }
        return flag;
    }

    /**
     * Returns 0 unless a bar is detected and the system declares the config_showNavigationBar
     * resource. Only that resource's id is checked, not its boolean value.
     */
    public static int getNavigationHeight(Activity activity) {
        int offsetHeight = 0;

        if (isNavigationBarShow(activity)) {
            int navigationResourceId = activity.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
            if (navigationResourceId != 0) {
                //get navigation bar height
                int resourceId = activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
                offsetHeight = activity.getResources().getDimensionPixelSize(resourceId);
                LoggerFactory.getTraceLogger().info("[Questionnaire]SurveyUtil", "导航栏高度：" + offsetHeight);
            }
        }

        return offsetHeight;
    }

    public static void logBehavor(String caseId, String seedId, String param1) {
        // Leaves param2 and param3 unset (null).
        logBehavor(caseId, seedId, param1, null, null);
    }

    /**
     * Every event is logged under the same behaviour group at logger level 1, and only the case,
     * seed and params vary.
     */
    public static void logBehavor(String caseId, String seedId, String param1, String param2, String param3) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("AccountSecurity");
        behavor.setLoggerLevel(1);
        behavor.setUserCaseID(caseId);
        behavor.setSeedID(seedId);
        behavor.setParam1(param1);
        behavor.setParam2(param2);
        behavor.setParam3(param3);
        LoggerFactory.getBehavorLogger().event("event", behavor);
    }

    /**
     * On API 17 and later, the full display height is compared with the height available to the
     * app; for example, a real height of 1920 against 1794 means something, taken here as the
     * navigation bar, uses the other 126 pixels. Before API 17, an on-screen bar is assumed when
     * the device has neither a permanent menu key nor a hardware back key.
     */
    public static boolean isNavigationBarShow(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {//虚拟导航键
            Display display = activity.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            Point realSize = new Point();
            display.getSize(size);
            display.getRealSize(realSize);
            return realSize.y != size.y;
        } else {
            boolean menu = ViewConfiguration.get(activity).hasPermanentMenuKey();
            boolean back = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            return !(menu || back);
        }
    }

    /**
     * Runs on the executor for the given schedule type. If the scheduler service cannot be found,
     * each call starts its own new thread instead.
     */
    public static void executeTask(TaskScheduleService.ScheduleType scheduleType, Runnable runnable) {
        TaskScheduleService taskScheduleService = (TaskScheduleService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
        if (taskScheduleService != null) {
            taskScheduleService.acquireExecutor(scheduleType).execute(runnable);
        } else {
            LoggerFactory.getTraceLogger().warn("[Questionnaire]SurveyUtil", "taskScheduleService = null and new SecurityUtil_Thread");
            Thread thread = new Thread(runnable, "SurveyUtil_Thread");
            thread.start();
        }
    }

    /**
     * Release builds always return the online key. Debuggable builds return it only when the
     * configured gateway is empty or begins with one of the two listed gateway addresses; any
     * other gateway gets the dev key.
     */
    public static String getRsaKey(){
        String RSA_KEY = RSA_KEY_DEV;
        if (AppInfo.getInstance().isDebuggable()) {
            String gw_url = ReadSettingServerUrl.getInstance().getGWFURL(LauncherApplicationAgent.getInstance().getApplicationContext());
            if (TextUtils.isEmpty(gw_url) || gw_url.startsWith("https://mobilegw.alipay.com/mgw.htm") || gw_url.startsWith("https://mobilegwpre.alipay.com/mgw.htm")) {
                RSA_KEY = RSA_KEY_ONLINE;
            }
        }else{
            RSA_KEY = RSA_KEY_ONLINE;

        }
        return RSA_KEY;
    }

    public static final String RSA_KEY_ONLINE = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDZ6i9VNEGEaZaYE7XffA9XRj15cp/ZKhHYY43EEva8LIhCWi29EREaF4JjZVMwFpUAfrL+9gpA7NMQmaMRHbrz1KHe2Ho4HpUhEac8M9zUbNvaDKSlhx0lq/15TQP+57oQbfJ9oKKd+he4Yd6jpBI3UtGmwJyN/T1S0DQ0aXR8OQIDAQAB";
    public static final String RSA_KEY_DEV = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC8H6Gp7XP6UvEQzvUgGnt9nPX4exn1aNlmeyloMl6g2rEggeTNMp7I3iLPzQDbt6yedCru971fducKc2DgF/y2CcwAdqaKdxm0dSI2Zs4QLNYbKwWJ65wkgUh8+TJBnk+PGTgoxZ2wzvhJyRGjGhsFvLmZkUYPPxAPSNfjB3+/4wIDAQAB";

    /**
     * Builds &key=value pairs in the map's iteration order, without encoding them. If no '?'
     * appears after the first character, the leading '&' becomes '?'. For example, page.html with
     * {x=1} gives page.html?x=1, and page.html?y=2 gives page.html?y=2&x=1. A null or empty map
     * returns the URL unchanged.
     */
    public static String addExternalQuerys(String h5Url, Map<String, String> querys) {
        if (querys != null && !querys.isEmpty()) {
            Set<String> keySet = querys.keySet();
            StringBuilder stringBuilder = new StringBuilder();
            for (String key : keySet) {
                stringBuilder.append("&").append(key).append("=").append(querys.get(key));
            }
            if (h5Url.indexOf("?") > 0) {
                h5Url += stringBuilder.toString();
            } else {
                h5Url += stringBuilder.replace(0, 1, "?").toString();
            }
        }
        return h5Url;
    }

    /**
     * Only when the questionnaire allows device upload, this packs the biz code, question type,
     * network type, trigger and device info into one JSON object. It URL-encodes the object as
     * UTF-8 and appends it as the _survey_biz parameter, using the same '?' or '&' rule as
     * addExternalQuerys.
     */
    public static String addDeviceInfo(String h5Url, String bizCode, int questionType, String trigger) {
        if (Questionnaire.getInstance().isUploadDeviceInfo) {
            try {
                JSONObject jb = new JSONObject();
                jb.put("key", bizCode);
                jb.put("questionType", questionType);
                jb.put("network", getNetworkType());
                jb.put("trigger", trigger);
                jb.put("devInfo", Questionnaire.getInstance().getDeviceInfo());

                String encode = URLEncoder.encode(jb.toString(), "UTF-8");

                if (!TextUtils.isEmpty(encode)) {
                    h5Url = h5Url + ((h5Url.indexOf("?") > 0) ? "&_survey_biz=" : "?_survey_biz=");
                    h5Url += encode;
                }
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().warn("[Questionnaire]SurveyUtil", "拼接问卷参数异常", e);
            }

        }
        return h5Url;
    }

    /**
     * Creates the worker lazily under a class lock with a second null check, so concurrent first
     * calls share one HandlerThread named Questionnaire. Posted tasks then run one at a time, in
     * the order they were posted.
     */
    public static void runTask(Runnable runnable) {
        if (workerHandler == null) {
            synchronized (SurveyUtil.class) {
                if (workerHandler == null) {
                    HandlerThread thread = new HandlerThread("Questionnaire");
                    // The thread must be started before getLooper, which waits until the thread's
                    // looper is ready.
                    thread.start();
                    Looper looper = thread.getLooper();
                    workerHandler = new Handler(looper);
                }
            }
        }
        workerHandler.post(runnable);
    }


    /**
     * Adds two page-scoped plugin configs, each naming a plugin class in the securityapp bundle
     * and the JS API event it handles. Nothing is registered if the H5 service is unavailable.
     */
    public static void registerJsapi() {
        H5Service h5Service = (H5Service) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(H5Service.class.getName());
        if (h5Service != null) {
            H5PluginConfig isShowPluginConfig = new H5PluginConfig("android-phone-wallet-securityapp", "com.alipay.mobile.rapidsurvey.plugin.App2HomeShowH5Plugin", "page", "questionaireApp2HomeShow");
            h5Service.addPluginConfig(isShowPluginConfig);
            H5PluginConfig targetedPluginConfig = new H5PluginConfig("android-phone-wallet-securityapp", "com.alipay.mobile.rapidsurvey.plugin.TargetedQuestionH5Plugin", "page", "targetedOperateJSAPI");
            h5Service.addPluginConfig(targetedPluginConfig);
        }
    }
}
