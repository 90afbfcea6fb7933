package com.alipay.mobile.common.logging.api;

import android.content.Context;

import com.alipay.mobile.common.logging.api.abtest.AbtestInfoGetterV2;
import com.alipay.mobile.common.logging.api.behavor.BehavorLogListener;

/**
 * The logging's shared state: who and what the logs are about (user, device, product, versions),
 * parameters that go with every record, and the hooks of the logs' storage and upload.
 */
public interface LogContext {

    String BirdNestVersion = "birdNestVersion";
    String BundleVersion = "bundleVersion";

    String RELEASETYPE_DEV = "dev";
    String RELEASETYPE_TEST = "test";
    String RELEASETYPE_RC = "rc";
    String RELEASETYPE_RELEASE = "release";

    Context getApplicationContext();

    String getProductId();

    void setProductId(String productId);

    String getProductVersion();

    void setProductVersion(String productVersion);

    String getReleaseType();

    void setReleaseType(String releaseType);

    String getReleaseCode();

    String getUserId();

    void setUserId(String userId);

    String getDeviceId();

    void setDeviceId(String deviceId);

    String getClientId();

    void setClientId(String clientId);

    String getChannelId();

    void setChannelId(String channelId);

    String getLanguage();

    void setLanguage(String language);

    String getHotpatchVersion();

    void setHotpatchVersion(String hotpatchVersion);

    String getHotpatchDesc();

    void setHotpatchDesc(String hotpatchDesc);

    String getHotpatchBundleVersion();

    void setHotpatchBundleVersion(String hotpatchBundleVersion);

    String getBundleVersion();

    void setBundleVersion(String bundleVersion);

    String getBirdNestVersion();

    void setBirdNestVersion(String birdNestVersion);

    String getContextParam(String key);

    void putContextParam(String key, String value);

    String getLocalParam(String key);

    void putLocalParam(String key, String value);

    String getStorageParam(String key);

    int getDevicePerformanceScore();

    boolean isLowEndDevice();

    void notifyClientEvent(String event, Object param);

    void flush(String logCategory, boolean uploadNow);

    void upload(String logCategory);

    void uploadAfterSync(String logCategory);

    void traceNativeCrash(String filePath, String callStack, boolean isBoot);

    void setBehavorLogListener(BehavorLogListener listener);

    BehavorLogListener getBehavorLogListener();

    void setAbtestInfoGetter(AbtestInfoGetterV2 getter);

    AbtestInfoGetterV2 getAbtestInfoGetter();
}
