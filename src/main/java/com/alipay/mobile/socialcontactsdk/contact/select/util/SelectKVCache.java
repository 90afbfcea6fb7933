/*
 * Caches string lists under string keys in two stores at once, both named select_kv_cache and each
 * stamped with the time of the last write. One is an APSharedPreferences file holding JSON text,
 * the other an EasySP store holding the list. Reads take the shared-preferences copy first, then
 * EasySP when the config switch allows it. They report timing and any disagreement through
 * ContactEasySP, and return the list from whichever store has the newer stamp. Both stores open
 * lazily on first use; class loading loads native libraries and logs the time taken.
 */
package com.alipay.mobile.socialcontactsdk.contact.select.util;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.mobilesdk.storage.sp.APSharedPreferences;
import com.alipay.android.phone.mobilesdk.storage.sp.SharedPreferencesManager;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.utils.load.LibraryLoadUtils;
import com.alipay.mobile.easysp.EasySP;
import com.alipay.mobile.easysp.EasySPFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.personalbase.config.SocialConfigManager;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialcontactsdk.contact.util.ContactEasySP;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SelectKVCache {
    public APSharedPreferences apSharedPreferences;
    public Context context;
    public EasySP easySP;
    /**
     * Read once from the SContact_EasySPKVCache switch (default true); when false, only the
     * shared-preferences store is read or written.
     */
    public boolean easySpEnabled;
    public static ChangeQuickRedirect quickRedirect;
    private static long soLoadCost;
    /**
     * Largest shared-preferences open time seen by any instance; it is sent with the EasySP_Open
     * report.
     */
    public static long spOpenCost;

    static {
        spOpenCost = 0L;
        soLoadCost = 0L;
        // Runs once when the class is initialized, before any instance can open EasySP; the
        // elapsed time is logged at error level.
        long[] loadTimes = new long[2];
        loadTimes[0] = SystemClock.uptimeMillis();
        LibraryLoadUtils.loadLibrary("stlport_shared", false);
        LibraryLoadUtils.loadLibrary("easysp", false);
        loadTimes[1] = SystemClock.uptimeMillis();
        long cost = loadTimes[1] - loadTimes[0];
        soLoadCost = cost;
        SocialLogger.error("SelectKVCache", "load so cost:" + cost + "ms");
    }

    public SelectKVCache(Context context) {
        this.context = context;
        this.easySpEnabled = SocialConfigManager.getInstance().getBoolean("SContact_EasySPKVCache", true);
    }

    public final List<String> getStringList(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, this, quickRedirect, false, "getStringList(java.lang.String)", new Class[]{String.class}, List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        List<String> list = null;
        long[] openTimes = new long[2];
        long[] easySpReadTimes = new long[2];
        long[] apSpReadTimes = new long[2];
        if (this.apSharedPreferences == null) {
            openTimes[0] = SystemClock.uptimeMillis();
            this.apSharedPreferences = SharedPreferencesManager.getInstance(AlipayApplication.getInstance().getMicroApplicationContext().getApplicationContext(), "select_kv_cache");
            // This probe read falls inside the timed window, so the recorded open time covers the
            // first access as well.
            this.apSharedPreferences.getString("SelectKVCache_test_open", "");
            openTimes[1] = SystemClock.uptimeMillis();
            spOpenCost = Math.max(spOpenCost, openTimes[1] - openTimes[0]);
        }
        // Stays 0 if the read below throws, which makes any positive EasySP stamp count as newer.
        long apCacheTime = 0;
        try {
            apSpReadTimes[0] = SystemClock.uptimeMillis();
            list = JSON.parseArray(this.apSharedPreferences.getString(str, ""), String.class);
            apSpReadTimes[1] = SystemClock.uptimeMillis();
            apCacheTime = this.apSharedPreferences.getLong("SelectKVCache_cache_time", 0L);
        } catch (Exception e) {
            SocialLogger.error("SelectKVCache", e);
        }
        if (this.easySpEnabled) {
            try {
                if (this.easySP == null) {
                    this.easySP = EasySPFactory.openSP(this.context, "select_kv_cache");
                    this.easySP.getString("SelectKVCache_test_open", "");
                    // Sent only when this instance opens EasySP, with EasySP's own open and
                    // library-load times next to the shared-preferences open time.
                    ContactEasySP.spmEasySP("EasySP_Open", EasySPFactory.getEasySPOpenTime("select_kv_cache"), spOpenCost, EasySPFactory.getLoadSoTime());
                }
                easySpReadTimes[0] = SystemClock.uptimeMillis();
                List easyList = this.easySP.getList(str, String.class);
                easySpReadTimes[1] = SystemClock.uptimeMillis();
                long easyCacheTime = this.easySP.getLong("SelectKVCache_cache_time", 0L);
                ContactEasySP.spmEasySP("EasySP_Read", easySpReadTimes[1] - easySpReadTimes[0], apSpReadTimes[1] - apSpReadTimes[0], 0L);
                // both stores should hold the same list; mismatches are reported and the newer one wins
                if (easyCacheTime == apCacheTime) {
                    // Equal stamps mean both stores saw the same last write, so a content mismatch
                    // is only reported as 100118 and the shared-preferences list is still
                    // returned.
                    if (!assertEqual(easyList, list)) {
                        HashMap hashMap = new HashMap();
                        hashMap.put("easySP_" + easyCacheTime, easyList != null ? easyList.toString() : "");
                        hashMap.put("apSP_" + apCacheTime, list != null ? list.toString() : "");
                        ContactEasySP.reportError("100118", "SelectKVCache", hashMap, null);
                    }
                } else {
                    HashMap hashMap2 = new HashMap();
                    hashMap2.put("easySP_" + easyCacheTime, easyList != null ? easyList.toString() : "");
                    hashMap2.put("apSP_" + apCacheTime, list != null ? list.toString() : "");
                    ContactEasySP.reportError("100119", "SelectKVCache", hashMap2, null);
                    // Example: an EasySP stamp of 2000 against a shared-preferences stamp of 1000
                    // returns the EasySP list; with 1000 against 2000 the shared-preferences list
                    // stays. Either way 100119 is reported first.
                    if (easyCacheTime > apCacheTime) {
                        list = easyList;
                    }
                }
            } catch (Exception e2) {
                // Any EasySP failure keeps the shared-preferences list, or returns an empty list
                // when that read failed too.
                ContactEasySP.reportError("100117", "SelectKVCache", null, e2);
                SocialLogger.error("SelectKVCache", e2);
                if (list == null) {
                    list = new ArrayList<>();
                }
            }
        }
        // With EasySP disabled, this is the shared-preferences parse result as it is, or null if
        // that read threw.
        return list;
    }

    /**
     * Keeps the list under the key, with the time of the write, in the shared preferences and (when
     * enabled) the EasySP store, so getStringList can tell which store is newer.
     */
    public final void putStringList(String key, List<String> list) {
        // The same stamp goes to both stores, so a write that succeeds in both reads back with
        // equal stamps and goes on to the content check.
        long cacheTime = System.currentTimeMillis();
        if (this.apSharedPreferences == null) {
            this.apSharedPreferences = SharedPreferencesManager.getInstance(AlipayApplication.getInstance().getMicroApplicationContext().getApplicationContext(), "select_kv_cache");
        }
        this.apSharedPreferences.putString(key, JSON.toJSONString(list));
        this.apSharedPreferences.putLong("SelectKVCache_cache_time", cacheTime);
        this.apSharedPreferences.commit();
        if (this.easySpEnabled) {
            try {
                if (this.easySP == null) {
                    this.easySP = EasySPFactory.openSP(this.context, "select_kv_cache");
                }
                // If this write fails, the shared-preferences copy already holds the newer stamp,
                // so the next read reports 100119 and keeps the shared-preferences list.
                this.easySP.putObject(key, list).putLong("SelectKVCache_cache_time", cacheTime).commit();
            } catch (Exception e) {
                SocialLogger.error("SelectKVCache", e);
            }
        }
    }

    /**
     * Order-sensitive check: two nulls match and a single null does not. Otherwise the lists match
     * only with the same size and equal strings at each index.
     */
    private boolean assertEqual(List list, List other) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{list, other}, this, quickRedirect, false, "assertEqual(java.util.List,java.util.List)", new Class[]{List.class, List.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        if (list == null && other == null) {
            return true;
        }
        if (list == null || other == null) {
            return false;
        }
        if (list.isEmpty() && other.isEmpty()) {
            return true;
        }
        if (list.size() != other.size()) {
            return false;
        }
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (!TextUtils.equals((CharSequence) list.get(i), (CharSequence) other.get(i))) {
                return false;
            }
        }
        return true;
    }
}
