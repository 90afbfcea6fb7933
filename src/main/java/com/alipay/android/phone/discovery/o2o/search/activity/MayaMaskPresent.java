/*
 * Queries the advertising space service for a red-packet space and a Maya popup space, then hands
 * results to a CdpSuccess callback or shows a Maya overlay. querySpaceCode builds request
 * parameters from the SearchRequest. Its onSuccess forwards the red-packet space to cdpCallback
 * and parses the first object of the popup space into a Config kept in mayaConfig. showMaya posts
 * to the main thread, adds the Maya view, and clears mayaConfig when a result, close or hide
 * arrives. setPageHasContent is the second path into showMaya, for configs that must wait for page
 * state. mayaConfig is written under a lock on the class object, and hasContent is volatile,
 * because both are shared between the service callback and page-event calls.
 */
package com.alipay.android.phone.discovery.o2o.search.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.phone.o2o.maya.Config;
import com.alipay.android.phone.o2o.maya.Maya;
import com.alipay.android.phone.o2o.maya.widget.MayaView;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.GlobalConfigHelper;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo;
import com.alipay.kbsearch.common.service.facade.request.SearchRequest;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 封装 CDP 结果具体的展现和跳转逻辑
 */
public class MayaMaskPresent {
    /**
     * Also serves as the SharedPreferences key under which the birthday popup's last shown time is
     * stored.
     */
    private final String logTag = "search_maya";

    private CdpSuccess cdpCallback;
    Config mayaConfig;// CDP拿到的 Maya 配置（无配置意味着不展示）
    /**
     * Reset to false at the start of each query and set to true by setPageHasContent; onSuccess
     * reads it to decide whether a config that must wait can show at once.
     */
    private volatile boolean hasContent;

    public MayaMaskPresent(CdpSuccess cdpCallback) {
        this.cdpCallback = cdpCallback;
    }

    /**
     * Returns null when the content is empty, has no braces or fails to parse; the brace check
     * skips fastjson for plain text. The objectId is copied onto the config so show feedback can
     * name the space object.
     */
    private static Config parseConfig(SpaceObjectInfo objectInfo) {
        String configContent = StringUtils.isEmpty(objectInfo.content)? null: objectInfo.content.trim();
        if (StringUtils.isNotEmpty(configContent) && configContent.contains("{") && configContent.contains("}")) {
            try {
                Config config = JSON.parseObject(configContent, Config.class);
                if (config != null) {
                    config.objectId = objectInfo.objectId;
                }
                return config;
            } catch (Exception e) {
                O2OLog.getInstance().warn("search_maya", e);
            }
        }
        return null;
    }

    /**
     * Does nothing when no config is stored, or when the config is a birthday one and fromTest is
     * false. Posting through a main-looper Handler adds the view on the UI thread whatever thread
     * calls this.
     */
    private void showMaya(final Activity activity, boolean fromTest) {
        // 生日配置只有在 fromTest 为 true 时才展现
        if (mayaConfig == null || (getExtraFlag(mayaConfig, "isForBirthday") && !fromTest)) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                final Config config = mayaConfig;// 防止并发其他地方给 mayaConfig 赋值为 null 了
                if (config == null || StringUtils.isEmpty(config.url)) {
                    return;
                }
                // Captured before mayaConfig is cleared, so the listeners below can still log and
                // report this object.
                final String objectId = config.objectId;
                O2OLog.getInstance().info(logTag, "addMayaView, objectId:" + objectId);
                Maya.getInstance().addMayaView(activity, config, true, new Maya.Callback() {
                    @Override
                    public void onResult(MayaView mayaView) {
                        // Cleared for every result, including a null view, so later
                        // setPageHasContent calls find nothing to show until a new query stores a
                        // config.
                        synchronized (MayaMaskPresent.class) {
                            mayaConfig = null;
                        }
                        if (mayaView == null) {
                            O2OLog.getInstance().info(logTag, "maya onResult is null");
                            return;
                        }

                        mayaView.addListener(new MayaView.Listener() {
                            @Override
                            public void onShown(MayaView mayaView) {
                                // 反馈点击和展现
                                AdvertisementService adService = (AdvertisementService) AlipayUtils.getExtServiceByInterface(AdvertisementService.class);
                                // Sends both CLICK and SHOW feedback for the object once the view
                                // is shown; it is skipped when the objectId is blank or the
                                // service is unavailable.
                                if (StringUtils.isNotBlank(objectId) && adService != null) {
                                    O2OLog.getInstance().info(logTag, "LORREZO_SOUSUO_DINGTONG_ALIPAY feedback, objectId=" + objectId);
                                    adService.userFeedback("LORREZO_SOUSUO_DINGTONG_ALIPAY", objectId, AdvertisementService.Behavior.CLICK);
                                    adService.userFeedback("LORREZO_SOUSUO_DINGTONG_ALIPAY", objectId, AdvertisementService.Behavior.SHOW);
                                }

                                // 如果是生日场景，记录当前展现时间戳
                                boolean isForBirthday = getExtraFlag(config, "isForBirthday");
                                if (isForBirthday) {
                                    Context context = AlipayApplication.getInstance().getApplicationContext();
                                    if (context != null) {
                                        // The prefs file name joins the class name and current
                                        // user id, so each user keeps their own timestamp;
                                        // onSuccess reads the same file.
                                        SharedPreferences sp = context.getSharedPreferences(MayaMaskPresent.class.getName() + "_" + GlobalConfigHelper.getCurUserId(), Context.MODE_PRIVATE);
                                        if (sp != null) {
                                            long serverTime = AlipayUtils.getServerTime();
                                            // This server time is what the 360-day check in
                                            // onSuccess compares against.
                                            sp.edit().putLong(logTag, serverTime).apply();
                                        }
                                    }
                                }
                                O2OLog.getInstance().info(logTag, "maya onShown objectId=" + objectId);
                            }

                            @Override
                            public void onClose(MayaView mayaView) {
                                synchronized (MayaMaskPresent.class) {
                                    mayaConfig = null;
                                }
                                O2OLog.getInstance().info(logTag, "maya onClose objectId=" + objectId);
                            }

                            @Override
                            public void onHidden(MayaView mayaView) {
                                synchronized (MayaMaskPresent.class) {
                                    mayaConfig = null;
                                }
                                O2OLog.getInstance().info(logTag, "maya onHidden objectId=" + objectId);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Copies every entry of src into params with the prefix prepended; a null or empty src leaves
     * params unchanged, and an existing key is overwritten.
     */
    private static void putAllWithPrefix(Map<String, String> params, String prefix, Map<String, String> src) {
        if (src != null && src.size() > 0) {
            for (Map.Entry<String, String> entry : src.entrySet()) {
                params.put(prefix + entry.getKey(), entry.getValue());// KEY 如 paramsMap_xxx/menus_yyy
            }
        }
    }

    /**
     * Reads the current mayaConfig; it gives false when no config is stored.
     */
    private boolean shouldWaitForShow() {
        // 生日配置或 waitShowModel 配置需等待页面状态后再展现
        return getExtraFlag(mayaConfig, "isForBirthday")
                || getExtraFlag(mayaConfig, "waitShowModel");
    }

    /**
     * True only when extra holds a Boolean true for the key; a missing key, a string "true" or a
     * null config all give false.
     */
    private static boolean getExtraFlag(Config config, String key) {
        if (config == null || config.extra == null) {
            return false;
        } else {
            Object flag = config.extra.get(key);
            return flag instanceof Boolean && (boolean) flag;
        }
    }

    /**
     * 由外部触发的CDP查询
     * @param activity
     * @param searchRequest 查询条件
     */
    public void querySpaceCode(final Activity activity, boolean hideDingtong, SearchRequest searchRequest) {
        // A null request sends no query and leaves all state unchanged.
        if (searchRequest == null) {
            return;
        }
        final AdvertisementService adService = (AdvertisementService) AlipayUtils.getExtServiceByInterface(AdvertisementService.class);
        if (adService != null) {
            // Reset only when the service is available, so a missing service leaves the previous
            // page state in place.
            hasContent = false;
            List<String> spaceCodeList = new ArrayList<String>();
            spaceCodeList.add("LORREZO_KBSEAECH_FUCHUANG_ALIPAY");
            // With hideDingtong true only the red-packet space is queried, so this query never
            // updates mayaConfig.
            if (!hideDingtong) {
                spaceCodeList.add("LORREZO_SOUSUO_DINGTONG_ALIPAY");
            }
            Map<String, String> spaceParams = new HashMap<String, String>();
            spaceParams.put("maya_tourist", AlipayUtils.isLorrezoTourist() ? "true" : "false");
            if (StringUtils.isNotEmpty(searchRequest.currentCity)) {
                spaceParams.put("adCode", searchRequest.currentCity);
            }
            // 查询词去掉首尾空白并转小写
            if (StringUtils.isNotEmpty(searchRequest.query)) {
                // For example, "  Pizza " is sent as "pizza"; a null or empty query is sent as an
                // empty string.
                spaceParams.put("query", searchRequest.query.trim().toLowerCase());
            } else {
                spaceParams.put("query", "");
            }
            // For example, a paramsMap entry sort=1 becomes paramsMap_sort=1 in the request.
            putAllWithPrefix(spaceParams, "paramsMap_", searchRequest.paramsMap);
            putAllWithPrefix(spaceParams, "menus_", searchRequest.selectedMenus);

            adService.batchGetSpaceInfoByCode(spaceCodeList, spaceParams, true, new AdvertisementService.IAdGetSpaceInfoCallBack() {
                @Override
                public void onSuccess(List<SpaceInfo> spaceInfoList) {
                    int size = spaceInfoList != null? spaceInfoList.size(): 0;
                    for (int i = 0; i < size; i++) {
                        final SpaceInfo spaceInfo = spaceInfoList.get(i);
                        // Space codes are matched ignoring case; any other code in the result is
                        // skipped.
                        if ("LORREZO_KBSEAECH_FUCHUANG_ALIPAY".equalsIgnoreCase(spaceInfo.spaceCode)) {
                            /** 全局红包 */
                            boolean hasContent = spaceInfo.spaceObjectList != null && spaceInfo.spaceObjectList.size() > 0;
                            // The red-packet callback fires only when the space has at least one
                            // object and a callback was given.
                            if (hasContent && cdpCallback != null) {
                                cdpCallback.onRedPacket(spaceInfoList.get(i));
                            }
                        } else if ("LORREZO_SOUSUO_DINGTONG_ALIPAY".equalsIgnoreCase(spaceInfo.spaceCode)) {
                            int cdpSize = spaceInfo.spaceObjectList != null ? spaceInfo.spaceObjectList.size() : 0;
                            O2OLog.getInstance().info(logTag, "LORREZO_SOUSUO_DINGTONG_ALIPAY spaceObjectList-size " + cdpSize);
                            // Only the first object is used; a missing or empty list yields a null
                            // config, which clears mayaConfig below.
                            Config tempConfig = cdpSize > 0 ? parseConfig(spaceInfo.spaceObjectList.get(0)): null;
                            if (getExtraFlag(tempConfig, "isForBirthday")) {
                                // 如果是生日，检查距上次展现是否已过 360 天，未过则不展现
                                long birthdayTimeStamp = -1;
                                Context context = AlipayApplication.getInstance().getApplicationContext();
                                SharedPreferences sp = context != null
                                        ? context.getSharedPreferences(MayaMaskPresent.class.getName() + "_" + GlobalConfigHelper.getCurUserId(), Context.MODE_PRIVATE)
                                        : null;
                                if (sp != null) {
                                    // Defaults to 0 when nothing was stored, so the elapsed days
                                    // are large and the birthday popup passes; -1 remains only
                                    // when prefs could not be opened.
                                    birthdayTimeStamp = sp.getLong(logTag, 0);
                                } else {
                                    O2OLog.getInstance().warn(logTag, "getBirthdayTimeStamp() fail");
                                }
                                // 读取失败或距上次展现不足 360 天时不展现
                                if (birthdayTimeStamp == -1 || (AlipayUtils.getServerTime() - birthdayTimeStamp) / 24 / 3600 / 1000 < 360) {
                                    // Dividing milliseconds by 24, 3600 and 1000 gives days:
                                    // 2,592,000,000 ms is 30 days, which is under 360, so the
                                    // popup is suppressed.
                                    tempConfig = null;// 不展现
                                }
                                if (tempConfig != null && tempConfig.extra != null && tempConfig.extra.get("urls") instanceof List) {
                                    // 生日配置从 urls 中随机选取一个展现
                                    Object url = null;
                                    List list = (List) tempConfig.extra.get("urls");
                                    int len = list.size();
                                    // With several urls a random one is picked; with exactly one,
                                    // that one is used. An empty list, or a chosen entry that is
                                    // not a non-empty string, keeps the url parsed from content.
                                    if (len > 1) {
                                        Random random = new Random();
                                        int idx = random.nextInt(len);
                                        url = list.get(idx < len ? idx: 0);
                                    } else if (len == 1) {
                                        url = list.get(0);
                                    }
                                    if (url instanceof String && StringUtils.isNotEmpty((String) url)) {
                                        tempConfig.url = (String) url;
                                        O2OLog.getInstance().info(logTag, "birthday url: " + tempConfig.url);
                                    }
                                }
                            }

                            // Assignment and check share the class lock with the clears in
                            // showMaya's callbacks.
                            synchronized (MayaMaskPresent.class) {
                                mayaConfig = tempConfig;
                                // Shows now when the config need not wait, or when
                                // setPageHasContent already set the field; otherwise the config
                                // stays stored for setPageHasContent.
                                if (mayaConfig != null && (!shouldWaitForShow() || hasContent)) {// 无需等待或页面状态已就绪时直接展现
                                    showMaya(activity, false);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFail(List<String> spaceCodeList) {
                    // Failure is only logged; mayaConfig keeps whatever value it had before.
                    O2OLog.getInstance().info(logTag, "LORREZO_SOUSUO_DINGTONG_ALIPAY" + "batch query fail");
                    // 查询失败，无响应结果
                }
            });
        }
    }

    /**
     * 页面状态变化时调用，满足条件则展现 Maya 弹窗
     * @param hasContent 页面状态，是否有展现内容
     * @param fromTest 为 true 时生日配置也可展现
     */
    public void setPageHasContent(Activity activity, boolean hasContent, boolean fromTest) {
        // showMaya runs only when the argument is false and either the stored config must wait or
        // the field is still false. After the field becomes true, a further false call shows only
        // waiting configs: true && (shouldWait || false).
        if (!hasContent && (shouldWaitForShow() || !this.hasContent)) {
            this.hasContent = true;
            showMaya(activity, fromTest);
        }
    }

    /**
     * Receives a red-packet space only when it has objects; with a null callback, red packets are
     * dropped.
     */
    public interface CdpSuccess {

        void onRedPacket(SpaceInfo spaceInfo);
    }
}
