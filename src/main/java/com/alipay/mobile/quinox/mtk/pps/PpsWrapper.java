/*
 * Gates a native performance SDK behind two preference switches and a one-time native library
 * load. init runs only while status is 2; it reads the enable and use flags from the default
 * shared preferences, loads pps-jni and initialises the SDK, and the resulting status gates later
 * calls through isAvailable. The require methods obtain tokens from the SDK and record the caller
 * tag for each. releaseResource forgets and releases one token, and recycle releases any
 * leftovers, shuts the SDK down and resets status to 2. Every public method synchronizes on the
 * single Holder instance.
 */
package com.alipay.mobile.quinox.mtk.pps;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alipay.mobile.quinox.log.Log;
import com.alipay.mobile.quinox.utils.SharedPreferenceUtil;
import com.mediatek.pps.CpuResource;
import com.mediatek.pps.GpuResource;
import com.mediatek.pps.IoResource;
import com.mediatek.pps.PPS;

import java.util.HashMap;
import java.util.Map;

public final class PpsWrapper {
    /**
     * Static, so the load is attempted at most once per process; libLoaded records whether that
     * single attempt succeeded.
     */
    private static boolean libLoadAttempted;
    private static boolean libLoaded;

    // 0: 初始化成功, 1: so加载失败, 2: 未初始化, 3: sdk未开启, 4: 初始化异常
    private int status = 2;
    /**
     * Maps each outstanding token to the caller tag that requested it, so recycle can log and
     * release tokens that were never returned.
     */
    private final Map<String, String> resourceTokens = new HashMap<String, String>();
    public boolean sdkEnabled;
    public boolean sdkUsed;

    /**
     * The instance is created on first access to Holder, because nested class initialisation is
     * deferred until then.
     */
    public static final class Holder {
        public static final PpsWrapper INSTANCE = new PpsWrapper();
    }

    private PpsWrapper() {
    }

    private static boolean loadNativeLib() {
        if (libLoadAttempted) {
            return libLoaded;
        }
        libLoadAttempted = true;
        boolean s = true;
        // Below API 27 (O_MR1) the library is never loaded and the attempt is recorded as a
        // failure.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
            s = false;
        }
        if (s) {
            try {
                final long start = SystemClock.elapsedRealtime();
                System.loadLibrary("pps-jni");
                Log.d("PpsWrapper", "load pps-jni time: " + (SystemClock.elapsedRealtime() - start));
            } catch (Throwable th) {
                Log.e("PpsWrapper", "fail load pps-jni so");
                s = false;
            }
        }
        libLoaded = s;
        return s;
    }

    /**
     * With sdkUsed the SDK stays initialised; otherwise it is initialised and recycled at once, so
     * the returned status reflects init but nothing stays live. Any throwable maps to status 4.
     */
    private int initSdk(@NonNull Context context, boolean forceInit) {
        int ret;
        try {
            if (sdkUsed) {
                final long start = SystemClock.elapsedRealtime();
                ret = PPS.init(context, forceInit);
                Log.d("PpsWrapper", "PPS SDK init time: " + (SystemClock.elapsedRealtime() - start));
            } else {
                ret = PPS.init(context, forceInit);
                PPS.recycle();
            }
        } catch (Throwable t) {
            Log.e("PpsWrapper", "init/recycle failed", t);
            ret = 4;
        }
        return ret;
    }

    public final synchronized int init(@NonNull Context context, boolean forceInit) {
        // Only status 2 proceeds; every other status, failures included, is returned unchanged
        // until recycle resets it.
        if (status != 2) {
            return status;
        }
        SharedPreferences sp = SharedPreferenceUtil.getInstance().getDefaultSharedPreference(context);
        sdkEnabled = sp.getBoolean("enable_mtk_pps_sdk", false);
        sdkUsed = sp.getBoolean("use_mtk_pps_sdk", false);
        if (sdkEnabled) {
            // Becomes the SDK's init result when the library loads, 1 when it doesn't, and 3 when
            // the enable flag is off.
            status = loadNativeLib() ? initSdk(context, forceInit) : 1;
        } else {
            status = 3;
        }
        Log.d("PpsWrapper", "pps init status = " + status + ", enableSdk: " + sdkEnabled + ", useSdk: " + sdkUsed);
        return status;
    }

    public final synchronized boolean isAvailable() {
        // All four conditions are required, so with sdkUsed false nothing is requested even when
        // init succeeded.
        return libLoaded && status == 0 && sdkEnabled && sdkUsed;
    }

    public final synchronized int getStatus() {
        return status;
    }

    public final synchronized void recycle() {
        Log.d("PpsWrapper", "recycle pps sdk");
        // Nothing was kept alive in this case, so only status is reset, which lets a later init
        // reread the preferences.
        if (!libLoaded || status == 2 || !sdkEnabled || !sdkUsed) {
            // sdk没有成功加载/初始化,不需要回收
            status = 2;
            return;
        }

        final long start = SystemClock.elapsedRealtime();
        // Leftover tokens mean some require call had no matching releaseResource; each is released
        // individually and failures are only logged, so one bad token doesn't block the rest or
        // the SDK recycle.
        if (!resourceTokens.isEmpty()) {
            Log.e("PpsWrapper", "request**Resource() and releaseResource() do not match, unreleased token size: " + resourceTokens.size());
            // 释放剩余token
            for (Map.Entry<String, String> each : resourceTokens.entrySet()) {
                String token = each.getKey();
                Log.e("PpsWrapper", "unreleased token: " + token + ", from: " + each.getValue());
                try {
                    PPS.releaseResource(token);
                } catch (Throwable t) {
                    Log.e("PpsWrapper", "fail release resource", t);
                }
            }
            resourceTokens.clear();
        }
        try {
            PPS.recycle();
        } catch (Throwable t) {
            Log.e("PpsWrapper", "recycle failed", t);
        }
        Log.d("PpsWrapper", "recycle pps sdk time: " + (SystemClock.elapsedRealtime() - start));
        status = 2;
    }

    private static final int MAX_TIMEOUT = 20000;

    private static final int MAX_LEVEL = 0;

    /**
     * @param from sourceTag
     * @param timeout 单位 ms, >=1 , <=20000
     * @return token, 用于release资源
     */
    public final synchronized String requireCpuResource(@NonNull String from, @IntRange(from = 1, to = MAX_TIMEOUT) int timeout) {
        // Returns null before touching the SDK when the native library isn't loaded; when it is
        // loaded but isAvailable is false, null is also returned, and that case is still logged.
        if (!libLoaded) {
            return null;
        }
        String token = null;
        if (isAvailable()) {
            // Only the upper bound is enforced here: 30000 becomes 20000, while values below 1
            // pass through because @IntRange is only a lint check.
            timeout = Math.min(timeout, MAX_TIMEOUT);
            token = PPS.requireResource(new CpuResource.CpuResourceBuilder()
                    .setCpuLevel(MAX_LEVEL)
                    .setTimeout(timeout)
                    .create());
            resourceTokens.put(token, from);
        }
        Log.d("PpsWrapper", "request cpu resource, from: " + from + ", timeout: " + timeout + ", token: " + token);
        return token;
    }

    /**
     * @param from sourceTag
     * @param timeout 单位 ms, >=1 , <=20000
     * @return token, 用于release资源
     */
    public final synchronized String requireIoResource(@NonNull String from, @IntRange(from = 1, to = MAX_TIMEOUT) int timeout) {
        if (!libLoaded) {
            return null;
        }
        String token = null;
        if (isAvailable()) {
            // Same flow as requireCpuResource, but with an IoResource request.
            timeout = Math.min(timeout, MAX_TIMEOUT);
            token = PPS.requireResource(new IoResource.IoResourceBuilder()
                    .setIoLevel(MAX_LEVEL)
                    .setTimeout(timeout)
                    .create());
            resourceTokens.put(token, from);
        }
        Log.d("PpsWrapper", "request io resource, from: " + from + ", timeout: " + timeout + ", token: " + token);
        return token;
    }

    /**
     * @param from sourceTag
     * @param timeout 单位 ms, >=1 , <=20000
     * @return token, 用于release资源
     */
    public final synchronized String requireGpuResource(@NonNull String from, @IntRange(from = 1, to = MAX_TIMEOUT) int timeout) {
        if (!libLoaded) {
            return null;
        }
        String token = null;
        if (isAvailable()) {
            timeout = Math.min(timeout, MAX_TIMEOUT);
            token = PPS.requireResource(new GpuResource.GpuResourceBuilder()
                    .setGpuLevel(MAX_LEVEL)
                    .setTimeout(timeout)
                    .create());
            resourceTokens.put(token, from);
        }
        Log.d("PpsWrapper", "request gpu resource, from: " + from + ", timeout: " + timeout + ", token: " + token);
        return token;
    }

    public final synchronized void releaseResource(@Nullable String token) {
        // Null tokens, which the require methods return when the SDK is unavailable, are ignored;
        // an unrecorded token is still passed to PPS.releaseResource and logs a null from tag.
        if (token != null && isAvailable()) {
            String from = resourceTokens.remove(token);
            Log.d("PpsWrapper", "release resourceToken: " + token + ", from: " + from);
            PPS.releaseResource(token);
        }
    }
}
