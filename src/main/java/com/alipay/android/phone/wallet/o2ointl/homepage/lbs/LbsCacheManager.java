/*
 * Keeps one process-wide copy of the last known latitude and longitude. It is loaded from disk
 * once, when the singleton is first created, and rewritten to disk for each non-null location
 * passed to tryCacheLocationInfo. Readers get the same CachedLocation object that later updates
 * change, so a held reference sees the new coordinates.
 */
package com.alipay.android.phone.wallet.o2ointl.homepage.lbs;

import android.annotation.SuppressLint;

import com.alipay.android.phone.wallet.o2ointl.base.data.model.O2oLBSLocation;
import com.alipay.android.phone.wallet.o2ointl.base.utils.O2oIntlDiskCacheHelper;
import com.alipay.mobile.common.logging.LogCatLog;

/**
 * Description: 缓存Lbs变量，减少本地存储读取Lbs次数
 */
public class LbsCacheManager {

    /**
     * Created lazily by getInstance, and the disk read happens only at that point.
     */
    private static LbsCacheManager instance;
    private static final String CACHED_LATITUDE_LONGITUDE_KEY = "o2o_intl_home_location_v1";

    private CachedLocation cachedLocation = null;

    public static LbsCacheManager getInstance() {
        if (instance == null) {
            instance = new LbsCacheManager();
        }
        return instance;
    }

    private LbsCacheManager() {
        // May leave cachedLocation null when nothing usable is stored; getCachedLocation then
        // returns null until a location arrives.
        cachedLocation = O2oIntlDiskCacheHelper.readJsonFromDisk(CachedLocation.class, CACHED_LATITUDE_LONGITUDE_KEY);

        if(cachedLocation != null) {
            LogCatLog.e("LbsCacheManager", String.format("readCachedLocation: latitude=%f, longitude=%f", cachedLocation.mLatitude, cachedLocation.mLongitude));
        } else {
            LogCatLog.e("LbsCacheManager", "readCachedLocation: mCachedLocation=null");
        }
    }

    public CachedLocation getCachedLocation() {
        return cachedLocation;
    }

    @SuppressLint("DefaultLocale")
    public void tryCacheLocationInfo(O2oLBSLocation location) {
        if (location != null) {
            // The existing object is reused rather than replaced, so references returned earlier
            // by getCachedLocation see the new values.
            if(cachedLocation == null) {
                cachedLocation = new CachedLocation();
            }

            cachedLocation.mLatitude = location.getLatitude();
            cachedLocation.mLongitude = location.getLongitude();

            LogCatLog.e("LbsCacheManager", String.format("tryCacheLocationInfo: latitude=%f, longitude=%f", cachedLocation.mLatitude, cachedLocation.mLongitude));

            // 经纬度缓存到本地
            O2oIntlDiskCacheHelper.writeJsonToDisk(cachedLocation, CACHED_LATITUDE_LONGITUDE_KEY);
        }
    }

    public static class CachedLocation {
        /**
         * -360 lies outside every valid latitude and longitude, so it marks a coordinate that was
         * never set.
         */
        public double mLatitude = -360;
        public double mLongitude = -360;
    }
}
