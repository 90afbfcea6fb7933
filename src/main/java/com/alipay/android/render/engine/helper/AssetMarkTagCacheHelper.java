/*
 * Caches per-user state that decides which asset marks may show: synced marks with an end time,
 * tags recorded on mark clicks per group, tabs already shown, the last tab-show time and the topic
 * last seen per tab. Each kind lives in an in-memory map or list keyed by the user id from
 * UserInfoCacher, backed by secure object storage or SharedPreferences so it survives restarts. On
 * a miss, reads fill memory from storage, and writes update both. Times come from getCurrentTime,
 * which uses server time when the time service is found. The helper is a lazily built singleton.
 */
package com.alipay.android.render.engine.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.alipay.android.render.engine.model.BaseMarkModel;
import com.alipay.android.render.engine.service.UserInfoCacher;
import com.alipay.android.render.engine.utils.LoggerUtils;
import com.alipay.android.render.engine.utils.SecurityStorageUtils;
import com.alipay.android.render.engine.utils.ToolsUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.common.TimeService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Asset标注
 */
public class AssetMarkTagCacheHelper {

    private static AssetMarkTagCacheHelper instance;
    /**
     * Looked up lazily in getCurrentTime; while the service cannot be found it stays null and the
     * lookup runs again on each call.
     */
    private static TimeService timeService;

    /**
     * 同步标标注本地缓存 key userId value cachedMarks
     */
    private Map<String, List<BaseMarkModel>> markCache;

    /**
     * tab标注显示时间间隔缓存
     * key userId value millis
     */
    private Map<String, Long> tabTagTimes;

    /**
     * tab标注本地缓存
     * key userId + assetType + markType + markTag + objectId
     */
    private List<String> cachedTabTags;

    /**
     * 资产标注本地缓存
     * key userId + groupTag（#TODAY# 替换为 yyyy-MM-dd）
     */
    private Map<String, List<String>> assetTagCache;

    /**
     * Holds the tab-shown flags under "_tab_mark_tag_" plus the tab key, and the last tab time
     * under "_tab_mark_tag_time" plus the userId.
     */
    private SharedPreferences homePreferences;
    /**
     * Maps tabTag + userId to the last topicCode; saveNewsTopic wipes it whole once it holds more
     * than 100 entries.
     */
    private SharedPreferences newsTopicPreferences;
    /**
     * Runs saveNewsTopic's preference work off the caller's thread.
     */
    private final ThreadPoolExecutor executor;

    private AssetMarkTagCacheHelper() {
        // Only markCache is a concurrent map; the other collections are plain HashMap and
        // ArrayList.
        markCache = new ConcurrentHashMap<>();
        tabTagTimes = new HashMap<>();
        cachedTabTags = new ArrayList<>();
        assetTagCache = new HashMap<>();
        homePreferences = AlipayApplication.getInstance().getApplicationContext()
                .getSharedPreferences("fortunehome_preference", Context.MODE_PRIVATE);
        newsTopicPreferences = AlipayApplication.getInstance().getApplicationContext()
                .getSharedPreferences("fortunehome_news_topic_preference", Context.MODE_PRIVATE);
        TaskScheduleService taskScheduleService = (TaskScheduleService)AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
        executor = taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL);
    }

    /**
     * Asset标注单例
     */
    public static synchronized AssetMarkTagCacheHelper getInstance() {
        if (instance == null) {
            instance = new AssetMarkTagCacheHelper();
        }
        return instance;
    }

    /**
     * Server time when the time service is available, else the device clock; it feeds the
     * "#TODAY#" date key, the tab interval check and getCurrentSyncMarks.
     */
    public static long getCurrentTime() {
        if (timeService == null) {
            timeService = (TimeService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(TimeService.class.getName());
        }

        if (timeService != null) {
            return timeService.getServerTime();
        } else {
            return System.currentTimeMillis();
        }
    }

    /**
     * 获取有效的同步标注缓存
     */
    public List<BaseMarkModel> getSyncMarks(long currentTime) {
        String userId = UserInfoCacher.getInstance().getUserId();
        if (TextUtils.isEmpty(userId)) {
            LoggerUtils.info("AssetMark", "getSyncMark userId is null");
            return null;
        }
        List<BaseMarkModel> cachedMarks = null;
        if (markCache.isEmpty() || !markCache.containsKey(userId)) {
            try {
                cachedMarks = (List<BaseMarkModel>)SecurityStorageUtils.getInstance().getObject(userId, "_FortuneHomeSyncMark" + userId, new TypeReference<List<BaseMarkModel>>(){});
                LoggerUtils.info("AssetMark", "获取sync缓存，markModel");
            } catch (Exception e) {
                LoggerUtils.error("AssetMark", e);
                // Nothing is put in markCache on failure, so the next call reads storage again.
                return null;
            }
        } else {
            cachedMarks = markCache.get(userId);
        }
        if (!ToolsUtils.isEmpty(cachedMarks)) {
            List<BaseMarkModel> markModels = new ArrayList<>();
            for (BaseMarkModel baseMarkModel : cachedMarks ) {
                if (baseMarkModel != null) {
                    // 直接剔除已经失效的同步标注
                    if (baseMarkModel.endDateTime == 0 || baseMarkModel.endDateTime > currentTime ) {
                        markModels.add(baseMarkModel);
                    }
                }
            }
            if (markModels.size() > 0) {
                // Only memory gets the filtered list; storage keeps expired entries until
                // cacheSyncMark writes a new list.
                markCache.put(userId, markModels);

                return markModels;
            }
        }

        // This empty entry makes later calls skip storage, and it lets cacheSyncMark tell "loaded
        // but nothing valid" apart from a failed read.
        markCache.put(userId, new ArrayList<BaseMarkModel>());
        return null;
    }

    /**
     * 获取资产对应上报的标注
     */
    public List<String> getAssetTags(String groupTag) {
        String userId = UserInfoCacher.getInstance().getUserId();
        if (TextUtils.equals(groupTag, "#TODAY#")) {
            // SimpleDateFormat uses the default time zone, so the "#TODAY#" key rolls over at
            // local midnight of the server-or-device time.
            groupTag = new SimpleDateFormat("yyyy-MM-dd").format(new Date(getCurrentTime()));
        }
        if (assetTagCache.isEmpty() || !assetTagCache.containsKey(userId + groupTag)) {
            try {
                List<String> groupTags = (List<String>)SecurityStorageUtils.getInstance().getObject(userId, "_asset_tag_cache" + userId + groupTag, new TypeReference<List<String>>(){});
                // Whatever the storage read returns is put in the map, so the next call for this
                // key answers from memory even when that value is null.
                assetTagCache.put(userId + groupTag, groupTags);
                return assetTagCache.get(userId + groupTag);
            } catch (Exception e) {
                LoggerUtils.error("AssetMark", e);
            }
            return null;
        } else {
            return assetTagCache.get(userId + groupTag);
        }
    }

    /**
     * 缓存tab标注，key为userId + assetType + markType + markTag + objectId
     */
    public boolean cacheTabTag(BaseMarkModel baseMarkModel) {
        String userId = UserInfoCacher.getInstance().getUserId();
        if (baseMarkModel == null || TextUtils.isEmpty(userId)) {
            return false;
        }
        String cachedTabTag = userId + baseMarkModel.assetType + baseMarkModel.markType + baseMarkModel.markTag + baseMarkModel.objectId;
        LoggerUtils.info("AssetMark", "setTabTag : " + cachedTabTag);
        homePreferences.edit().putBoolean("_tab_mark_tag_" + cachedTabTag, true).apply();
        cachedTabTags.add(cachedTabTag);
        return true;
    }

    /**
     * 缓存增量或全量同步的标注
     */
    public boolean cacheSyncMark(BaseMarkModel baseMarkModel, long currentTime){
        LoggerUtils.info("AssetMark", "cacheSyncMark");
        if (baseMarkModel == null) {
            return false;
        }
        String userId = UserInfoCacher.getInstance().getUserId();
        if (TextUtils.isEmpty(userId)) {
            LoggerUtils.info("AssetMark", "cacheFortune userId is null");
            return false;
        }
        try {
            List<BaseMarkModel> cachedSyncMarks = getSyncMarks(currentTime);
            boolean hasCached = true;
            if (!ToolsUtils.isEmpty(cachedSyncMarks)) {
                for (BaseMarkModel cacheModel : cachedSyncMarks) {
                    if (cacheModel != null && TextUtils.equals(cacheModel.markType, baseMarkModel.markType) &&
                            TextUtils.equals(cacheModel.assetType, baseMarkModel.assetType)) {
                        if (cacheModel.timestamp > baseMarkModel.timestamp) {
                            hasCached = false;
                        } else {
                            // Removing inside the for-each works only because the loop breaks
                            // right after.
                            cachedSyncMarks.remove(cacheModel);
                        }
                        break;
                    }
                }
            } else if (!markCache.containsKey(userId)) {
                return false;
            } else {
                cachedSyncMarks = new ArrayList<>();
            }
            if (hasCached && (baseMarkModel.endDateTime == 0 || baseMarkModel.endDateTime > currentTime)) {
                // Overwrites any startTime the caller set with the time the mark was cached.
                baseMarkModel.startTime = currentTime;
                cachedSyncMarks.add(baseMarkModel);

                markCache.put(userId, cachedSyncMarks);

                SecurityStorageUtils.getInstance().putObject(userId, "_FortuneHomeSyncMark" + userId, cachedSyncMarks);
                LoggerUtils.info("AssetMark", "缓存sync_mark，set cache markModel = " + baseMarkModel.toString());
                return true;
            }
        } catch (Exception e) {
            LoggerUtils.error("AssetMark", e);
        }
        return false;
    }

    /**
     * True when the topic stored by saveNewsTopic for this tab and user differs from topicCode. A
     * tab never saved reads as "", so any other code, null included, needs an update; an empty
     * user id gives false.
     */
    public boolean isTabUpdateNeeded(String tabTag, String topicCode) {
        String userId = UserInfoCacher.getInstance().getUserId();
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        return !TextUtils.equals(newsTopicPreferences.getString(tabTag + userId, ""), topicCode);
    }

    /**
     * Appends assetType + markType + markTag to the user's list for the group, resolving "#TODAY#"
     * as getAssetTags does, and writes the list to memory and storage. Only memory is consulted,
     * so getAssetTags must load the key first, or a stored list is replaced by a new one-item
     * list.
     */
    public boolean cacheAssetTag(String groupTag,String assetType, String markType, String markTag) {
        String userId = UserInfoCacher.getInstance().getUserId();
        if (TextUtils.equals(groupTag, "#TODAY#")) {
            groupTag = new SimpleDateFormat("yyyy-MM-dd").format(new Date(getCurrentTime()));
        }
        List<String> groupTags;
        if (assetTagCache.get(userId + groupTag) != null) {
            groupTags = assetTagCache.get(userId + groupTag);
            // Mutates in place the same list object that getAssetTags hands to callers.
            groupTags.add(assetType + markType + markTag);
        } else {
            groupTags = new ArrayList<>();
            groupTags.add(assetType + markType + markTag);
        }

        try {
            assetTagCache.put(userId + groupTag, groupTags);
            SecurityStorageUtils.getInstance().putObject(userId, "_asset_tag_cache" + userId + groupTag, groupTags);
            LoggerUtils.info("AssetMark", "缓存TAG，groupTag=" + groupTag);
            return true;
        } catch (Exception e) {
            LoggerUtils.error("AssetMark", e);
        }
        return false;
    }

    /**
     * 提供给外部业务更新tab对应的时间
     */
    public void saveTabTagTime() {
        String userId = UserInfoCacher.getInstance().getUserId();
        long currentTime = getCurrentTime();
        homePreferences.edit().putLong("_tab_mark_tag_time" + userId, currentTime).apply();
        tabTagTimes.put(userId, currentTime);
    }

    /**
     * 按userId保存tab对应的话题，条目超过100时先清空
     */
    public void saveNewsTopic(final String tabTag, final String topicCode) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                int size = newsTopicPreferences.getAll().size();
                // The clear drops every user's topics, so isTabUpdateNeeded then reports updates
                // for all tabs. The put below still lands because apply updates the in-memory
                // preferences in order.
                if (size > 100) {
                    newsTopicPreferences.edit().clear().apply();
                }
                String userId = UserInfoCacher.getInstance().getUserId();
                if (!TextUtils.isEmpty(userId)) {
                    newsTopicPreferences.edit().putString(tabTag + userId, topicCode).apply();
                }
            }
        });
    }

    /**
     * 判断该tab是否能显示
     */
    public boolean isTabCanShow(BaseMarkModel baseMarkModel) {
        String userId = UserInfoCacher.getInstance().getUserId();
        if (baseMarkModel == null || TextUtils.isEmpty(userId)) {
            return false;
        }
        // 默认为一星期
        Long lastTime;
        if (tabTagTimes.containsKey(userId)) {
            lastTime = tabTagTimes.get(userId);
        } else {
            lastTime = homePreferences.getLong("_tab_mark_tag_time" + userId, 0);
        }
        // Guards the unboxing in the comparison below.
        if (lastTime == null) {
            lastTime = 0L;
        }
        long tabInterval;
        if (TextUtils.equals(baseMarkModel.tabInterval, "#7DAYS_INTERVAL#")) {
            tabInterval = 604800000;
        } else if (!TextUtils.isEmpty(baseMarkModel.tabInterval)) {
            tabInterval = ToolsUtils.parseLong(baseMarkModel.tabInterval, 604800000L);
        } else {
            tabInterval = 604800000;
        }
        // Strictly greater, so at exactly lastTime + tabInterval the tab is still blocked.
        if (getCurrentTime() > lastTime + tabInterval) {
            String cachedTabTag = userId + baseMarkModel.assetType + baseMarkModel.markType + baseMarkModel.markTag + baseMarkModel.objectId;
            if (cachedTabTags.contains(cachedTabTag) || homePreferences.getBoolean("_tab_mark_tag_" + cachedTabTag, false)) {
                LoggerUtils.info("AssetMark", "isTabCanShow false，tag hasCached");
                return false;
            }
            LoggerUtils.info("AssetMark", "isTabCanShow true");
            return true;
        } else {
            LoggerUtils.info("AssetMark", "isTabCanShow false, tabInterval back");
        }
        return false;
    }

    public List<BaseMarkModel> getCurrentSyncMarks() {
        // Validity is judged against server time when the time service is available.
        return getSyncMarks(getCurrentTime());
    }

    /** The sync marks valid now (the name the mark helper calls it by). */
    public List<BaseMarkModel> getSyncMarkList() {
        return getCurrentSyncMarks();
    }

    /** The mark tags shown so far in the group (the name the mark helper calls it by). */
    public List<String> getCachedMarkTags(String groupTag) {
        return getAssetTags(groupTag);
    }

    /** Whether the tab may show the mark now (the name the mark helper calls it by). */
    public boolean canShowTabMark(BaseMarkModel baseMarkModel) {
        return isTabCanShow(baseMarkModel);
    }
}
