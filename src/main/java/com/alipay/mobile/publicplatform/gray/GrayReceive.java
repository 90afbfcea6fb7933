/*
 * Decides whether a staged (gray) feature, identified by a globalType, is on for a user. It
 * combines a remote config entry with per-user payloads pushed over a long-link sync channel. Sync
 * messages enter through processSyncMsg and are parsed into a GrayPayload. Each payload is stored
 * in the user's SharedPreferences under "globalType_" plus the type, and in an in-memory map keyed
 * by userId plus globalType. queryGrayPayload checks the config first, where entryOff "1" vetoes
 * everything; then the cached or stored user payload; then the config's entryOn payload, whose
 * badge fields are stripped. H5 callbacks registered per globalType are run on a pooled thread by
 * notifyH5Receive.
 */
package com.alipay.mobile.publicplatform.gray;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alipay.android.phone.publicplatform.common.api.GrayH5Callback;
import com.alipay.android.phone.publicplatform.common.api.GrayPayload;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.publicplatform.relation.StorageUtils;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONArray;
import org.json.JSONObject;

public class GrayReceive {

    public static final String CONFIG_KEY = "LIFE_ENTRY_INFO";
    private static final String TAG = "chatSDK_GrayReceive";
    private static final String SP_PREFIX = "globalType_";

    /**
     * Acquired lazily on the first getExecutor call and reused after that.
     */
    private ThreadPoolExecutor executor;

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile GrayReceive instance;

    /**
     * Keys are userId and globalType joined with no separator. An empty GrayPayload stored here
     * marks a pair with nothing saved, so later queries skip the SharedPreferences read.
     */
    private Map<String, GrayPayload> cachedPayLoadMap = new ConcurrentHashMap<String, GrayPayload>();

    /**
     * Holds one callback per globalType; a later registration replaces the earlier one.
     */
    private Map<String, GrayH5Callback> h5CallbackMap = new ConcurrentHashMap<String, GrayH5Callback>();

    /**
     * Resolved once in the constructor. If the lookup yields null, sync receipts are simply not
     * reported.
     */
    private LongLinkSyncService syncService;

    private GrayReceive(){
        setSyncService();
    }

    /**
     * msgData must be a JSON array of objects, each with a "pl" string that is itself GrayPayload
     * JSON. Every element is parsed but only the last one's payload is returned. An empty array
     * returns null, as does any parse error or missing "pl".
     */
    private GrayPayload extractGrayPayload(String msgData) {

        if (TextUtils.isEmpty(msgData)) {
            LogCatUtil.debug(TAG, "extract gray msg failed, msgData is empty");
            return null;
        }

        GrayPayload payload = null;
        try {

            JSONArray array = new JSONArray(msgData);
            int len = array.length();
            for (int i = 0; i < len; ++i) {
                JSONObject o = array.getJSONObject(i);
                String pl = o.getString("pl");
                LogCatUtil.debug(TAG, "pl string " + pl);
                payload = JSON.parseObject(pl, GrayPayload.class);
            }
        } catch (Exception e) {
            LogCatUtil.error(TAG, "extract gray msg failed, exception: ", e);
            payload = null;
        }

        return payload;

    }

    /**
     * Mutates the payload in place, and only when it came from config and has a globalType and
     * userInfo. Payloads from sync messages keep their badge fields.
     */
    private void filterGrayPayload(GrayPayload payload) {
        // 来自配置的payload去掉角标信息
        if (payload == null || TextUtils.isEmpty(payload.globalType)
                || !TextUtils.equals("config", payload.from)
                || payload.userInfo == null) {
            return;
        }
        if (payload.userInfo.containsKey("badge")) {
            payload.userInfo.remove("badge");
            LogCatUtil.debug(TAG, "filter config payload badge " + payload.globalType);
        }
        if (payload.userInfo.containsKey("badgeType")) {
            payload.userInfo.remove("badgeType");
            LogCatUtil.debug(TAG, "filter config payload badgeType " + payload.globalType);
        }
    }

    private ThreadPoolExecutor getExecutor() {

        // The first call resolves TaskScheduleService and takes a NORMAL executor; later calls
        // reuse it.
        if (executor == null) {
            TaskScheduleService taskScheduleService = (TaskScheduleService) AlipayApplication
                    .getInstance().getMicroApplicationContext()
                    .findServiceByInterface(TaskScheduleService.class.getName());
            executor = taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL);
        }
        return executor;

    }

    /**
     * from config
     */
    public static Map<String, String> getGrayConfig(final String globalType) {
        // The config value is a JSON object mapping each globalType to a string that holds a flat
        // JSON object of strings, such as entryOn and entryOff. The result is null when the type
        // is empty, the config is absent or lacks the type, or parsing fails.
        Map<String, String> grayConfig = null;
        if (TextUtils.isEmpty(globalType)) {
            return null;
        }
        try {
            String tag = CONFIG_KEY;
            ConfigService configService = (ConfigService) AlipayApplication.getInstance()
                    .getMicroApplicationContext()
                    .findServiceByInterface(ConfigService.class.getName());
            String configValue = configService.getConfig(tag);
            if (!TextUtils.isEmpty(configValue)) {
                JSONObject jObject = new JSONObject(configValue);
                LogCatUtil.debug(TAG, "getGrayConfig, " + globalType + " config = "
                        + jObject.toString());

                // has() is checked first because getString throws on a missing key. That would
                // only be logged, but it would also skip the parse.
                if (jObject.has(globalType)
                        && !TextUtils.isEmpty(jObject.getString(globalType))) {
                    grayConfig = JSON.parseObject(jObject.getString(globalType),
                            new TypeReference<Map<String, String>>() {
                            });
                }
            }

        } catch (Exception e) {
            LogCatUtil.error(TAG, "getGrayConfig", e);
        }
        return grayConfig;
    }

    /**
     * The constructor, and so the sync service lookup, runs once on first access.
     */
    public static GrayReceive getInstance() {
        if (instance == null) {
            synchronized (GrayReceive.class) {
                if (instance == null) {
                    instance = new GrayReceive();
                    return instance;
                }
                return instance;
            }
        }
        return instance;
    }

    /**
     * Runs only as a fallback, when no user-level payload was found. It parses the config's
     * entryOn string as a GrayPayload and tags a match as "config". A non-matching payload or a
     * parse failure yields null.
     */
    private GrayPayload queryConfigEntryOnPayload(Map<String, String> grayConfig, GrayPayload returnPayload,
                                                  final String globalType) {

        GrayPayload configPayload = null;
        if (grayConfig != null && !TextUtils.isEmpty(globalType) && returnPayload == null) {
            try {
                configPayload = JSON.parseObject(grayConfig.get("entryOn"),
                        GrayPayload.class);
                // For example, entryOn {"globalType":"A"} queried for "B" gives null; queried for
                // "A" it gives that payload.
                returnPayload = !TextUtils.equals(configPayload.globalType, globalType) ? null
                        : configPayload;
            } catch (Exception e) {
                returnPayload = null;
            }
            if (returnPayload != null) {
                returnPayload.from = "config";
                LogCatUtil.debug(TAG, "return configPayload:" + returnPayload);
            }
        }
        return returnPayload;
    }

    /**
     * Returns a tri-state: false means forced off, true means the config offers an entryOn
     * payload, and null means the config has no say.
     */
    private Boolean queryConfigResult(Map<String, String> grayConfig) {
        if (grayConfig == null) {
            return null;
        }

        // entryOff is checked first, so {"entryOff":"1","entryOn":"{...}"} gives false even though
        // entryOn is present.
        if (TextUtils.equals("1",
                grayConfig.get("entryOff"))) {
            return false;
        }

        if (!TextUtils.isEmpty(grayConfig.get("entryOn"))) {
            return true;
        }
        return null;
    }

    /**
     * Returns the user's stored payload for the type, filling the cache on a miss. It returns null
     * for empty input, nothing stored, a cached placeholder, or a read failure.
     */
    private GrayPayload queryDRMGrayPayload(final String globalType, String userId) {

        GrayPayload returnPayload = null;
        if (TextUtils.isEmpty(globalType) || TextUtils.isEmpty(userId)) {
            return returnPayload;
        }

        LogCatUtil.debug(TAG, "queryDRMGrayPayload globalType " + globalType + " uid:" + userId);
        String cacheKey = userId + globalType;

        if (cachedPayLoadMap.containsKey(cacheKey)) {
            returnPayload = cachedPayLoadMap.get(cacheKey);
            // A placeholder, an empty GrayPayload with no globalType, is reported as null.
            if (returnPayload != null && !TextUtils.isEmpty(returnPayload.globalType)) {
                LogCatUtil.debug(TAG, "queryDRMGrayPayload cache " + returnPayload);
            } else {
                returnPayload = null;
                LogCatUtil.debug(TAG, "queryDRMGrayPayload cache null " + globalType);
            }
        } else {

            try {
                SharedPreferences sp = StorageUtils.getSharedPreferences(userId);
                String spJsonStr = sp.getString(SP_PREFIX + globalType, "");
                LogCatUtil.debug(TAG, "queryDRMGrayPayload sp:" + spJsonStr + " " + globalType);
                if (!TextUtils.isEmpty(spJsonStr)) {
                    GrayPayload payload = JSON.parseObject(spJsonStr, GrayPayload.class);
                    // Returns early, so the placeholder below is only written when nothing is
                    // stored or reading failed.
                    cachedPayLoadMap.put(cacheKey, payload);
                    return payload;
                }
            } catch (Exception e) {
                LogCatUtil.error(TAG, "queryDRMGrayPayload", e);
            }
            // Negative-cache placeholder. It stays until saveSyncMsg overwrites this key, so
            // values written to SharedPreferences by other paths are not seen.
            cachedPayLoadMap.put(cacheKey, new GrayPayload());
        }
        return returnPayload;
    }


    /**
     * The callback is looked up when the task runs, not when it is queued. Empty globalType is
     * ignored.
     */
    public void notifyH5Receive(final String globalType, final String time, final String url, final String memo) {

        if (!TextUtils.isEmpty(globalType)) {

            getExecutor().execute(new Runnable() {

                @Override
                public void run() {

                    GrayH5Callback callback = h5CallbackMap.get(globalType);
                    if (callback == null) {
                        LogCatUtil.debug(TAG, "notifyH5Receive no callback " + globalType);
                        return;
                    }
                    callback.onReceive(globalType, time, url, memo);

                    LogCatUtil.debug(TAG, "notifyH5Receive " + globalType);
                }
            });


        }
    }

    private void setSyncService() {
        if (syncService == null) {
            syncService = (LongLinkSyncService)AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(LongLinkSyncService.class.getName());
        }

    }

    /**
     * Commands are only acknowledged to the sync service; they carry nothing that is processed
     * here.
     */
    public void processSyncCmd(SyncCommand command) {
        if (syncService != null) {
            syncService.reportCmdReceived(command.userId, command.biz, command.id);
        }
    }


    /**
     * 应该在子线程处理
     * @param message
     */
    public void processSyncMsg(SyncMessage message) {
        // Receipt is reported before parsing, so even a message that fails to parse is
        // acknowledged.
        if (syncService != null) {
            syncService.reportMsgReceived(message.userId, message.biz, message.id);
        }

        GrayPayload grayPayload = extractGrayPayload(message.msgData);

        LogCatUtil.debug(TAG, "processSyncMsg: " + grayPayload);

        // saveSyncMsg reads grayPayload.globalType directly, so a null payload must not reach it.
        if (grayPayload != null) {
            saveSyncMsg(grayPayload, message.userId);
        }

    }

    /**
     * 查询灰度信息
     * 置灰，直接返回null，配置列表，查看payload是否匹配命中；匹配，返回payload；
     * <p>
     * 用户级别：查询本地缓存，每个globalType最后一个，查询命中，则返回payload
     *
     * @param globalType 灰度key
     * @param userId     用户id
     */
    public GrayPayload queryGrayPayload(String globalType, String userId) {
        // The order of precedence is: config entryOff, then the user-level payload, then config
        // entryOn.
        if (TextUtils.isEmpty(globalType) || TextUtils.isEmpty(userId)) {
            return null;
        }

        // 置灰,直接返回
        Map<String, String> grayConfig = getGrayConfig(globalType);
        Boolean configResult = queryConfigResult(grayConfig);
        // Only an explicit false stops here. With true, the user payload still wins over the
        // config's entryOn.
        if (configResult != null && !configResult) {
            LogCatUtil.warn(TAG, "configEntryOff " + globalType);
            return null;
        }

        // 查询灰度配置
        GrayPayload returnPayload = queryDRMGrayPayload(globalType, userId);

        // Passes the user payload through unchanged when it exists; otherwise it tries the config
        // fallback.
        returnPayload = queryConfigEntryOnPayload(grayConfig, returnPayload, globalType);
        filterGrayPayload(returnPayload);
        LogCatUtil.debug(TAG, "queryGrayPayload " + returnPayload);
        return returnPayload;
    }

    public boolean queryGrayResult(String globalType, GrayPayload payload) {

        if (TextUtils.isEmpty(globalType)) {
            return false;
        }
        // True only when the payload's globalType exactly equals the requested one.
        boolean result = payload != null && globalType.equals(payload.globalType);
        LogCatUtil.debug(TAG, "queryGrayResult:" + globalType + " " + result);
        return result;
    }

    /**
     * Runs the full query and then the match check in one call.
     */
    public boolean queryGrayResult(String globalType, String userId) {
        GrayPayload payload =
            queryGrayPayload(globalType, userId);
        return queryGrayResult(globalType, payload);
    }

    public void registerH5callback(String globalType, GrayH5Callback callback) {

        if (!TextUtils.isEmpty(globalType) && callback != null) {
            h5CallbackMap.put(globalType, callback);
            LogCatUtil.debug(TAG, "registerH5callback " + globalType);
        }
    }

    /**
     * 需要userId
     */
    public boolean saveSyncMsg(GrayPayload grayPayload, String userId) {
        // grayPayload must be non-null. An empty type or userId saves nothing and returns false.
        if (TextUtils.isEmpty(grayPayload.globalType) || TextUtils.isEmpty(userId)) {
            return false;
        }

        SharedPreferences sharedPreferences = StorageUtils.getSharedPreferences(userId);
        // apply() writes to disk asynchronously. The cache is updated on the next line, so queries
        // see the new payload at once.
        sharedPreferences.edit()
                .putString(SP_PREFIX + grayPayload.globalType, JSON.toJSONString(grayPayload))
                .apply();
        // Replaces any placeholder that queryDRMGrayPayload left for this user and type.
        cachedPayLoadMap.put(userId + grayPayload.globalType, grayPayload);
        LogCatUtil.debug(TAG, "write SharedPreferences " + grayPayload);
        return true;
    }
}
