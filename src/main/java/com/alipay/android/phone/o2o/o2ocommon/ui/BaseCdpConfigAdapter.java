/*
 * Supplies Maya configs from an advertisement space: a subclass names the space code and fills
 * extra request parameters, requestConfigs asks the advertisement service for that space, and a
 * CdpCallback turns the returned SpaceInfo into Config objects, filters them and passes them to
 * the Maya callback. While isParamsReady reports false, requests are parked in one fan-out
 * callback and replayed when the subclass calls onParamsReady. feedback reports show, click and
 * close actions back to the service for a config's space code and object id. The blacklist flag,
 * the request start time and the cached service are shared by every request made through one
 * adapter.
 */
package com.alipay.android.phone.o2o.o2ocommon.ui;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.phone.o2o.maya.Config;
import com.alipay.android.phone.o2o.maya.ConfigAdapter;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.GlobalConfigHelper;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * CDP广告位配置
 */
public abstract class BaseCdpConfigAdapter implements ConfigAdapter {

    /**
     * Action names sent through userFeedback; feedback maps action 0 to show, 1 to click and 2 to
     * close.
     */
    public static String SHOW = "AdShow";
    public static String CLICK = "AdClick";
    public static String CLOSE = "AdClose";

    /**
     * 请求前从扩展信息中移除的参数
     */
    private final static String[] EXCLUDED_EXT_KEYS = {"appId", "target", "recommendId", "actionType", "chInfo", "dtLogMonitor"};

    private AdvertisementService advertisementService;
    /**
     * Uptime in ms when the latest request was sent; both callback outcomes log the time elapsed
     * since it, so a later request overwrites the start an earlier one would report against.
     */
    private long requestStartTime;
    /**
     * When true, requestConfigs strips EXCLUDED_EXT_KEYS from the extra info before sending.
     */
    private boolean blacklistEnabled = true;
    /**
     * Holds callbacks that arrived while isParamsReady was false; null when nothing is waiting.
     */
    private CdpCallbacks pendingParamsCallbacks;

    public BaseCdpConfigAdapter() {
        // Only the trimmed value "1" turns the blacklist off; an absent or empty value keeps the
        // default, and any other value, such as "0" or "true", leaves it on.
        String value = GlobalConfigHelper.getConfigValue("O2O_DISABLE_MAYA_CDP_BLACKLIST");
        if (!TextUtils.isEmpty(value)) {
            blacklistEnabled = value.trim().equals("1") ? false : true;
        }
    }

    /**
     * Config that also remembers the space code it was parsed from, so feedback reports against
     * that space rather than the adapter's current getSpaceCode value.
     */
    private static class CdpConfig extends Config {
        String spaceCode;
    }

    /**
     * Adapts the advertisement service callback to a Maya callback; subclasses narrow the results
     * by overriding onFilterConfigs.
     */
    protected class CdpCallback implements AdvertisementService.IAdGetSingleSpaceInfoCallBack {
        ConfigAdapter.Callback mCallback;

        protected CdpCallback(ConfigAdapter.Callback callback) {
            mCallback = callback;
        }

        @Override
        public void onSuccess(SpaceInfo spaceInfo) {
            O2OLog.getInstance().info("o2omaya", "ConfigAdapter.onSuccess, spaceCode: " + (spaceInfo != null && !TextUtils.isEmpty(spaceInfo.spaceCode) ? spaceInfo.spaceCode : getSpaceCode()) + ", costs: " + (SystemClock.uptimeMillis() - requestStartTime) + "ms");
            O2OLog.getInstance().verbose("o2omaya", "    spaceInfo: " + (spaceInfo == null ? "null" : JSON.toJSONString(spaceInfo)));
            if (mCallback != null) {
                // parseConfigs gives null or a non-empty list, filtering runs only on a non-empty
                // list, and an empty filter result becomes null, so the Maya callback sees either
                // null or at least one config.
                List<Config> configs = parseConfigs(spaceInfo);
                if (configs != null && !configs.isEmpty()) {
                    configs = onFilterConfigs(configs);
                }
                mCallback.onGetConfig(configs != null && configs.isEmpty() ? null : configs);
            }
        }

        /**
         * Hook that only receives a non-empty list; the default keeps every config.
         */
        protected List<Config> onFilterConfigs(List<Config> configs) {
            return configs;
        }

        @Override
        public void onFail() {
            O2OLog.getInstance().info("o2omaya", "ConfigAdapter.onFail, spaceCode: " + getSpaceCode() + ", costs: " + (SystemClock.uptimeMillis() - requestStartTime) + "ms");
            if (mCallback != null) {
                // A failure reaches the Maya callback as a null list, the same as an empty result.
                mCallback.onGetConfig(null);
            }
        }
    }

    /**
     * Fans one service result out to every added callback in the order they were added; null
     * callbacks are ignored on add.
     */
    protected class CdpCallbacks implements AdvertisementService.IAdGetSingleSpaceInfoCallBack {

        private List<AdvertisementService.IAdGetSingleSpaceInfoCallBack> callbacks;

        void add(AdvertisementService.IAdGetSingleSpaceInfoCallBack callback) {
            if (callback != null) {
                if (callbacks == null) {
                    callbacks = new ArrayList<>();
                }

                callbacks.add(callback);
            }
        }

        void remove(AdvertisementService.IAdGetSingleSpaceInfoCallBack callback) {
            if (callback != null && callbacks != null) {
                callbacks.remove(callback);
            }
        }

        @Override
        public void onSuccess(SpaceInfo spaceInfo) {
            if (callbacks != null) {
                for (AdvertisementService.IAdGetSingleSpaceInfoCallBack callback : callbacks) {
                    callback.onSuccess(spaceInfo);
                }
            }
        }

        @Override
        public void onFail() {
            if (callbacks != null) {
                for (AdvertisementService.IAdGetSingleSpaceInfoCallBack callback : callbacks) {
                    callback.onFail();
                }
            }
        }
    }

    /**
     * Subclasses call this once their parameters are ready; the parked fan-out callback is
     * replayed through requestConfigs, so one request serves all waiting callers, and the pending
     * slot is cleared afterwards.
     */
    protected void onParamsReady() {
        O2OLog.getInstance().verbose("o2omaya", "ConfigAdapter.onParamsReady");
        if (pendingParamsCallbacks != null) {
            requestConfigs(pendingParamsCallbacks);
            pendingParamsCallbacks = null;
        }
    }

    @Override
    public void feedback(Config config, int action) {
        O2OLog.getInstance().verbose("o2omaya", "ConfigAdapter.feedback, config: " + (config == null ? "null": JSON.toJSONString(config)) + ", action: " + action);
        if (config != null) {
            String userAction = null;
            if (action == 1) {
                userAction = CLICK;
            } else if (action == 0) {
                userAction = SHOW;
            } else if (action == 2) {
                userAction = CLOSE;
            }

            if (userAction != null) {
                String spaceCode = null;
                // Parsed configs carry their own space code; any other Config instance falls back
                // to the adapter's current code.
                if (config instanceof CdpConfig) {
                    spaceCode = ((CdpConfig)config).spaceCode;
                } else {
                    spaceCode = getSpaceCode();
                }

                // Nothing is sent unless both a space code and an object id are present.
                if (!TextUtils.isEmpty(spaceCode) && !TextUtils.isEmpty(config.objectId)) {
                    getAdvertisementService().userFeedback(spaceCode, config.objectId, userAction);
                }
            }
        }
    }

    /**
     * 当参数已经就绪
     *
     * @return 就绪
     */
    protected boolean isParamsReady() {
        // The default is always ready; overriding it to return false makes requestConfigs park
        // callbacks until onParamsReady.
        return true;
    }

    /**
     * Removes the excluded keys from the given map in place and returns that same map, logging the
     * entries before and after; an empty map is only logged.
     */
    private static Map<String, String> filterExtInfo(Map<String, String> extInfo) {
        if (!extInfo.isEmpty()) {
            O2OLog.getInstance().info("o2omaya", "ConfigAdapter.filterExtInfo before:");
            int index = 0;
            for (Map.Entry<String, String> e : extInfo.entrySet()) {
                O2OLog.getInstance().info("o2omaya", "\t" + (index++) + ": key: " + e.getKey() + ", value: " + e.getValue());
            }

            for (String key : EXCLUDED_EXT_KEYS) {
                extInfo.remove(key);
            }
            O2OLog.getInstance().info("o2omaya", "ConfigAdapter.filterExtInfo after:");
            index = 0;
            for (Map.Entry<String, String> e : extInfo.entrySet()) {
                O2OLog.getInstance().info("o2omaya", "\t" + (index++) + ": key: " + e.getKey() + ", value: " + e.getValue());
            }
        } else {
            O2OLog.getInstance().info("o2omaya", "ConfigAdapter.filterExtInfo empty extInfo");
        }

        return extInfo;
    }

    protected void requestConfigs(AdvertisementService.IAdGetSingleSpaceInfoCallBack callback) {
        O2OLog.getInstance().verbose("o2omaya", "ConfigAdapter.requestConfigs, callback: " + (callback == null ? "null" : callback));
        if (!isParamsReady()) {
            O2OLog.getInstance().debug("o2omaya", "ConfigAdapter.requestConfigs, isParamsReady: false");
            // Skipping the pending aggregate itself stops a replay from onParamsReady, made while
            // still not ready, from adding the aggregate to its own list.
            if (callback != null && callback != pendingParamsCallbacks) {
                if (pendingParamsCallbacks == null) {
                    pendingParamsCallbacks = new CdpCallbacks();
                }

                pendingParamsCallbacks.add(callback);
            }

            // Parked requests never reach the service here; they wait for onParamsReady.
            return;
        }

        String spaceCode = getSpaceCode();

        // Without a space code the callback fails at once and no request is made.
        if (TextUtils.isEmpty(spaceCode)) {
            O2OLog.getInstance().warn("o2omaya", "ConfigAdapter.requestConfigs, spaceCode is empty");
            if (callback != null) {
                callback.onFail();
            }
        } else {
            Map<String, String> extInfo = new HashMap<>();
            // The subclass fills the map, and its return value is passed to the service as the
            // immediately flag.
            boolean immediately = fillRequestExtInfo(extInfo);

            if (blacklistEnabled) {
                extInfo = filterExtInfo(extInfo);
            }

            requestStartTime = SystemClock.uptimeMillis();
            O2OLog.getInstance().info("o2omaya", "ConfigAdapter.requestConfigs, getSpaceInfoByCode: " + spaceCode + ", begin, immediately: " + immediately);
            getAdvertisementService().getSpaceInfoByCode(spaceCode, extInfo, immediately, callback);
        }
    }

    /**
     * Builds one config per space object: the object's content JSON is parsed into a CdpConfig,
     * then object id, priority, start and end time and the space code are copied from the service
     * data. Returns null for a null SpaceInfo or when no objects were added, never an empty list.
     */
    protected List<Config> parseConfigs(SpaceInfo spaceInfo) {
        List<Config> configs = spaceInfo == null ? null : new ArrayList<Config>();

        if (spaceInfo != null) {
            if (spaceInfo.spaceObjectList != null) {
                for (SpaceObjectInfo objectInfo : spaceInfo.spaceObjectList) {
                    CdpConfig config = JSON.parseObject(objectInfo.content, CdpConfig.class);
                    config.objectId = objectInfo.objectId;
                    config.priority = objectInfo.priority;
                    config.startTime = objectInfo.gmtStart;
                    config.endTime = objectInfo.gmtEnd;
                    config.spaceCode = spaceInfo.spaceCode;
                    // The content is parsed a second time only to see whether modalThreshold was
                    // present; when the key is absent the threshold is set to 0.
                    JSONObject object = JSONObject.parseObject(objectInfo.content);
                    if (!object.containsKey("modalThreshold")) {
                        config.modalThreshold = 0f;
                    }
                    // Surrounding whitespace is removed so the stored url is trimmed.
                    if (null != config.url) {
                        //trim url
                        config.url = config.url.trim();
                    }

                    configs.add(config);
                }
            }

            if (configs.isEmpty()) {
                configs = null;
            }
        }

        return configs;
    }

    protected abstract String getSpaceCode();
    protected abstract boolean fillRequestExtInfo(Map<String, String> extInfo);

    /**
     * Looks the service up on first use and caches it for later calls; final so every subclass
     * shares this lookup.
     */
    protected final AdvertisementService getAdvertisementService() {
        if (advertisementService == null) {
            advertisementService = AlipayUtils.getExtServiceByInterface(AdvertisementService.class);
        }

        return advertisementService;
    }

    @Override
    public void getConfigById(String id, Callback callback) {
        O2OLog.getInstance().verbose("o2omaya", "ConfigAdapter.getConfigById, id: " + (id == null ? "null" : id) + ", callback: " + (callback == null ? "null" : callback));
        // An empty id requests without filtering; otherwise only the first config whose objectId
        // equals the id ignoring case is kept, e.g. id "ab" matches objectId "AB", and no match
        // gives an empty list that CdpCallback turns into null.
        requestConfigs(TextUtils.isEmpty(id) ? new CdpCallback(callback) : new CdpCallback(callback) {
            @Override
            protected List<Config> onFilterConfigs(List<Config> configs) {
                List<Config> filteredConfigs = new ArrayList<Config>();

                for (Config config : configs) {
                    if (config.objectId != null && config.objectId.equalsIgnoreCase(id)) {
                        filteredConfigs.add(config);
                        break;
                    }
                }

                return filteredConfigs;
            }
        });
    }

    @Override
    public void getConfigs(Callback callback) {
        O2OLog.getInstance().verbose("o2omaya", "ConfigAdapter.getConfigs, callback: " + (callback == null ? "null" : callback));
        requestConfigs(new CdpCallback(callback));
    }

    @Override
    public void getConfigsByUri(String uri, Callback callback) {
        O2OLog.getInstance().verbose("o2omaya", "ConfigAdapter.getConfigsByUri, uri: " + (uri == null ? "null" : uri) + ", callback: " + (callback == null ? "null" : callback));
        // An empty uri keeps every config; otherwise each config whose uris contain the exact uri
        // is kept, in the original order.
        requestConfigs(TextUtils.isEmpty(uri) ? new CdpCallback(callback) : new CdpCallback(callback) {
            @Override
            protected List<Config> onFilterConfigs(List<Config> configs) {
                List<Config> filteredConfigs = new ArrayList<Config>();

                for (Config config : configs) {
                    if (config.uris.contains(uri)) {
                        filteredConfigs.add(config);
                    }
                }

                return filteredConfigs;
            }
        });
    }
}
