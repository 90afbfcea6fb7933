/*
 * Builds and configures the owner's cache manager. It needs the config service, the auth service
 * and a user, and leaves owner.cacheManager null if any of them is missing. With a user it forks a
 * new manager, fills a BizCacheConfig with user, session, product version, product name, signing
 * key and current time, then refreshes the manager. It then copies three config switches into the
 * owner's flags. Only when openCache is true does it invalidate the listed biz types and then
 * either load or clear the caches.
 */
package com.alipay.phone.scancode.cache;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.android.phone.scan.bizcache.BizCacheConfig;
import com.alipay.android.phone.scan.bizcache.BizCacheManager;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.bqcscanservice.Logger;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.TimeService;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.phone.scancode.support.ScanMonitorReporter;
import com.alipay.phone.scancode.support.ServicePool;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.staticdatastore.IStaticDataStoreComponent;

import java.util.ArrayList;
import java.util.List;

public final class OpenCacheTask implements Runnable {
    public static ChangeQuickRedirect redirect;
    final ScanCacheManager owner;
    final Context           context;
    /**
     * When false, the manager is configured and the switches are set, but nothing is invalidated,
     * loaded or cleared.
     */
    final boolean           openCache;

    OpenCacheTask(ScanCacheManager owner, Context context, boolean openCache) {
        this.owner = owner;
        this.context = context;
        this.openCache = openCache;
    }

    @Override
    public final void run() {
        final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0],
                this, redirect, false, "run()", new Class[0], void.class);
        if (proxyResult.isSupported) {
            // handled by patch
        } else {
            final ConfigService configService = (ConfigService) ServicePool
                        .getInstance()
                        .getExtService(ConfigService.class.getName());
            // A missing config service is not reported, unlike the missing auth service or user
            // below, which report code 10.
            if (configService == null) {
                owner.cacheManager = null;
            }
            else {
                // get user info
                final AuthService authService = (AuthService) ServicePool
                            .getInstance().getExtService(
                                        AuthService.class.getName());
                final UserInfo userInfo;
                if (authService == null) {
                    ScanMonitorReporter.reportCacheLoadFail(10, "Cannot get the authService");
                    owner.cacheManager = null;
                }
                else if ((userInfo = authService.getUserInfo()) == null) {
                    ScanMonitorReporter.reportCacheLoadFail(10, "Cannot get the userInfo");
                    owner.cacheManager = null;
                }
                else {
                    // make cache manager
                    owner.cacheManager = BizCacheManager.forkOneManager();
                    // user info
                    String uid = userInfo.getUserId();
                    final String sid = userInfo.getSessionId();

                    // The config carries the user and session ids. A null or empty product version
                    // is stored as an empty string.
                    final BizCacheConfig bizCacheConfig = new BizCacheConfig();
                    bizCacheConfig.userId = uid;
                    bizCacheConfig.sessionId = sid;
                    bizCacheConfig.productVersion = AppInfo.getInstance().getmProductVersion();
                    if (TextUtils.isEmpty(bizCacheConfig.productVersion))
                        bizCacheConfig.productVersion = "";
                    bizCacheConfig.product = "product_wallet";
                    // get bodyguard
                    String sha1key = "";
                    // The static ScanCacheManager.sha1Key is used when it is set. Otherwise the
                    // key is read from the security guard's static data store under codecsignkey,
                    // and a missing guard reports code 11 and leaves the key empty.
                    if (TextUtils.isEmpty(ScanCacheManager.sha1Key)) {
                        final SecurityGuardManager sgManager = SecurityGuardManager
                                .getInstance(AlipayApplication
                                .getInstance().getApplicationContext());
                        if (sgManager != null) {
                            IStaticDataStoreComponent staticDataStoreComp = sgManager
                                    .getStaticDataStoreComp();
                            sha1key = staticDataStoreComp != null ? staticDataStoreComp.getExtraData("codecsignkey") : "";
                        }
                        else {
                            ScanMonitorReporter.reportCacheLoadFail(11, "Cannot open the bodyguard");
                        }
                    } else {
                        sha1key = ScanCacheManager.sha1Key;
                    }
                    bizCacheConfig.sha1Key = sha1key;

                    // An empty or null key reports code 12 but does not stop setup; refreshConfig
                    // still runs with it.
                    if (TextUtils.isEmpty(sha1key)) {
                        ScanMonitorReporter.reportCacheLoadFail(12, "Cannot get the sha1Key");
                        Logger.d("ScanCacheManager", "The sha1key is empty");
                    }
                    else {
                        // Only a masked form is logged. For a 40-character key the head is the
                        // first 4 characters, and since 37 is at least 4 the tail starts at 38,
                        // giving the last 2. For a 3-character key the head is 2 characters, and
                        // since 0 is below 4 the tail is the last 1.
                        final int sha1Len = sha1key.length();
                        String sha1Head = sha1key.substring(0, sha1Len < 4 ? 2 : 4);
                        int sha1TailStartIndex = sha1Len-3 < 4 ? sha1Len-1 : sha1Len-2;
                        String sha1Tail = sha1key.substring(sha1TailStartIndex);
                        Logger.d("ScanCacheManager", "The sha1key is " + sha1Head + "****" + sha1Tail);
                    }

                    // current time
                    TimeService timeService = (TimeService) ServicePool.getInstance()
                            .findService(TimeService.class.getName());
                    // Server time from TimeService is preferred; without that service the device
                    // clock in milliseconds is used.
                    if (timeService != null) {
                        bizCacheConfig.currentSeconds = timeService.getServerTime();
                    } else {
                        bizCacheConfig.currentSeconds = System.currentTimeMillis();
                    }

                    // refresh config
                    owner.cacheManager.refreshConfig(context, bizCacheConfig);

                    // 是否开启缓存
                    String cacheSwitch = configService.getConfig("scan_use_cache");
                    // Reset on every run, so a later run with the switch off turns it back off.
                    owner.cacheEnabled = false;
                    // Each switch is on only for the text "yes" in any case; missing or other
                    // values leave it false.
                    if (!TextUtils.isEmpty(cacheSwitch) && "yes".equalsIgnoreCase(cacheSwitch)) {
                        owner.cacheEnabled = true;
                    }

                    // 是否支持替换
                    owner.matchReplaceSupported = false;
                    String matchReplaceSwitch = configService.getConfig("support_match_replace");
                    if (!TextUtils.isEmpty(matchReplaceSwitch) && "yes".equalsIgnoreCase(matchReplaceSwitch)) {
                        owner.matchReplaceSupported = true;
                    }

                    // 是否支持直接打开
                    owner.directSupported = false;
                    String cacheDirectSupport = configService.getConfig("support_direct");
                    if (!TextUtils.isEmpty(cacheDirectSupport) && "yes".equalsIgnoreCase(cacheDirectSupport)) {
                        owner.directSupported = true;
                    }

                    // 是否立即处理缓存
                    if (!openCache) {
                        Logger.d("ScanCacheManager", "mScanCacheManager.open, opCache= " + openCache);
                    }
                    else {
                        // 失效旧的缓存
                        String bizCacheSwitch = configService.getConfig("biztype_cache_key");
                        // The value is split on ';', so "a;b" invalidates the caches of biz types
                        // "a" and "b", and "a;;b" also passes an empty entry.
                        if (!TextUtils.isEmpty(bizCacheSwitch)) {
                            final List<String> bizTypeList = new ArrayList<String>();
                            final String[] bizCacheArr = bizCacheSwitch.split(";");
                            for (final String bizCacheStr : bizCacheArr) {
                                bizTypeList.add(bizCacheStr);
                                Logger.d("ScanCacheManager", "biztype cache config: " + bizCacheStr);
                            }

                            owner.cacheManager.invalidTypeCache(bizTypeList);
                        }

                        // Uses the flag set earlier in this same run, so a switch change takes
                        // effect on the next open.
                        if (owner.cacheEnabled) {
                            // 不支持替换时清空DB中的替换数据
                            if (!owner.matchReplaceSupported) {
                                // Stored entries of a kind the switches disable are removed before
                                // loadCaches, so they are not loaded.
                                owner.cacheManager.cleanMatchReplaceDataFromDB();
                            }
                            Logger.d("ScanCacheManager", "supportDirect " + owner.directSupported);
                            // 不支持直接打开时清空DB中的直接数据
                            if (!owner.directSupported) {
                                owner.cacheManager.cleanDirectDataFromDB();
                            }

                            owner.cacheManager.loadCaches();
                        } else {
                            // With the switch off, the stored cache is cleared instead of loaded.
                            owner.cacheManager.clearCache();
                        }
                    }
                }
            }
        }
    }
}
