/*
 * Runs a started, unbound service that, when the device and config allow it, raises the process to
 * foreground priority. startLauncherService first sets the static blacklist flag from config and
 * then starts this service through AliAspectCenter. onStartCommand checks that flag, the device
 * model, the SDK level, the default exception handler and a marker file. It then either hands off
 * to LauncherServiceV2 or calls startForeground with an empty Notification and starts
 * InnerService, which repeats startForeground with the same id and stops itself. onDestroy undoes
 * only the path recorded in mUseLauncherServiceV2, and a step counter is registered for the
 * service's lifetime.
 */
package com.alipay.android.launcher.service;

import android.app.Application;
import android.app.Notification;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.alipay.android.phone.businesscommon.healthcommon.util.PedoMeter;
import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.quinox.ActivityLifecycleCallback;
import com.alipay.mobile.quinox.startup.StartupSafeguard;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * <p>作为app使用的外壳服务：<br/>
 * 1、通过startForeground提高进程优先级。<br/>
 * 2、在startForeground后，再开启一个InnerService，InnerService在startForeground后停止自己。
 */
public class LauncherService extends Service {
    /**
     * Join point descriptors for the two startService calls: tjp_0 for this service, tjp_1 for
     * InnerService. They are filled by ajc$preClinit in the static initializer before any start
     * method reads them.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;

    static {
        ajc$preClinit();
    }

    private static final String TAG = LauncherService.class.getSimpleName();
    /**
     * 仅用于区分不同notification
     */
    private static final int NOTIFICATION_ID = 168816881;
    
    /**
     * Starts as true, so shouldStart returns false until initInBlackList has run and found no
     * match; if initInBlackList throws, the value is left as it was.
     */
    private static  boolean mIsInBlackList = true;
    
    /**
     * Per-instance guard: once one start has passed every check, later start commands to the same
     * instance return early.
     */
    private boolean mHasStartup = false;

    /**
     * Records which startup path was taken so onDestroy tears down only that one.
     */
    private boolean mUseLauncherServiceV2 = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        try {
            // Registered here and unregistered in onDestroy; a failure is only logged, so creation
            // still completes.
            PedoMeter.getInstance(this).register();
        } catch(Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "startPedoMeter error", e);
        }
        LoggerFactory.getTraceLogger().debug(TAG, "LauncherService.onCreate");
        super.onCreate();
    }
    
    /**
     * True only when a default uncaught-exception handler is installed and its simple class name
     * is neither "StatisticalExceptionHandler" nor "ExceptionHandler". No handler, either name, or
     * any error gives false, which blocks startup.
     */
    private static boolean canHandleException() {
        boolean result = false;
        try {
            Thread.UncaughtExceptionHandler uncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
            if (uncaughtExceptionHandler != null) {
                String exceptionHandlerName = uncaughtExceptionHandler.getClass().getSimpleName();
                if (!"StatisticalExceptionHandler".equals(exceptionHandlerName) && !"ExceptionHandler".equals(exceptionHandlerName)) {
                    result = true;
                }
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "canHandleException error", e);
        }
        return result;
    }
    
    /**
     * Reads the comma-separated "ForegroundServiceBlackList" config and drops empty entries; a
     * null or empty value falls back to the single entry "xiaomi_23". A null config service throws
     * and leaves mIsInBlackList unchanged.
     */
    private static void initInBlackList() {
        try {
            ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
            String configVal = configService.getConfig("ForegroundServiceBlackList");
            Set<String> blackList = new HashSet<String>();
            if (TextUtils.isEmpty(configVal)) {
                blackList.add("xiaomi_23");
            } else {
                String[] split = configVal.split(",");
                for (String brandSdk : split) {
                    if (!TextUtils.isEmpty(brandSdk)) {
                        blackList.add(brandSdk);
                    }
                }
            }
            // Matches the lower-cased manufacturer or brand, either alone or with "_" and the SDK
            // level; for example, manufacturer "Xiaomi" on SDK 23 is checked as "xiaomi" and
            // "xiaomi_23". Entries are compared exactly as configured, so an entry with upper-case
            // letters never matches.
            mIsInBlackList = blackList.contains(Build.MANUFACTURER.toLowerCase())
                    || blackList.contains(Build.MANUFACTURER.toLowerCase() + "_" + Build.VERSION.SDK_INT)
                    || blackList.contains(Build.BRAND.toLowerCase())
                    || blackList.contains(Build.BRAND.toLowerCase() + "_" + Build.VERSION.SDK_INT);

            LoggerFactory.getTraceLogger().debug(TAG, "device's MANUFACTURER:" + Build.MANUFACTURER + ", BRAND:" + Build.BRAND + ", SDK_INT: " +
                    Build.VERSION.SDK_INT + ", mIsInBlackList: " + mIsInBlackList + ", configVal: " + configVal);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().warn(TAG, e);
        }
    }

    /**
     * Prefix match of Build.MODEL against a fixed list, so "BAC-" covers every model that starts
     * with those four characters. No match, or any throw, gives false.
     */
    private static boolean isInBlackModel() {
        try {
            List<String> blackList = new ArrayList<String>();
            blackList.add("Coolpad A8");
            blackList.add("Coolpad Y91");
            blackList.add("ZUK");
            blackList.add("ONE E1001");
            blackList.add("GN151");
            blackList.add("vivo Y3");
            blackList.add("vivo Y5");
            blackList.add("BAC-");
            blackList.add("ONEPLUS A50");
            blackList.add("Hisense M20");
            blackList.add("PIC-");
            blackList.add("WAS-");

            String model = Build.MODEL;

            for (String black : blackList) {
                if (model.startsWith(black)) {
                    return true;
                }
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().debug(TAG, "device in black list: " + Build.MODEL);
        }
        return false;
    }
    
    /**
     * True only when SDK_INT is below N (24), mIsInBlackList is false, the model is unlisted and
     * no "LauncherServiceError" file exists in the app's files directory; any error gives false.
     * For example, an unlisted SDK 23 device gives true, but the same device with that file
     * present gives false. InnerService calls this too.
     */
    private static boolean shouldStart(Context context) {
        boolean result = false;
        try {
            boolean canStart = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                canStart = false;
            }
            if (mIsInBlackList) {
                canStart = false;
            }
            if (isInBlackModel()) {
                canStart = false;
            }
            try {
                File flag = new File(context.getFilesDir().getAbsolutePath() + File.separator + "LauncherServiceError");
                if (!flag.exists()) {
                    result = canStart;
                }
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().debug(TAG, "LauncherService.onCreate ensure LauncherService is not crashed error");
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "shouldStart error", e);
        }
        return result;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start whose "Type" extra is "KeepAlive" returns without doing any startup work and
        // without setting mHasStartup.
        if (intent != null && "KeepAlive".equals(intent.getStringExtra("Type"))) {
            LoggerFactory.getTraceLogger().info("SelfKiller", "LauncherService onStartCommand KeepAlive");
            LoggerFactory.getTraceLogger().debug(TAG, "LauncherService.onStartCommand.KeepAlive");
            return START_NOT_STICKY;
        }
        // Evaluated left to right, so once this instance has started, the handler and shouldStart
        // checks are skipped.
        if (mHasStartup
                || !canHandleException()
                || !shouldStart(this)) {
            LoggerFactory.getTraceLogger().debug(TAG, "LauncherService.onStartCommand.shouldNotStart");
            return START_NOT_STICKY;
        }

        // Set before either path runs, so a repeated start command cannot reach startForeground a
        // second time.
        mHasStartup = true;
        LoggerFactory.getTraceLogger().debug(TAG, "LauncherService.onStartCommand.shouldStart");
        // LauncherServiceV2只在SDK 24以下生效，否则直接走老逻辑
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // Only the exact string "true" enables V2. The flag is cleared below if the older
            // foreground path is taken instead.
            ConfigService configService = (ConfigService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
            String configVal = configService.getConfig("launcher_service_v2");
            if (TextUtils.equals(configVal, "true")) {
                mUseLauncherServiceV2 = true;
            }
        }

        // On the V2 path this service never calls startForeground, which is why onDestroy skips
        // stopForeground and stopInnerService in that case.
        if(mUseLauncherServiceV2 && LauncherServiceV2.canDo(this)) {
            LauncherServiceV2.startLauncherService(WonderfulService.class);
        } else {
            //老逻辑
            mUseLauncherServiceV2 = false;
            // Posts an empty Notification under the shared id; InnerService is started only on API
            // 18 and above.
            super.startForeground(NOTIFICATION_ID, new Notification());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                startInnerService();
            }
        }

        // Every path returns START_NOT_STICKY, so the system does not recreate the service after
        // killing it.
        return START_NOT_STICKY;
    }
    
    /**
     * Builds a join point from tjp_1 and an args array ordered context, intent, join point, then
     * passes the linked ProceedingJoinPoint to AliAspectCenter.doAspect. Any error is logged
     * rather than thrown.
     */
    private static void startInnerService() {
        LoggerFactory.getTraceLogger().debug(TAG, "LauncherService.startInnerService");
        try {
            Application context = LauncherApplicationAgent.getInstance().getApplicationContext();
            Intent intent = new Intent(LauncherApplicationAgent.getInstance().getApplicationContext(), InnerService.class);
            JoinPoint makeJP = Factory.makeJP(ajc$tjp_1, null, context, intent);

            AliAspectCenter aspectOf = AliAspectCenter.aspectOf();
            Object[] args = new Object[] { context, intent, makeJP };
            LauncherService$AjcClosure3 ajcClosure = new LauncherService$AjcClosure3(args);
            ProceedingJoinPoint linkClosureAndJoinPoint = ajcClosure.linkClosureAndJoinPoint(16);

            aspectOf.doAspect(linkClosureAndJoinPoint);
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error(TAG, "startInnerService error", t);
        }
    }
    
    private static void stopInnerService() {
        LoggerFactory.getTraceLogger().debug(TAG, "LauncherService.stopInnerService");
        try {
            // The stop intent targets InnerService through the application context, matching the
            // intent used to start it.
            Intent intent = new Intent(LauncherApplicationAgent.getInstance().getApplicationContext(), InnerService.class);
            LauncherApplicationAgent.getInstance().getApplicationContext().stopService(intent);
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error(TAG, "stopInnerService error", t);
        }
    }

    @Override
    public void onDestroy() {
        LoggerFactory.getTraceLogger().debug(TAG, "LauncherService.onDestroy");
        try {
            PedoMeter.getInstance(this).unRegister();
        } catch(Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "stopPedoMeter error", e);
        }

        // Only the older path started foreground and InnerService; stopForeground(true) also
        // removes its notification.
        if(!mUseLauncherServiceV2) {
            super.stopForeground(true);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                try {
                    stopInnerService();
                } catch (Throwable t) {
                    LoggerFactory.getTraceLogger().warn(TAG, t);
                }
            }
        }

        // Both log flushes run on every path before super.onDestroy.
        LoggerFactory.getLogContext().flush("applog", false);
        LoggerFactory.getLogContext().flush(null, false);
        super.onDestroy();
    }
    
    public static void startLauncherService() {
        LoggerFactory.getTraceLogger().debug(TAG, "LauncherService.startLauncherService");
        // Runs before the start so mIsInBlackList reflects current config by the time
        // onStartCommand reads it.
        initInBlackList();
        try {
            Application context = LauncherApplicationAgent.getInstance().getApplicationContext();
            Intent intent = new Intent(LauncherApplicationAgent.getInstance().getApplicationContext(), LauncherService.class);
            // Routed through tjp_0 and AliAspectCenter in the same way as startInnerService, with
            // any error logged.
            JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, null, context, intent);

            AliAspectCenter aspectOf = AliAspectCenter.aspectOf();
            Object[] args = new Object[] { context, intent, makeJP };
            LauncherService$AjcClosure1 ajcClosure = new LauncherService$AjcClosure1(args);
            ProceedingJoinPoint linkClosureAndJoinPoint = ajcClosure.linkClosureAndJoinPoint(16);

            aspectOf.doAspect(linkClosureAndJoinPoint);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "startLauncherService error", e);
        }
    }
    
    public static void stopLauncherService() {
        LoggerFactory.getTraceLogger().debug(TAG, "LauncherService.stopLauncherService");
        try {
            // Stops this service through the application context; any failure is only logged.
            Intent intent = new Intent(LauncherApplicationAgent.getInstance().getApplicationContext(), LauncherService.class);
            LauncherApplicationAgent.getInstance().getApplicationContext().stopService(intent);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "stopLauncherService error", e);
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        LoggerFactory.getTraceLogger().info(TAG, "onTaskRemoved intent:"+(rootIntent==null?null:rootIntent.toString()));
        // Clears both startup marks in StartupSafeguard only when the task is removed while the
        // app is in the background.
        if (ActivityLifecycleCallback.isApplicationInBackground()) {
            LoggerFactory.getTraceLogger().info(TAG, "onTaskRemoved and app is background, cancel startupMonitors.");
            StartupSafeguard.getInstance().setStartupPending(false);
            StartupSafeguard.getInstance().setStartupCrash(false);
        }
    }

    /**
     * Helper for the older path: if shouldStart still holds, it calls startForeground with
     * LauncherService's NOTIFICATION_ID, then stops itself in the same call. Each step is wrapped
     * so that a failure only logs.
     */
    public static class InnerService extends Service {
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
        
        @Override
        public void onCreate() {
            LoggerFactory.getTraceLogger().debug(TAG, "InnerService.onCreate");
            super.onCreate();
        }
        
        @Override
        public void onDestroy() {
            LoggerFactory.getTraceLogger().debug(TAG, "InnerService.onDestroy");
            try {
                super.stopForeground(true);
                LoggerFactory.getTraceLogger().debug(TAG, "InnerService.stopForeground: " + Build.VERSION.SDK_INT);
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().warn(TAG, t);
            }
            super.onDestroy();
        }
        
        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            LoggerFactory.getTraceLogger().debug(TAG, "InnerService.onStartCommand");
            // Re-runs the same conditions as LauncherService against this service's context.
            if (LauncherService.shouldStart(this)) {
                try {
                    super.startForeground(NOTIFICATION_ID, new Notification());
                    LoggerFactory.getTraceLogger().debug(TAG, "InnerService.startForeground: " + Build.VERSION.SDK_INT);
                } catch (Throwable t) {
                    LoggerFactory.getTraceLogger().warn(TAG, t);
                }
            }

            try {
                // Stops whether or not startForeground ran or failed; onDestroy then calls
                // stopForeground(true).
                super.stopSelf();
                LoggerFactory.getTraceLogger().debug(TAG, "InnerService.stopSelf: " + Build.VERSION.SDK_INT);
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().warn(TAG, t);
            }

            return START_NOT_STICKY;
        }
    }

    /**
     * Target bodies for the two wrapped calls; Application.startService returns the started
     * component, or null if the service does not exist.
     */
    static final ComponentName startService_aroundBody0(Application application, Intent intent, JoinPoint joinPoint) {
        return application.startService(intent);
    }

    static final ComponentName startService_aroundBody2(Application application, Intent intent, JoinPoint joinPoint) {
        return application.startService(intent);
    }

    /**
     * Builds one static join point per startService call site; it is called only from the static
     * initializer.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("LauncherService.java", LauncherService.class);
        ajc$tjp_0 = factory.makeSJP("method-call", factory.makeMethodSig("1", "startService", "android.app.Application", "android.content.Intent", "service", "", "android.content.ComponentName"), 44);
        ajc$tjp_1 = factory.makeSJP("method-call", factory.makeMethodSig("1", "startService", "android.app.Application", "android.content.Intent", "service", "", "android.content.ComponentName"), 64);
    }
}
