/*
 * Stores and reloads two kinds of search cache on disk through DiskCacheHelper: menu results keyed
 * by city, query and coordinates, and mixed search results keyed by area code, query and a fixed
 * suffix. Result keys come from generateResultCacheKey, and a null key turns off both reading and
 * saving. Reads of results run on an urgent background executor and report back through a
 * listener, while menu reads are synchronous.
 */
package com.alipay.android.phone.discovery.o2o.search.helper;

import android.text.TextUtils;

import com.alipay.android.phone.discovery.o2o.search.model.MixedSearchResult;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.DiskCacheHelper;
import com.alipay.kbsearch.common.service.facade.result.pb.O2OSearchMenuGroupPB;
import com.alipay.kbsearch.common.service.facade.result.pb.O2OSearchMenuResult;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.ArrayList;

/**
 * <p> 搜索Cache。
 */
public class SearchResultCacheHelper {


    public static void updateMenuGroup(String cacheKey, O2OSearchMenuResult result) {
        DiskCacheHelper.asyncWritePbToDisk(result, cacheKey);
    }

    public static O2OSearchMenuResult getMenuGroup(String cacheKey) {
        try {
            O2OSearchMenuResult searchMenuResult = DiskCacheHelper.readPbFromDisk(O2OSearchMenuResult.class, cacheKey);
            if (searchMenuResult == null) {
                return null;
            }
            // The groups are copied into a new ArrayList so callers get their own list. A null
            // menuGroups makes the copy throw, and the catch then returns null as a cache miss.
            searchMenuResult.menuGroups = new ArrayList<O2OSearchMenuGroupPB>(searchMenuResult.menuGroups);
            return searchMenuResult;
        } catch (Exception e) {
            O2OLog.getInstance().debug(MvpSearchhelper.TAG, "cache getMenuGroup failed: " + e);
            return null;
        }
    }

    /**
     * Returns false without scheduling anything when no key can be built, so the listener will not
     * be called. When it returns true, the listener is later called on the executor's thread with
     * either a usable result or null.
     */
    public static boolean asyncReadMixedSearResult(boolean shouldReadCache, String query, String adCode, 
    		final DiskCacheHelper.ReadJsonNotify<MixedSearchResult> listener) {
        final String key = generateResultCacheKey(shouldReadCache, query, adCode);
        if (TextUtils.isEmpty(key)) {
            return false;
        }

        TaskScheduleService taskScheduleService = AlipayUtils.findServiceByInterface(TaskScheduleService.class);
        taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.URGENT).execute(new Runnable() {
            @Override
            public void run() {
                MixedSearchResult result = DiskCacheHelper.readFromCache(MixedSearchResult.class, key);
                if (result != null) {
                    if (result.searchResult != null) {
                        //cache的数据也需要进行一次预处理
                        result.searchResult = SearchResultPreProcess.preProcessResult(
                                result.searchResult.ret, false);
                    }
                    // A cache entry with no templates counts as a miss and is reported as null.
                    if (result.searchResult == null || result.searchResult.templateModelMap.isEmpty()) {
                        result = null;
                    }
                }
                // 回调结果
                listener.readJsonResult(result);
            }
        });

        return true;
    }

    public static void asyncSaveMixedSearResult(MixedSearchResult mixedSearchResult, boolean shouldSaveCache,
    		String query, String adCode) {
        String key = generateResultCacheKey(shouldSaveCache, query, adCode);
        if (StringUtils.isNotEmpty(key)){
            DiskCacheHelper.asyncWriteToDisk(mixedSearchResult, key);
        }
    }


    public static String generateResultCacheKey(boolean shouldCache, String query, String adCode) {
        if (!shouldCache) {
            return null;
        }

        // An empty adCode is replaced with "noAdCode" unless the config asks for the city in the
        // key, in which case the key is null and nothing is cached.
        if (StringUtils.isEmpty(adCode) && !SearchConfig.getInstance().isCacheKeyCity()) {
            adCode = "noAdCode";
        }
        if (StringUtils.isEmpty(query) || StringUtils.isEmpty(adCode)) {
            return null;
        }

        // For example, adCode "A1" and query "coffee" give "A1_coffee_10.1.52".
        StringBuilder builder = new StringBuilder(adCode);
        builder.append("_");
        builder.append(query);
        builder.append("_");
        builder.append("10.1.52");
        return builder.toString();
    }


    public static String generateMenuCacheKey(String cityCode, String query, String coords) {
        // All three parts are required; if any is empty there is no key, giving for example
        // "menu_c_q_xy" only when every part is present.
        if (StringUtils.isNotEmpty(cityCode) && StringUtils.isNotEmpty(query) && StringUtils.isNotEmpty(coords)) {
            return "menu_" + cityCode + "_" + query + "_" + coords;
        }
        return null;
    }

}
