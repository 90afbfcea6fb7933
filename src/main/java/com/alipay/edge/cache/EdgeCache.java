/*
 * Keeps a risk result per ua in a static map beside a sorted index of expiry seconds, both guarded
 * by one read-write lock. Saving writes both maps under the write lock. Reading first purges every
 * entry whose expiry second has come, under the write lock, then looks the ua up under the read
 * lock. When Constants.isRiskCacheOn() is false nothing is stored or returned, though saving still
 * reports true.
 */
package com.alipay.edge.cache;

import com.alipay.apmobilesecuritysdk.commonbiz.config.Constants;
import com.alipay.edge.face.EdgeRiskResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.security.mobile.module.commonutils.CommonUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Process-wide cache of risk results keyed by ua. Each entry expires no later than timeout seconds after it is
 * saved.
 */
public class EdgeCache {
    private static String logTag = "EdgeCache";

    private static Map<String, EdgeRiskResult> riskResults = new HashMap();
    /**
     * TreeMap keeps expiry seconds in ascending order, which lets the cleanup loop stop early. Two
     * saves that expire in the same second share one key, so only the later ua is kept here and
     * the earlier ua's result is dropped.
     */
    private static Map<Long, String> expiryTimes = new TreeMap();

    private static final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    /**
     * Lifetime in seconds used by the two-argument saveRiskResult.
     */
    private static int timeoutSeconds = 60;

    public static boolean saveRiskResult(String ua, EdgeRiskResult riskResult)
    {
        return saveRiskResult(ua, riskResult, timeoutSeconds);
    }

    /**
     * Returns false only for a blank ua or a null result. The expiry key is the current second
     * plus timeout, so saving at second 1000 with timeout 60 files the ua under 1060, and a
     * timeout of 0 or less expires it on the next lookup.
     */
    public static boolean saveRiskResult(String ua, EdgeRiskResult riskResult, int timeout) {
        LoggerFactory.getTraceLogger().info(logTag, "begin saveRiskResult ua " + ua);
        boolean ret = true;
        if (!Constants.isRiskCacheOn()) {
            LoggerFactory.getTraceLogger().info(logTag, "riskCache off");
        } else if ((CommonUtils.isBlank(ua)) || (riskResult == null)) {
            LoggerFactory.getTraceLogger().info(logTag, "ua or riskResult is null");
            ret = false;
        } else {
            try {
                lock.writeLock().lock();
                riskResults.put(ua, riskResult);
                // Removing the ua's earlier expiry entry first keeps at most one index entry per
                // ua. A re-save then extends the lifetime instead of the old key purging the fresh
                // result.
                expiryTimes.values().remove(ua);
                String previous = expiryTimes.put(Long.valueOf(System.currentTimeMillis() / 1000L + timeout), ua);
                if (previous != null) {
                    riskResults.remove(previous);
                }
            } finally {
                lock.writeLock().unlock();
            }
            LoggerFactory.getTraceLogger().info(logTag, "saveRiskResult ua " + ua + " TimeOut " + timeout + " result sealedData " + riskResult.sealedData);
        }

        return ret;
    }

    public static EdgeRiskResult getRiskResult(String ua) {
        EdgeRiskResult risk = null;
        if (!Constants.isRiskCacheOn()) {
            LoggerFactory.getTraceLogger().info(logTag, "riskCache off");
        } else {
            try {
                // The purge changes both maps, so it takes the write lock even though the caller
                // only reads.
                lock.writeLock().lock();
                Set<Long> timeSet = expiryTimes.keySet();
                Long timeNow = Long.valueOf(System.currentTimeMillis() / 1000L);
                Iterator<Long> iterator = timeSet.iterator();

                // expiry times are sorted, so stop at the first one still in the future
                while(iterator.hasNext()) {
                    Long time = iterator.next();
                    // An entry that expires in the current second counts as expired: key 1060 is
                    // purged when the clock reads 1060.
                    if (time <= timeNow) {
                        LoggerFactory.getTraceLogger().info(logTag, "cleanTimeOutCache ua " + (String)expiryTimes.get(time));

                        riskResults.remove(expiryTimes.get(time));
                        iterator.remove();
                    } else {
                        break;
                    }
                }
            } finally {
                lock.writeLock().unlock();
            }

            try {
                // A save from another thread can land between releasing the write lock and taking
                // this read lock, and the lookup then sees it.
                lock.readLock().lock();
                if (riskResults.containsKey(ua)) {
                    LoggerFactory.getTraceLogger().info(logTag, "getRiskResult ua " + ua + " result sealedData " + ((EdgeRiskResult)riskResults.get(ua)).sealedData);
                    risk = (EdgeRiskResult)riskResults.get(ua);
                }
                else {
                    LoggerFactory.getTraceLogger().info(logTag, "getRiskResult ua " + ua + " risk is null");
                }
            } finally {
                lock.readLock().unlock();
            }
        }

        return risk;
    }
}
