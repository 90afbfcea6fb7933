package com.alipay.mobile.common.logging;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.alipay.mobile.common.logging.api.LogContext;
import com.alipay.mobile.common.logging.api.abtest.AbtestInfoGetterV2;
import com.alipay.mobile.common.logging.api.behavor.BehavorLogListener;
import com.alipay.mobile.common.logging.util.LoggingSPCache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The logging's shared state. The records themselves go to android.util.Log, so there is no log
 * file to flush or upload: those calls only leave a line in the log.
 */
public class LogContextImpl implements LogContext {

    private static final String TAG = "LogContext";

    private final Context context;
    private final Map<String, String> contextParams = new ConcurrentHashMap<String, String>();
    private final Map<String, String> localParams = new ConcurrentHashMap<String, String>();
    private volatile String productId;
    private volatile String productVersion;
    private volatile String releaseType;
    private volatile String releaseCode;
    private volatile String userId;
    private volatile String deviceId;
    private volatile String clientId;
    private volatile String channelId;
    private volatile String language;
    private volatile String hotpatchVersion;
    private volatile String hotpatchDesc;
    private volatile String hotpatchBundleVersion;
    private volatile String bundleVersion;
    private volatile String birdNestVersion;
    private volatile BehavorLogListener behavorLogListener;
    private volatile AbtestInfoGetterV2 abtestInfoGetter;
    private int devicePerformanceScore;

    public LogContextImpl(Context context) {
        this.context = context;
        if (context != null) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                productVersion = info.versionName;
                releaseCode = String.valueOf(info.versionCode);
                boolean debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
                releaseType = debuggable ? RELEASETYPE_DEV : RELEASETYPE_RELEASE;
            } catch (Throwable t) {
                Log.w(TAG, "no package info", t);
            }
            productId = context.getPackageName();
            cache("releaseCode" + productVersion, releaseCode);
        }
    }

    /** Keeps a value where LoggingSPCache reads it. */
    private void cache(String key, String value) {
        if (context != null) {
            context.getSharedPreferences(LoggingSPCache.SP_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
        }
    }

    private static String nonNull(String key) {
        return key == null ? "" : key;
    }

    @Override
    public Context getApplicationContext() {
        return context;
    }

    @Override
    public String getProductId() {
        return productId;
    }

    @Override
    public void setProductId(String productId) {
        this.productId = productId;
    }

    @Override
    public String getProductVersion() {
        return productVersion;
    }

    @Override
    public void setProductVersion(String productVersion) {
        this.productVersion = productVersion;
    }

    @Override
    public String getReleaseType() {
        return releaseType;
    }

    @Override
    public void setReleaseType(String releaseType) {
        this.releaseType = releaseType;
    }

    @Override
    public String getReleaseCode() {
        return releaseCode;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public void setUserId(String userId) {
        this.userId = userId;
        cache("userID", userId);
    }

    @Override
    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public String getClientId() {
        return clientId;
    }

    @Override
    public void setClientId(String clientId) {
        this.clientId = clientId;
        cache("clientID", clientId);
    }

    @Override
    public String getChannelId() {
        return channelId;
    }

    @Override
    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    @Override
    public String getLanguage() {
        return language;
    }

    @Override
    public void setLanguage(String language) {
        this.language = language;
    }

    @Override
    public String getHotpatchVersion() {
        return hotpatchVersion;
    }

    @Override
    public void setHotpatchVersion(String hotpatchVersion) {
        this.hotpatchVersion = hotpatchVersion;
    }

    @Override
    public String getHotpatchDesc() {
        return hotpatchDesc;
    }

    @Override
    public void setHotpatchDesc(String hotpatchDesc) {
        this.hotpatchDesc = hotpatchDesc;
    }

    @Override
    public String getHotpatchBundleVersion() {
        return hotpatchBundleVersion;
    }

    @Override
    public void setHotpatchBundleVersion(String hotpatchBundleVersion) {
        this.hotpatchBundleVersion = hotpatchBundleVersion;
    }

    @Override
    public String getBundleVersion() {
        return bundleVersion;
    }

    @Override
    public void setBundleVersion(String bundleVersion) {
        this.bundleVersion = bundleVersion;
    }

    @Override
    public String getBirdNestVersion() {
        return birdNestVersion;
    }

    @Override
    public void setBirdNestVersion(String birdNestVersion) {
        this.birdNestVersion = birdNestVersion;
    }

    @Override
    public String getContextParam(String key) {
        return contextParams.get(nonNull(key));
    }

    @Override
    public void putContextParam(String key, String value) {
        if (value == null) {
            contextParams.remove(nonNull(key));
        } else {
            contextParams.put(nonNull(key), value);
        }
    }

    @Override
    public String getLocalParam(String key) {
        return localParams.get(nonNull(key));
    }

    @Override
    public void putLocalParam(String key, String value) {
        if (value == null) {
            localParams.remove(nonNull(key));
        } else {
            localParams.put(nonNull(key), value);
        }
    }

    /** The parameters stored with every record: the ids the context holds, then the local ones. */
    @Override
    public String getStorageParam(String key) {
        if ("appID".equals(key) || "productId".equals(key)) {
            return productId;
        }
        if ("productVersion".equals(key)) {
            return productVersion;
        }
        if ("userId".equals(key)) {
            return userId;
        }
        if ("deviceId".equals(key)) {
            return deviceId;
        }
        if ("clientId".equals(key)) {
            return clientId;
        }
        return getLocalParam(key);
    }

    /**
     * The device's year class worked out from its memory: the later the year, the stronger the
     * device (2012 up to 2016).
     */
    @Override
    public synchronized int getDevicePerformanceScore() {
        if (devicePerformanceScore == 0) {
            long total = 0;
            try {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
                am.getMemoryInfo(info);
                total = info.totalMem;
            } catch (Throwable t) {
                // unknown memory: counted as a middling device below
            }
            long mb = total / (1024 * 1024);
            if (mb <= 0) {
                devicePerformanceScore = 2014;
            } else if (mb <= 1024) {
                devicePerformanceScore = 2012;
            } else if (mb <= 1536) {
                devicePerformanceScore = 2013;
            } else if (mb <= 2048) {
                devicePerformanceScore = 2014;
            } else if (mb <= 3072) {
                devicePerformanceScore = 2015;
            } else {
                devicePerformanceScore = 2016;
            }
        }
        return devicePerformanceScore;
    }

    @Override
    public boolean isLowEndDevice() {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null && am.isLowRamDevice()) {
                return true;
            }
        } catch (Throwable t) {
            // fall back to the score
        }
        return getDevicePerformanceScore() <= 2012;
    }

    @Override
    public void notifyClientEvent(String event, Object param) {
        Log.i(TAG, "client event " + event + ": " + param);
    }

    @Override
    public void flush(String logCategory, boolean uploadNow) {
        Log.d(TAG, "flush " + logCategory + " upload=" + uploadNow);
    }

    @Override
    public void upload(String logCategory) {
        Log.d(TAG, "upload " + logCategory);
    }

    @Override
    public void uploadAfterSync(String logCategory) {
        Log.d(TAG, "uploadAfterSync " + logCategory);
    }

    @Override
    public void traceNativeCrash(String filePath, String callStack, boolean isBoot) {
        Log.w(TAG, "native crash " + filePath + " boot=" + isBoot + "\n" + callStack);
    }

    @Override
    public void setBehavorLogListener(BehavorLogListener listener) {
        this.behavorLogListener = listener;
    }

    @Override
    public BehavorLogListener getBehavorLogListener() {
        return behavorLogListener;
    }

    @Override
    public void setAbtestInfoGetter(AbtestInfoGetterV2 getter) {
        this.abtestInfoGetter = getter;
    }

    @Override
    public AbtestInfoGetterV2 getAbtestInfoGetter() {
        return abtestInfoGetter;
    }
}
