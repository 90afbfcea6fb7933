package com.alipay.mobile.rome.voicebroadcast.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.fgbg.ProcessFgBgWatcher;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.io.Closeable;

/**
 * What the voice broadcast needs of the app and the device: the context, the framework's
 * services and config, the process and screen state, and whether the voice helper (the
 * foreground service that speaks incoming payments) can run here.
 */
public class AppEnv {

    /** A value worked out once, on first use. */
    public static final class Lazy<T> {
        private final Factory<T> factory;
        private volatile T value;

        Lazy(Factory<T> factory) {
            this.factory = factory;
        }

        public T get() {
            if (value == null) {
                synchronized (this) {
                    if (value == null) {
                        value = factory.create();
                    }
                }
            }
            return value;
        }
    }

    interface Factory<T> {
        T create();
    }

    public static final Lazy<Boolean> IS_MAIN_PROCESS = new Lazy<Boolean>(new Factory<Boolean>() {
        @Override
        public Boolean create() {
            return Boolean.valueOf(LoggerFactory.getProcessInfo().isMainProcess());
        }
    });

    public static Context getContext() {
        return LauncherApplicationAgent.getInstance().getApplicationContext();
    }

    public static Object getService(String name) {
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(name);
    }

    /** The config value of the key, null when there is no config service or no value. */
    public static String getConfig(String key) {
        try {
            ConfigService configService = (ConfigService) getService(ConfigService.class.getName());
            return configService == null ? null : configService.getConfig(key);
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().warn("AppEnv", "getConfig " + key + ": " + t);
            return null;
        }
    }

    public static String getConfigValue(String key) {
        return getConfig(key);
    }

    public static boolean isForeground() {
        Context context = getContext();
        return context != null && !ProcessFgBgWatcher.getInstance().isProcessBackground(context);
    }

    public static boolean isScreenOn() {
        PowerManager powerManager = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
        return powerManager != null && powerManager.isInteractive();
    }

    /** Whether the user has restricted the app's background work (Android 9 and later). */
    public static boolean isRestricted() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        ActivityManager activityManager = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        return activityManager != null && activityManager.isBackgroundRestricted();
    }

    /** A device too old for the voice helper's foreground service and alert sounds. */
    public static boolean isLegacyDevice() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isVoiceHelperSupported() {
        return !isLegacyDevice();
    }

    /** Whether the voice helper may be started now: supported, and background work allowed. */
    public static boolean canRunHelper() {
        return isVoiceHelperSupported() && !isRestricted();
    }

    /** The throwable as an unchecked one, to be thrown by the caller. */
    public static RuntimeException propagate(Throwable t) {
        if (t instanceof RuntimeException) {
            throw (RuntimeException) t;
        }
        if (t instanceof Error) {
            throw (Error) t;
        }
        throw new RuntimeException(t);
    }

    public static RuntimeException toRuntimeException(Throwable t) {
        return t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t);
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable t) {
                // nothing to do
            }
        }
    }
}
