/*
 * Exposes the SDK's public entry points through a lazily created singleton that holds the
 * application context and an MSSdkManager. Static helpers read or change per-module protection
 * state, build a tracking id string, and query, launch or drive the external app whose package
 * name is hard-coded. Instance methods run device-risk checks through ApkCheckImpl, either with a
 * callback or blocking with a timeout, and assemble JSON risk reports from virus results and
 * device data. Two execute overloads route string commands: one to MSSDKSecurityBridge by method
 * name, the other by reflection on a class in this package.
 */
package com.ali.money.shield.mssdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.ali.money.shield.mssdk.antivirus.impl.ApkCheckImpl;
import com.ali.money.shield.mssdk.common.bean.CheckResult;
import com.ali.money.shield.mssdk.common.util.LogUtil;
import com.ali.money.shield.mssdk.common.util.PackagesUtil;
import com.ali.money.shield.mssdk.init.MSSdkManager;
import com.ali.money.shield.mssdk.util.ProtectStateUtil;
import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.staticdatastore.IStaticDataStoreComponent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * This class provides a set of methods for developers to check and acquire
 * security information for application.
 */
public class SecurityManager {

    /**
     * Keys for the configuration map given to init. This class reads none of them itself; the same
     * map object is passed on to MSSdkManager.init.
     */
    public static final String TTID = "ttid";

    public static final String PROTECT_LEVEL = "protectLevel";

    public static final String ENV_MODE = "envMode";

    public static final String USER_ID = "userId";

    public final static String MTOP_GETTER = "mtopGetter";

    public final static String ONLINE_INDEX = "onlineIndex";

    public final static String DAILY_INDEX = "dailyIndex";

    public final static String DEBUG_LOG = "debugLog";
    
    private MSSdkManager protectManager;

    private Context context = null;

    /**
     * Shared instance, created once in getInstance and never reset.
     */
    private static SecurityManager instance = null;

    /**
     * Private, so getInstance is the only way to obtain the object. getInstance passes the
     * application context here, so no Activity context is held by the singleton.
     */
    private SecurityManager(Context context) {
        this.context = context;
        this.protectManager = MSSdkManager.getInstance(context);
    }

    public static String buildTtid(Context ctx) {
        StringBuilder builder = new StringBuilder();
        try {
            String packageName = ctx.getPackageName();
            String version = ctx.getPackageManager().getPackageInfo(packageName, 0).versionName;
            // The key keeps this initial value unless both SecurityGuardManager and its static
            // data store component are available.
            String appKey = "";
            SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(ctx);
            if (securityGuardManager != null) {
                IStaticDataStoreComponent comp = securityGuardManager.getStaticDataStoreComp();
                if (comp != null) {
                    appKey = comp.getAppKeyByIndex(2);
                }
            }
            // The builder is filled in one chain only after every lookup has succeeded, so the
            // result is never a partial string.
            builder.append(appKey).append("@").append(packageName).append("_android_")
                    .append(version);
        } catch (Exception e) {
            // Any failure, such as getPackageInfo throwing NameNotFoundException, is only logged,
            // and the method then returns an empty string.
            LogUtil.error("MSSDK", e.getLocalizedMessage());
        }
        return builder.toString();
    }

    public static boolean checkPermission(Context context, String moduleKey) {
        return ProtectStateUtil.checkPermisson(context, moduleKey);
    }

    /**
     * Returns the versionCode of the external app, or 0 when it is not installed or its package
     * info comes back null.
     */
    public static long getInstalledMoneyshieldVersion(Context context) {
        long currentVersion = 0;
        if (PackagesUtil.isAppInstalled(context, "com.ali.money.shield")) {
            PackageInfo pi = PackagesUtil.getPackageInfo(context, "com.ali.money.shield");
            if (pi != null) {
                currentVersion = pi.versionCode;
            }
        }
        return currentVersion;
    }

    /**
     * Synchronized so that concurrent first calls create a single instance. Once the instance
     * exists, the context passed in later calls is ignored.
     */
    public static synchronized SecurityManager getInstance(Context context) {
        if (instance == null) {
            instance = new SecurityManager(context.getApplicationContext());
        }
        return instance;
    }

    public static boolean getModuleState(String moduleKey, boolean defaultState) {
        return MSSdkManager.getConfigProtectState(moduleKey, defaultState);
    }

    public static boolean getProtectState(Context context, String moduleKey, boolean defaultState) {
        return MSSdkManager.getProtectState(context, moduleKey, defaultState);
    }

    public static boolean isMoneyshieldInstalled(Context context) {
        // A null context yields false without a package lookup.
        return context != null && PackagesUtil.isAppInstalled(context, "com.ali.money.shield");
    }

    public static boolean setProtectState(Context context, String moduleKey, boolean state) {
        return MSSdkManager.setProtectState(context, moduleKey, state);
    }

    public static void startMoneyshield(Context context) {
        if (context != null) {
            // Launches the app's main entry point. The package manager returns null when no launch
            // intent exists, for example when the app is not installed, and then nothing is
            // started.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(
                    "com.ali.money.shield");
            if (intent != null) {
                context.startActivity(intent);
            }
        }
    }

    public static void startMoneyshieldAntiVirus(Context context) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setPackage("com.ali.money.shield");
            // Deep link that asks the app to open its virus scan page with auto_scan set, passing
            // the caller's package name as the from parameter.
            String url = String.format("moneyshield://launch?page=virus_scan&auto_scan=true&from=%s",
                    context.getPackageName());
            intent.setData(Uri.parse(url));
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
            // non-Activity context; without it, startActivity throws.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    public static void unInstallVirus(Context context, String packageName) {
        MSSdkManager.uninstallApp(context, packageName);
    }

    /**
     * check device risk asynchronously.<br>
     * timeout is the maximum time for waiting result, a non-positive value means 5000 ms. <br>
     * 
     * @param callBack
     * @param timeout
     */
    public void checkDeviceRisk(final ISecurityCheckCallBack callBack, int timeout) {
        LogUtil.info("MSSDK", "Enter checkDeviceRisk, callback: " + callBack + ", timeout: "
                + timeout);

        // Both the stored context and a callback are required. Otherwise the method only logs an
        // error and the callback is never called.
        if (context != null && callBack != null) {
            if (timeout <= 0) {
                timeout = 5000;
            }

            final Context _context = context;
            try {
                // The anonymous wrapper forwards each CheckResult to the caller's
                // ISecurityCheckCallBack. The already defaulted timeout is handed to ApkCheckImpl.
                ApkCheckImpl.getInstance(_context).checkDeviceRiskAsync(_context,
                        new ICheckCallBack() {

                            @Override
                            public void onResult(CheckResult result) {
                                callBack.onResult(result);
                            }
                        }, timeout);
            } catch (Throwable e) {
                // Any Throwable from getting or starting the scan module is swallowed here, and
                // the callback is not called for that failure.
                LogUtil.info("MSSDK", "apk scan module may not inited, abort...");
            }
        } else {
            LogUtil.error("MSSDK", "context or callBack is null.");
        }

        LogUtil.info("MSSDK", "Leave checkDeviceRisk");
    }

    /**
     * check device risk synchronously.<br>
     * timeout is the maximum time for waiting result, a non-positive value means 5000 ms. <br>
     * 
     * @param timeout
     * @return CheckResult, or null if the apk scan module is unavailable
     */
    public CheckResult checkDeviceRiskSync(int timeout) {
        LogUtil.info("MSSDK", "Enter checkDeviceRiskSync, timeout: " + timeout);

        CheckResult result = null;
        try {
            // For example, a timeout of 0 or -1 becomes 5000 ms before it reaches
            // checkDeviceRiskImpl.
            if (timeout <= 0) {
                timeout = 5000;
            }

            Context context = this.context;
            try {
                result = ApkCheckImpl.getInstance(context).checkDeviceRiskImpl(context, timeout);
            } catch (Throwable e) {
                LogUtil.info("MSSDK", "apk scan module may not inited, abort...");
                // Returns null when the scan module throws; the finally block still logs the exit.
                return result;
            }
        } finally {
            LogUtil.info("MSSDK", "Leave checkDeviceRiskSync");
        }
        return result;
    }

    /**
     * Delegates with isEmptyResult set to false, so the checks selected by point really run.
     */
    public String checkRisk(final int point, long timeout) {
        return checkRisk(point, timeout, false);
    }

    /**
     * Runs checkRisk(dataType, timeout) on a worker thread and waits for it.
     * @param dataType 1 for virus, 0x10 for client information
     * @param timeout passed on to checkRisk(dataType, timeout)
     * @param i maximum time in milliseconds to wait for the result
     * @return JSONObject string; on timeout or failure only the error code
     */
    public String checkRisk(final int dataType, final long timeout, final long i) {
        // A new single-thread pool is created for each call so that the wait in get can be bounded
        // by i. shutdown only stops new tasks, so a task that has timed out keeps running until it
        // finishes.
        ExecutorService exec = Executors.newFixedThreadPool(1);
        String result = null;
        JSONObject resultJsonObject = new JSONObject();
        try {
            Callable<String> call = new Callable<String>() {

                @Override
                public String call() throws Exception {
                    // Calls the two-argument checkRisk on this same instance.
                    return SecurityManager.this.checkRisk(dataType, timeout);
                }

            };
            // get throws TimeoutException after i milliseconds. An exception thrown inside the
            // task arrives wrapped in ExecutionException and reaches the Throwable handler.
            result = exec.submit(call).get(i, TimeUnit.MILLISECONDS);
        } catch (TimeoutException e) {
            // For example, with i = 100 and a check that takes longer, the caller gets ec -1002
            // and the msg below, with no data field.
            resultJsonObject.put("ec", -1002);
            resultJsonObject.put("msg", "超时");
        } catch (Throwable e) {
            resultJsonObject.put("ec", -7);
        } finally {
            try {
                exec.shutdown();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A non-null result from the worker is returned as it is, including its own ec. The local
        // error object is serialised only when no result arrived.
        return null == result ? resultJsonObject.toString() : result;
    }

    /**
     * @param dataType 1 for virus, 0x10 for client information; a non-positive value selects all
     * @param timeout unused
     * @param isEmptyResult
     *        ：true returns empty lists together with the client information immediately.<br>
     *        ：false runs the checks selected by dataType.<br>
     * @return 返回 JSONObject格式数据
     */
    public String checkRisk(final int dataType, long timeout
           , boolean isEmptyResult){
        JSONObject resultJsonObject = new JSONObject();
        LogUtil.info("SecurityManager", "MSSDK checkRisk param emptyResult is " + isEmptyResult);
        // Empty mode skips all scanning and returns five empty lists plus the device data, with ec
        // 0.
        if (isEmptyResult) {
            try {
                JSONObject data = new JSONObject();
                data.put("phone", new ArrayList<String>());
                data.put("sms", new ArrayList<String>());
                data.put("virus", new ArrayList<String>());
                data.put("url", new ArrayList<String>());
                data.put("clipboard", new ArrayList<String>());
                data.put("client", MSSdkManager.getInstance(context).getDeviceData());
                resultJsonObject.put("data", data);
                resultJsonObject.put("ec", 0);
            } catch (Exception e) {
                resultJsonObject.put("ec", -7);
            }
        } else {
            try{
                int point = dataType;
                JSONObject payload = new JSONObject();
                // A non-positive dataType becomes ~0, with every bit set, so both the virus bit
                // 0x1 and the client bit 0x10 are selected. Likewise 0x11 selects both and 0x10
                // only client. A value of 2 selects neither, which gives ec 0 with an empty data
                // object.
                if (point <= 0) {
                    point = ~0;// 全部为true
                }
                if ((point & 1) != 0) {
                    payload.put("virus", ApkCheckImpl.getInstance(context).checkVirusRisk());
                }
                if ((point & 0x10) != 0) {
                    payload.put("client",MSSdkManager.getInstance(context).getDeviceData());
                }

                resultJsonObject.put("ec", 0);
                resultJsonObject.put("data", payload);
            } catch (Exception e) {
                // The payload is attached only after both checks finish, so an exception from
                // either one discards any partial data and leaves only ec -7.
                resultJsonObject.put("ec", -7);
            }
        }

        return resultJsonObject.toJSONString();
    }

    /**
     * Runs only when msg names MSSDKSecurityBridge, and then calls the static bridge handler whose
     * name matches method. Any other msg or method name does nothing and leaves the callback
     * untouched.
     */
    public void execute(Context context, String msg, String method, String param,
            MsCallback callback) {
        if ("MSSDKSecurityBridge".equals(msg)) {
            if ("checkDeviceRiskSync".equals(method)) {
                MSSDKSecurityBridge.checkDeviceRiskSync(context, param, callback);
            } else if ("checkRisk".equals(method)) {
                MSSDKSecurityBridge.checkRisk(context, param, callback);
            } else if ("isMoneyshieldInstalled".equals(method)) {
                MSSDKSecurityBridge.isMoneyshieldInstalled(context, param, callback);
            } else if ("getInstalledMoneyshieldVersion".equals(method)) {
                MSSDKSecurityBridge.getInstalledMoneyshieldVersion(context, param, callback);
            } else if ("startMoneyshield".equals(method)) {
                MSSDKSecurityBridge.startMoneyshield(context, param, callback);
            } else if ("startMoneyshieldAntiVirus".equals(method)) {
                MSSDKSecurityBridge.startMoneyshieldAntiVirus(context, param, callback);
            } else if ("getModuleState".equals(method)) {
                MSSDKSecurityBridge.getModuleState(context, param, callback);
            } else if ("getProtectState".equals(method)) {
                MSSDKSecurityBridge.getProtectState(context, param, callback);
            } else if ("setProtectState".equals(method)) {
                MSSDKSecurityBridge.setProtectState(context, param, callback);
            } else if ("uninstallVirus".equals(method)) {
                MSSDKSecurityBridge.uninstallVirus(context, param, callback);
            }
        }
    }

    /**
     * Treats msg as a simple class name in this package, creates it through its public no-argument
     * constructor and calls its public method(String, MsCallback) with param and callback. The
     * five reflective failures caught below are only logged; InvocationTargetException wraps
     * whatever the invoked method threw.
     */
    public void execute(String msg, String method, String param, MsCallback callback) {
        try {
            Class<?> cls = Class.forName("com.ali.money.shield.mssdk.api." + msg);
            Method m = cls.getMethod(method, String.class, MsCallback.class);
            Object[] args = {
                    param, callback
            };
            Object invoker = cls.newInstance();
            m.invoke(invoker, args);
        } catch (ClassNotFoundException e) {
            LogUtil.error("MSSDK", msg + " not found");
        } catch (NoSuchMethodException e) {
            LogUtil.error("MSSDK", msg + "." + method + " not found");
        } catch (InstantiationException e) {
            LogUtil.error("MSSDK", msg + " instant failed");
        } catch (IllegalAccessException e) {
            LogUtil.error("MSSDK", msg + "." + method + " cannt access");
        } catch (InvocationTargetException e) {
            LogUtil.error("MSSDK", msg + "." + method + " invocation failed");
        }
    }

    /**
     * @param configMap
     */
    public void init(Map<String, Object> configMap) {
        // Forwards the map to the MSSdkManager obtained in the constructor.
        protectManager.init(configMap);
    }

}
