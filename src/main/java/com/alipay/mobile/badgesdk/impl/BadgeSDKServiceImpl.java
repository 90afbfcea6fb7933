/*
 * Implements the badge service. It builds a space's badges from the advertisement service's cached
 * space objects and mixes in badges that callers pushed locally through setBadgeRequest. It then
 * filters them by widget whitelist, ad validity and a parent/child cascade, and hands them over as
 * BadgeSpaceInfo. queryBadgeInfo does this asynchronously and answers through the callback, while
 * getCacheBadgeInfo does it synchronously from the cache only. Local badges live in
 * mLocalBadgeRequests keyed by widgetId and become synthetic space objects each time a space is
 * assembled, and notifyDataListeners re-runs queryBadgeInfo for every listener of a changed space.
 * updateBadgeView and updateView map a content string to a style on two view types, and
 * reportAction forwards show and click events, drops one-shot local badges on click and tells the
 * caller whether to dismiss the badge.
 */
package com.alipay.mobile.badgesdk.impl;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectBehavior;
import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo;
import com.alipay.mobile.antui.badge.AUBadgeView;
import com.alipay.mobile.badgesdk.util.BadgeBehaviorReporter;
import com.alipay.mobile.badgesdk.util.BadgeLog;
import com.alipay.mobile.badgesdk.util.ServerTimeUtil;
import com.alipay.mobile.badgesdk.api.BadgeSDKService;
import com.alipay.mobile.badgesdk.api.callback.IBadgeSpaceInfoCallback;
import com.alipay.mobile.badgesdk.api.model.BadgeInfo;
import com.alipay.mobile.badgesdk.api.model.BadgeRequest;
import com.alipay.mobile.badgesdk.api.model.BadgeSpaceInfo;
import com.alipay.mobile.badgesdk.api.view.BSBadgeView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.mpass.badge.model.BadgeStyle;
import com.alipay.mobile.mpass.badge.ui.BadgeView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public class BadgeSDKServiceImpl extends BadgeSDKService {
    /**
     * Listeners registered per space code. The copy-on-write set lets notifyDataListeners and
     * reportClickAction iterate while other calls add or remove listeners. Adding a callback that
     * is already present leaves the set unchanged and makes addDataListener return false.
     */
    private Set<IBadgeSpaceInfoCallback> mListeners = new CopyOnWriteArraySet<>();
    /**
     * Filled lazily by getAdService and reused afterwards. It stays null until a lookup succeeds,
     * and onCreate triggers the first lookup.
     */
    private AdvertisementService adService;
    /**
     * Written and cleared by setBadgeRequest, cleared for ONCE requests by reportClickAction, and
     * read whenever a space is assembled. The concurrent map lets the asynchronous callback in
     * queryBadgeInfo iterate it while other calls change it.
     */
    private Map<Long, BadgeRequest> mLocalBadgeRequests = new ConcurrentHashMap<>(); // 业务侧本地无网络推送的角标 <key:widgetId, value:BadgeRequest>

    public BadgeSDKServiceImpl() {
        BadgeLog.info("BadgeSDKService create");
    }

    /**
     * 获取Ad服务
     */
    private AdvertisementService getAdService() {
        // While the field is null the lookup runs again on each call, so a service that could not
        // be found during onCreate can still be picked up later.
        if (adService == null) {
            adService = (AdvertisementService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(AdvertisementService.class.getName());
        }
        return adService;
    }

    /**
     * 通知监听者更新数据
     */
    private void notifyDataListeners(String spaceCode) {
        // Listeners are chosen by space code, so each listener of the space is re-queried with its
        // own validWidgetIdList. Each query is asynchronous, and its result arrives later through
        // that listener's onBadgeSpaceInfoUpdate.
        for (IBadgeSpaceInfoCallback callback : mListeners) {
            if (TextUtils.equals(spaceCode, callback.getSpaceCode())) {
                BadgeLog.info("notifyDataListeners spaceCode:" + spaceCode);
                queryBadgeInfo(callback);
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        BadgeLog.info("BS_service onCreate");
        // Resolves the service up front so later queries find it already stored in the field.
        getAdService();
    }

    @Override
    protected void onDestroy(Bundle bundle) {
        BadgeLog.info("BS_service onDestroy");
    }

    @Override
    public boolean addDataListener(IBadgeSpaceInfoCallback listener) {
        boolean result = false;

        // A listener without a space code is rejected, because notification and click handling
        // route by space code and such a listener could never be reached.
        if ((listener != null) && !TextUtils.isEmpty(listener.getSpaceCode())) {
            result = mListeners.add(listener);
            BadgeLog.info("addDataListener:" + listener.getSpaceCode() + " hash:" + listener.hashCode());
        } else {
            BadgeLog.warn("addDataListener: callback or spaceCode is null " + listener);
        }

        return result;
    }

    @Override
    public void queryBadgeInfo(final IBadgeSpaceInfoCallback callback) {
        // Reads the space code only after the null check on the callback. A missing callback or an
        // empty code ends the query without any callback.
        final String spaceCode = callback == null ? null : callback.getSpaceCode();
        if (callback == null || TextUtils.isEmpty(spaceCode)) {
            BadgeLog.warn("queryBadgeInfo: callback or spaceCode is null, callback: " + callback);
            return;
        }

        BadgeLog.info("queryBadgeInfo spaceCode:" + spaceCode + " validWidgetIdList:" + callback.getValidWidgetIdList());

        AdvertisementService adService = getAdService();
        // Without the ad service the callback still receives null, so the caller can clear its UI.
        // The later failure paths return without calling back at all.
        if (adService == null) {
            BadgeLog.info("queryBadgeInfo adService == null, callback null");
            callback.onBadgeSpaceInfoUpdate(null);
            return;  //no data -> no ui
        }

        // The SpaceInfo handed to onSuccess is not used. After refreshing the cache, the callback
        // reads the space again from the cache without a display-count limit and works on that
        // object.
        adService.getSpaceInfoByCode(spaceCode, new AdvertisementService.IAdGetSingleSpaceInfoCallBack() {
            @Override
            public void onSuccess(final SpaceInfo spaceInfo) {
                // 主动刷新内存缓存
                getAdService().refreshCache();
                SpaceInfo tmpSpaceInfo = getAdService().getCacheSpaceInfoBySpaceCodeNoCountLimit(spaceCode);

                // Returning here invokes no callback, so listeners keep whatever they showed
                // before.
                if (tmpSpaceInfo == null) {
                    BadgeLog.warn("queryBadgeInfo:spaceInfo is null");
                    return;
                }

                // 混入本地角标
                for (Map.Entry<Long, BadgeRequest> entry : mLocalBadgeRequests.entrySet()) {
                    BadgeRequest badgeRequest = entry.getValue();
                    // Only requests for this space are mixed in. Each becomes a synthetic object
                    // whose id is "-801" followed by the widget id, so widget 1001 gives objectId
                    // "-8011001" and widgetId "1001".
                    if (badgeRequest != null && spaceCode.equals(badgeRequest.spaceCode)) {
                        SpaceObjectInfo spaceObjectInfo = createLocalBadgeAd(badgeRequest);
                        if (tmpSpaceInfo.spaceObjectList == null) {
                            tmpSpaceInfo.spaceObjectList = new ArrayList<>();
                        }
                        tmpSpaceInfo.spaceObjectList.add(spaceObjectInfo);
                    }
                }

                List<String> validWidgetIdList = callback.getValidWidgetIdList();
                // A null or empty whitelist keeps every object, local badges included. Otherwise
                // an object stays only if some non-null entry equals its widgetId string: with
                // ["1001"], objects for "1001" stay, while objects for "1002" or with a null
                // widgetId are removed.
                if (validWidgetIdList != null && !validWidgetIdList.isEmpty() && tmpSpaceInfo.spaceObjectList != null) {
                    Iterator<SpaceObjectInfo> iterator = tmpSpaceInfo.spaceObjectList.iterator();
                    while (iterator.hasNext()) {
                        SpaceObjectInfo spaceObjectInfo = iterator.next();
                        boolean isValid = false;
                        for (String widgetId : validWidgetIdList) {
                            // The loop keeps scanning after a match; only the final flag value
                            // matters.
                            if (widgetId != null && widgetId.equals(spaceObjectInfo.widgetId)) isValid = true;
                        }
                        if (!isValid) {
                            BadgeLog.info("queryBadgeInfo: remove blackList ad " + spaceObjectInfo.objectId);
                            iterator.remove();
                        }
                    }
                }

                List<SpaceInfo> tmp = new ArrayList<>();
                tmp.add(tmpSpaceInfo);

                // The ad service's validity check decides whether the space remains. An empty or
                // null result ends the query with no callback.
                List<SpaceInfo> spaceInfoList = getAdService().checkValidSpaceInfo(tmp);
                if (spaceInfoList == null || spaceInfoList.size() == 0) {
                    BadgeLog.warn("queryBadgeInfo: after checkValidSpaceInfo() spaceInfoList is null");

                    return;
                }

                //过广告检查，只需要处理filteredSpaceInfo
                final SpaceInfo filteredSpaceInfo = (SpaceInfo)getAdService().checkValidSpaceInfo(spaceInfoList).get(0);
                // Holds the objectIds of objects whose childObject parsed. The removal pass below
                // uses it only as a membership test and parses childObject again to get the
                // child's codes.
                List<String> parentObjectIdList = new ArrayList<>();

                //是否父子空位
                List<String> needCheckedChild = new ArrayList<>();
                //这里把父空位id记录下，需要跟子空位关联起来在最终结果删除父空位
                if (filteredSpaceInfo.spaceObjectList != null
                    && !filteredSpaceInfo.spaceObjectList.isEmpty()) {
                    for (SpaceObjectInfo objectInfo : filteredSpaceInfo.spaceObjectList) {
                        // A parent is an object whose bizExtInfo contains "childObject" as JSON
                        // with the child's "spaceCode" and "objectId". If parsing throws a
                        // JSONException, the object is logged and not recorded as a parent, so the
                        // cascade keeps it.
                        if (objectInfo.bizExtInfo == null
                            || !objectInfo.bizExtInfo.containsKey("childObject")) {
                            continue;
                        }

                        try {
                            //这里把子空位的spaceCode拿出来，后面要判断是否需要进一步过滤广告
                            String childObject = objectInfo.bizExtInfo.get("childObject");
                            com.alibaba.fastjson.JSONObject obj = com.alibaba.fastjson.JSON.parseObject(childObject);
                            //子空位
                            needCheckedChild.add(obj.getString("spaceCode"));
                            //父空位
                            parentObjectIdList.add(objectInfo.objectId);
                        } catch (com.alibaba.fastjson.JSONException e) {
                            BadgeLog.errorWithCause("queryBadgeInfo() 解析subObject失败", e);
                        }
                    }
                }

                // A second fetch is needed only when at least one parent was recorded. Otherwise
                // the filtered space is delivered straight away.
                if (!needCheckedChild.isEmpty()) {
                    AdvertisementService.IAdGetSpaceInfoCallBack iAdGetSpaceInfoCallBack = new AdvertisementService.IAdGetSpaceInfoCallBack() {

                        @Override
                        public void onSuccess(List<SpaceInfo> successList) {
                            // The fetched child spaces are validity-checked and translated. Only
                            // children with a non-empty space code and at least one badge enter
                            // the map, so a child whose badges were all filtered out makes each of
                            // its parents miss below.
                            List<SpaceInfo> tmpList = getAdService().checkValidSpaceInfo(successList);

                            List<SpaceInfo> checkFilteredSpaceInfos = new ArrayList<>(tmpList);
                            Map<String, BadgeSpaceInfo> childSpaceBadgeInfos = new HashMap<>();
                            for (SpaceInfo spaceInfo : checkFilteredSpaceInfos) {
                                BadgeSpaceInfo bsi = translate2BadgeSpaceInfo(spaceInfo);
                                if (bsi != null
                                    && !TextUtils.isEmpty(bsi.spaceCode)
                                    && bsi.badgeInfos != null && !bsi.badgeInfos.isEmpty()) {
                                    childSpaceBadgeInfos.put(bsi.spaceCode, bsi);
                                }
                            }
                            //这里要去掉本身已经就不needCheckedChild又没有父空位的广告
                            Iterator<SpaceObjectInfo> removeConfigIterator = filteredSpaceInfo.spaceObjectList.iterator();
                            while (removeConfigIterator.hasNext()) {
                                SpaceObjectInfo objectInfo = removeConfigIterator.next();
                                //判断的是父空位
                                if (!parentObjectIdList.contains(objectInfo.objectId)) {
                                    continue;
                                }

                                if (objectInfo.bizExtInfo == null
                                    || !objectInfo.bizExtInfo.containsKey("childObject")) {
                                    continue;
                                }

                                String spaceCode = "";
                                String objectId = "";
                                //这里把子空位的spaceCode拿出来，后面要判断是否需要进一步过滤广告
                                try {
                                    String childObject = objectInfo.bizExtInfo.get("childObject");
                                    com.alibaba.fastjson.JSONObject obj = com.alibaba.fastjson.JSON.parseObject(childObject);
                                    spaceCode = obj.getString("spaceCode");
                                    objectId = obj.getString("objectId");
                                } catch (com.alibaba.fastjson.JSONException e) {
                                    BadgeLog.errorWithCause("queryBadgeInfo() 解析subObject失败", e);
                                    continue;
                                }

                                // A parent survives only if its child space holds a badge with the
                                // childObject's objectId. For example, childObject
                                // {"spaceCode":"S2","objectId":"7"} keeps the parent only if S2's
                                // translated badges include objectId "7". Translation keeps one
                                // object per widget, so a matching object hidden behind an earlier
                                // one for the same widget also counts as missing.
                                BadgeSpaceInfo childBadgeSpaceInfo = childSpaceBadgeInfos.get(spaceCode);
                                boolean isParentObjectHit = false;
                                if (childBadgeSpaceInfo != null) {
                                    Collection<BadgeInfo> badgeInfos = childBadgeSpaceInfo.badgeInfos.values();
                                    for (BadgeInfo bInfo : badgeInfos) {
                                        if (TextUtils.equals(bInfo.objectId, objectId)) {
                                            isParentObjectHit = true;
                                            break;
                                        }
                                    }
                                }

                                //子空位匹配失败，移除父空位广告
                                if (!isParentObjectHit) {
                                    BadgeLog.info("queryBadgeInfo: remove parent ad " + objectInfo.objectId);
                                    removeConfigIterator.remove();
                                }
                            }

                            // Delivery happens inside this callback, so the listener hears nothing
                            // until the child fetch has answered.
                            callBackQueryBadgeInfo(filteredSpaceInfo, callback);
                        }

                        @Override
                        public void onFail(List<String> failList) {
                            // If the child fetch fails, no parents are removed and the space is
                            // delivered as it stood after the validity check.
                            callBackQueryBadgeInfo(filteredSpaceInfo, callback);
                        }
                    };
                    // When several parents share a child, the same space code appears in this list
                    // once per parent.
                    getAdService().batchGetSpaceInfoByCode(needCheckedChild, null, iAdGetSpaceInfoCallBack);
                } else {
                    callBackQueryBadgeInfo(filteredSpaceInfo, callback);
                }
            }

            @Override
            public void onFail() {
                // A failed space fetch is only logged. The callback is not invoked, so callers get
                // no update from this query.
                BadgeLog.warn("queryBadgeInfo: onFail");
            }
        });
    }

    private void callBackQueryBadgeInfo(SpaceInfo spaceInfo, IBadgeSpaceInfoCallback callback) {
        // Converts to the one-badge-per-widget form before handing it to the callback.
        BadgeSpaceInfo badgeSpaceInfo = translate2BadgeSpaceInfo(spaceInfo);
        BadgeLog.info("queryBadgeInfo result:" + badgeSpaceInfo);
        callback.onBadgeSpaceInfoUpdate(badgeSpaceInfo);
    }

    @Override
    public boolean removeDataListener(IBadgeSpaceInfoCallback listener) {
        boolean result = false;

        if (listener != null) {
            // Removal matches by the callback's equals and hashCode, the same methods the set used
            // when it was added.
            result = mListeners.remove(listener);
            BadgeLog.info("removeDataListener: spaceCode:" + listener.getSpaceCode() + " hash:" + listener.hashCode() + " success:" + result);
        } else {
            BadgeLog.warn("removeDataListener: callback is null");
        }

        return result;
    }

    @Override
    public BSBadgeView createBadgeView(Context context, BadgeInfo badgeInfo) {
        // The view is created and at once given the badge content, so a null badgeInfo yields a
        // view set to show no badge.
        BSBadgeView view = new BSBadgeView(context);
        updateBadgeView(view, badgeInfo);
        return view;
    }

    @Override
    public BadgeView createView(Context context, BadgeInfo badgeInfo) {
        // Same pattern for the other view type, using updateView's mapping instead.
        BadgeView view = new BadgeView(context);
        updateView(view, badgeInfo);
        return view;
    }

    @Override
    public boolean updateBadgeView(AUBadgeView view, BadgeInfo badgeInfo) {
        if (view == null) {
            return false;
        }

        String originContent = "";

        if (badgeInfo != null) {
            originContent = badgeInfo.content;
        }

        // The raw content is first tried as a style name. A recognized name wins over every
        // keyword check and is shown with content "1".
        AUBadgeView.Style style = AUBadgeView.Style.fromString(originContent);

        // This first pass only computes the style and content the second pass will set, so they
        // can be compared with what the view shows now. A report is sent only when either one
        // differs, so applying the same badge again does not report, and empty content never
        // reports.
        if (!TextUtils.isEmpty(originContent)) {
            String newContent;
            AUBadgeView.Style newStyle;

            if (style != null) {
                newContent = "1";
                newStyle = style;
            } else if (".".equals(originContent)) {
                newContent = "1";
                newStyle = AUBadgeView.Style.POINT;
            } else if ("惠".equals(originContent) || "hui".equals(originContent)) {
                newContent = "惠";
                newStyle = AUBadgeView.Style.TEXT;
            } else if ("新".equals(originContent) || "xin".equals(originContent)) {
                newContent = "新";
                newStyle = AUBadgeView.Style.TEXT;
            } else if ("红包".equals(originContent) || "hongbao".equals(originContent)) {
                newContent = "红包";
                newStyle = AUBadgeView.Style.TEXT;
            } else if ("五福".equals(originContent) || "wufu".equals(originContent)) {
                newContent = "五福";
                newStyle = AUBadgeView.Style.TEXT;
            } else if ("热".equals(originContent) || "re".equals(originContent)) {
                newContent = "热";
                newStyle = AUBadgeView.Style.TEXT;
            } else {
                try {
                    // Numbers follow the sign: "3" gives NUM with "3", "0" or "-2" gives NONE with
                    // "", and a non-number such as "abc" gives TEXT with "abc".
                    int msgCount = Integer.parseInt(originContent);
                    if (msgCount > 0) {
                        newContent = originContent;
                        newStyle = AUBadgeView.Style.NUM;
                    } else {
                        newContent = "";
                        newStyle = AUBadgeView.Style.NONE;
                    }
                } catch (NumberFormatException e) {
                    newContent = originContent;
                    newStyle = AUBadgeView.Style.TEXT;
                }
            }

            if (newStyle != view.getBadgeViewStyle() || !TextUtils.equals(newContent, view.getBadgeViewContent())) {
                BadgeBehaviorReporter.report("updateBadgeView", badgeInfo);
            }
        }

        // The second pass applies the same mapping to the view. The number branch differs: any
        // integer, including zero or a negative value, is passed to setMsgCount as is.
        if (TextUtils.isEmpty(originContent)) {
            view.setStyleAndContent(AUBadgeView.Style.NONE, "");
        } else if (style != null) {
            view.setStyleAndContent(style, "1");
        } else if (".".equals(originContent)) {
            view.setStyleAndContent(AUBadgeView.Style.POINT, "1");
        } else if ("惠".equals(originContent) || "hui".equals(originContent)) {
            view.setStyleAndContent(AUBadgeView.Style.TEXT, "惠");
        } else if ("新".equals(originContent) || "xin".equals(originContent)) {
            view.setStyleAndContent(AUBadgeView.Style.TEXT, "新");
        } else if ("红包".equals(originContent) || "hongbao".equals(originContent)) {
            view.setStyleAndContent(AUBadgeView.Style.TEXT, "红包");
        } else if ("五福".equals(originContent) || "wufu".equals(originContent)) {
            view.setStyleAndContent(AUBadgeView.Style.TEXT, "五福");
        } else if ("热".equals(originContent) || "re".equals(originContent)) {
            view.setStyleAndContent(AUBadgeView.Style.TEXT, "热");
        } else {
            try {
                int num = Integer.parseInt(originContent);
                view.setMsgCount(num);
            } catch (NumberFormatException e) {
                // Free text is logged at error level and then shown as text.
                BadgeLog.error("BadgeSDKServiceImpl-createView，任意文案：" + originContent);
                view.setStyleAndContent(AUBadgeView.Style.TEXT, originContent);
            }
        }

        return true;
    }

    @Override
    public boolean updateView(BadgeView badgeView, BadgeInfo badgeInfo) {
        if (badgeView == null) {
            return false;
        }

        String originContent = "";

        if (badgeInfo != null) {
            originContent = badgeInfo.content;
        }

        // Reports when non-empty content differs from the string stored by setContent at the end
        // of the previous call. The comparison therefore uses the raw content, not the style it
        // maps to.
        if (!TextUtils.isEmpty(originContent)
            && !TextUtils.equals(badgeView.getContent(), originContent)) {
            BadgeBehaviorReporter.report("updateBadgeView", badgeInfo);
        }

        // Only the keyword strings themselves are matched here: there are no aliases and no "热"
        // branch. Contents such as "hui" or "热" reach the numeric parse, fail it and are shown as
        // text.
        BadgeStyle badgeStyle = BadgeStyle.fromString(originContent);

        if (TextUtils.isEmpty(originContent)) {
            badgeView.setStyleAndContent(AUBadgeView.Style.NONE, "");
        } else if (badgeStyle != null) {
            badgeView.setStyleAndMsgCount(badgeStyle, 1);
        } else if (".".equals(originContent)) {
            badgeView.setStyleAndMsgCount(BadgeStyle.POINT, 1);
        } else if ("惠".equals(originContent)) {
            badgeView.setStyleAndMsgCount(BadgeStyle.HUI, 1);
        } else if ("新".equals(originContent)) {
            badgeView.setStyleAndMsgCount(BadgeStyle.XIN, 1);
        } else if ("红包".equals(originContent)) {
            badgeView.setStyleAndMsgCount(BadgeStyle.HONGBAO, 1);
        } else if ("五福".equals(originContent)) {
            badgeView.setStyleAndMsgCount(BadgeStyle.WUFU, 1);
        } else {
            try {
                int num = Integer.parseInt(originContent);
                // Any integer, including 0 or a negative value, is passed as a NUM count.
                badgeView.setStyleAndMsgCount(BadgeStyle.NUM, num);
            } catch (NumberFormatException e) {
                BadgeLog.error("BadgeSDKServiceImpl-createView，任意文案：" + originContent);
                badgeView.setStyleAndContent(AUBadgeView.Style.TEXT, originContent);
            }
        }

        // Stores the raw content so the next call can tell whether it changed.
        badgeView.setContent(originContent);

        return true;
    }

    @Override
    public void reportAction(ACTION action, BadgeInfo badgeInfo) {
        // The result of the three-argument form is discarded here.
        reportAction(action, badgeInfo, null);
    }

    @Override
    public ActionResult reportAction(ACTION action, BadgeInfo badgeInfo, Map<String, String> param) {
        ActionResult result = new ActionResult();

        // CLICK returns reportClickAction's result. SHOW always reports success, even for a null
        // badgeInfo. Any other action reports failure without side effects.
        if (action == ACTION.CLICK) {
            result = reportClickAction(badgeInfo, param);
        } else if (action == ACTION.SHOW) {
            reportShowAction(badgeInfo);
            result.success = true;
        } else {
            result.success = false;
        }

        return result;
    }

    private void reportShowAction(BadgeInfo badgeInfo) {
        if (badgeInfo == null) {
            BadgeLog.warn("reportClickAction badgeInfo null");
            return;
        }

        //上报行为日志
        BadgeBehaviorReporter.report("reportBadgeShow", badgeInfo);

        String spaceCode = badgeInfo.spaceCode;
        // Show feedback goes to each cached object whose widgetId string equals the badge's widget
        // id. Every matching object is reported, not just the first.
        SpaceInfo spaceInfo = getAdService().getCacheSpaceInfoBySpaceCodeNoCountLimit(spaceCode);

        BadgeLog.info("reportShowAction cache SpaceInfo:" + spaceInfo);
        if (spaceInfo == null || spaceInfo.spaceObjectList == null) {
            return;
        }

        for (SpaceObjectInfo objectInfo : spaceInfo.spaceObjectList) {
            if (String.valueOf(badgeInfo.widgetId).equals(objectInfo.widgetId)) {
                BadgeLog.info("reportShowAction adid:" + objectInfo.objectId + " spaceCode:" + spaceCode);
                getAdService().userFeedback(spaceCode, objectInfo.objectId, AdvertisementService.Behavior.SHOW);
            }
        }
    }

    private ActionResult reportClickAction(BadgeInfo badgeInfo, Map<String, String> param) {
        ActionResult result = new ActionResult();
        // Success stays true unless badgeInfo is null. The dismiss hint in result.param is worked
        // out separately below.
        result.success = true;
        if (badgeInfo == null) {
            BadgeLog.warn("reportClickAction badgeInfo null");
            result.success = false;
            return result;
        }

        String spaceCode = badgeInfo.spaceCode;
        long widgetId = badgeInfo.widgetId;
        BadgeLog.info("reportClickAction spaceCode:" + spaceCode + " widgetId:" + widgetId + " param:" + param);

        //上报行为日志
        BadgeBehaviorReporter.report("reportBadgeClick", badgeInfo);

        // Set when the clicked widget has a badge that should stay after the click. If it stays
        // false, the result carries FAST_RETURN_DISMISS_BADGE=true.
        boolean foundAlwaysBadge = false;
        //对于远端下发角标
        if (!TextUtils.isEmpty(spaceCode)) {
            SpaceInfo spaceInfo = getAdService().getCacheSpaceInfoBySpaceCodeNoCountLimit(spaceCode);

            BadgeLog.info("reportClickAction cache SpaceInfo:" + spaceInfo);
            if (spaceInfo != null && spaceInfo.spaceObjectList != null) {
                for (SpaceObjectInfo objectInfo : spaceInfo.spaceObjectList) {
                    if (String.valueOf(widgetId).equals(objectInfo.widgetId)) {
                        BadgeLog.info("reportClickAction adid:" + objectInfo.objectId + " spaceCode:" + spaceCode);
                        getAdService().userFeedback(spaceCode, objectInfo.objectId, AdvertisementService.Behavior.CLICK);
                        // Any behavior other than CLOSE_AFTER_CLICK with showTimes 1 marks the
                        // badge as persistent. For example, CLOSE_AFTER_CLICK with showTimes 2, or
                        // any other behavior name, sets the flag. Objects with null behaviors
                        // never set it.
                        if (objectInfo.behaviors != null) {
                            for (SpaceObjectBehavior behavior : objectInfo.behaviors) {
                                //不是"点击后关闭且只显示一次"的行为，说明是常驻角标
                                if (behavior != null && !("CLOSE_AFTER_CLICK".equals(behavior.behavior) && behavior.showTimes == 1)) {
                                    foundAlwaysBadge = true;
                                    BadgeLog.info("reportClickAction find alwaysBadge ad:" + objectInfo);
                                }
                            }
                        }
                    }
                }
            }

            //本地推送角标
            BadgeRequest badgeRequest = mLocalBadgeRequests.get(widgetId);
            // The local request is looked up by widget id alone; its own space code is not
            // compared with the clicked one.
            if (badgeRequest != null) {
                try {
                    if (badgeRequest.type == BadgeRequest.Type.ONCE) {
                        //只显示一次的本地推送角标，点击后消失，这里去掉缓存
                        BadgeRequest oldRequest = mLocalBadgeRequests.remove(widgetId);
                        // Builds the synthetic object id the same way createLocalBadgeAd does, so
                        // the feedback names the object that was mixed into the space.
                        String adid = "-801" + widgetId;
                        getAdService().userFeedbackForLocalBadge(AdvertisementService.Behavior.CLICK, spaceCode, adid);

                        BadgeLog.info("reportClickAction local badge adid:" + adid + " spaceCode:" + spaceCode);

                        // Only listeners of the clicked space are told. Before each callback,
                        // non-null click params are merged into the removed request's extInfo, so
                        // every such listener receives the same request instance with the params
                        // added.
                        for (IBadgeSpaceInfoCallback callback : mListeners) {
                            if (TextUtils.equals(spaceCode, callback.getSpaceCode())) {
                                if (param != null && !param.isEmpty()) {
                                    if (oldRequest.extInfo == null) oldRequest.extInfo = new ConcurrentHashMap<>();
                                    for (Map.Entry<String, String> entry : param.entrySet()) {
                                        if (entry != null && entry.getKey() != null && entry.getValue() != null) {
                                            oldRequest.extInfo.put(entry.getKey(), entry.getValue());
                                        }
                                    }
                                }
                                BadgeLog.info("reportClickAction notify listener:" + spaceCode + " hash:" + callback.hashCode() + " request:" + oldRequest);
                                callback.localBadgeClickedToDismiss(oldRequest);
                            }
                        }
                    } else {
                        // A non-ONCE local request stays in the map and keeps its badge after the
                        // click.
                        foundAlwaysBadge = true;
                        BadgeLog.info("reportClickAction find local alwaysBadge:" + badgeRequest);
                    }
                } catch (Exception e) {
                    // An exception in the local handling is logged and swallowed, so the result is
                    // still built and returned.
                    BadgeLog.exception(e);
                }
            }
        }

        if (!foundAlwaysBadge) {
            //无常驻角标尝试消除
            result.param = new HashMap<>();
            result.param.put("FAST_RETURN_DISMISS_BADGE", "true");//删除角标
        }

        return result;
    }

    private BadgeSpaceInfo translate2BadgeSpaceInfo(SpaceInfo spaceInfo) {
        BadgeSpaceInfo badgeSpaceInfo = null;

        if (spaceInfo == null) {
            BadgeLog.error("translate2BadgeSpaceInfo spaceInfo is null, will return null");
        } else {
            // 构造每个widget最多一个角标
            Map<String/*widgetId*/, SpaceObjectInfo> singleSpaceObjectInfoMap = new HashMap<>();

            if (spaceInfo.spaceObjectList != null) {
                for (SpaceObjectInfo spaceObjectInfo : spaceInfo.spaceObjectList) {
                    if (!TextUtils.isEmpty(spaceObjectInfo.widgetId)) {
                        if (!singleSpaceObjectInfoMap.containsKey(spaceObjectInfo.widgetId)) {
                            singleSpaceObjectInfoMap.put(spaceObjectInfo.widgetId, spaceObjectInfo);
                        }
                    }
                }
            }

            Map<String/*widgetId*/, BadgeInfo> badgeInfos = new HashMap<>();
            for (Map.Entry<String, SpaceObjectInfo> item : singleSpaceObjectInfoMap.entrySet()) {
                try {
                    SpaceObjectInfo objectInfo = item.getValue();

                    BadgeInfo badgeInfo = new BadgeInfo();
                    badgeInfo.objectId = objectInfo.objectId;
                    badgeInfo.spaceCode = spaceInfo.spaceCode;
                    badgeInfo.content = objectInfo.content;
                    badgeInfo.extInfo = objectInfo.bizExtInfo;
                    badgeInfo.gmtStart = objectInfo.gmtStart;
                    badgeInfo.priority = objectInfo.priority;
                    // Long.parseLong throws on a non-numeric widgetId. The catch below then skips
                    // only that object and keeps the rest.
                    badgeInfo.widgetId = Long.parseLong(objectInfo.widgetId);

                    // An object whose id has the local-badge form for its own widget gets the
                    // stored request attached. That lets callers recognise local badges and read
                    // their request.
                    if (("-801" + badgeInfo.widgetId).equals(badgeInfo.objectId)) {
                        badgeInfo.request = mLocalBadgeRequests.get(badgeInfo.widgetId);
                    }

                    // Keys are the parsed id written back out, so widgetId "007" is stored under
                    // "7".
                    badgeInfos.put(String.valueOf(badgeInfo.widgetId), badgeInfo);
                } catch (Exception e) {
                    BadgeLog.errorWithCause("translate2BadgeSpaceInfo error", e);
                }
            }

            // A non-null space always produces a non-null result, possibly with an empty badge
            // map.
            badgeSpaceInfo = new BadgeSpaceInfo();
            badgeSpaceInfo.spaceCode = spaceInfo.spaceCode;
            badgeSpaceInfo.extInfo = spaceInfo.extInfo;
            badgeSpaceInfo.badgeInfos = badgeInfos;
        }

        return badgeSpaceInfo;
    }

    private SpaceObjectInfo createLocalBadgeAd(BadgeRequest badgeRequest) {
        SpaceObjectInfo info = new SpaceObjectInfo();
        info.objectId = "-801" + badgeRequest.widgetId;
        info.widgetId = String.valueOf(badgeRequest.widgetId);
        info.content = badgeRequest.content;
        // A priority of 0 is treated as unset and replaced by 300; any other value is kept.
        info.priority = badgeRequest.priority == 0 ? 300 : badgeRequest.priority;
        info.gmtStart = badgeRequest.gmtStart;
        info.gmtEnd = badgeRequest.gmtEnd;
        info.contentType = "BADGE";
        info.behaviors = new ArrayList<>();
        // Each synthetic object carries one CLOSE_AFTER_CLICK behavior with showTimes 1, which is
        // the non-persistent case in reportClickAction's behavior check.
        SpaceObjectBehavior behavior = new SpaceObjectBehavior();
        behavior.behavior = "CLOSE_AFTER_CLICK";
        behavior.showTimes = 1;
        info.behaviors.add(behavior);
        info.clickRealtimeReport = true;
        BadgeLog.info("createLocalBadgeAd " + info);
        return info;
    }

    @Override
    public void setBadgeRequest(BadgeRequest badgeRequest, boolean notify) {
        // A null request, an empty space code or a widgetId of 0 is rejected before any change or
        // notification.
        if (badgeRequest == null
            || TextUtils.isEmpty(badgeRequest.spaceCode)
            || badgeRequest.widgetId == 0) {
            BadgeLog.warn("setBadgeRequest: request or spaceCode or widgetId is null");
            return;
        }
        boolean needNotify = notify;
        long widgetId = badgeRequest.widgetId;
        // Empty content asks for the widget's local badge to be removed rather than set.
        boolean removeMode = TextUtils.isEmpty(badgeRequest.content);
        BadgeLog.info("setBadgeRequest request:" + badgeRequest + " removeMode:" + removeMode + " notifyListeners:" + needNotify);
        if (!removeMode) {
            // 重复请求
            BadgeRequest oldRequest = mLocalBadgeRequests.get(widgetId);
            // Uses BadgeRequest.equals. An equal request is still stored again below with fresh
            // times, but listeners are not notified.
            if (oldRequest != null && oldRequest.equals(badgeRequest)) {
                BadgeLog.info("setBadgeRequest set same info,cancel notify");
                needNotify = false;
            }

            badgeRequest.gmtStart = ServerTimeUtil.getServerTime();//server时间，不要用system时间
            // A -1 from the server-time lookup is replaced by 0 so the start time is never
            // negative.
            if (badgeRequest.gmtStart == -1) {
                badgeRequest.gmtStart = 0L;
                BadgeLog.warn("setBadgeRequest getServerTime fail,set gmtStart 0,request:" + badgeRequest);
            }
            //永不过期
            badgeRequest.gmtEnd = Long.MAX_VALUE;
            if (badgeRequest.type == null) {
                //默认只显示一次
                badgeRequest.type = BadgeRequest.Type.ONCE;
            }
            // Replaces any earlier request for this widget with the caller's own object. Its
            // gmtStart, gmtEnd and type were changed above.
            mLocalBadgeRequests.put(widgetId, badgeRequest); // 更新数据
        } else {
            BadgeRequest oldRequest;
            boolean success;
            // A removal not marked FROM=POPUP is refused when the stored request is marked
            // FROM=POPUP. Only a popup-marked removal can clear a popup badge.
            if (badgeRequest.extInfo == null || !"POPUP".equals(badgeRequest.extInfo.get("FROM"))) {
                //请求的并不是弹层角标
                oldRequest = mLocalBadgeRequests.get(widgetId);
                if (oldRequest != null && oldRequest.extInfo != null && "POPUP".equals(oldRequest.extInfo.get("FROM"))) {
                    //本地缓存的是弹层角标，不做管理
                    BadgeLog.warn("setBadgeRequest remove " + widgetId + " cancel, curBadge is popup badge," + oldRequest);
                    return;
                }
            }
            // Removing a widget that has nothing stored suppresses the notification.
            success = mLocalBadgeRequests.remove(widgetId) != null;
            BadgeLog.info("setBadgeRequest remove " + widgetId + " success:" + success);
            if (!success) {
                // 删除不存在的缓存,取消通知回调
                BadgeLog.info("setBadgeRequest remove fail,cancel notify");
                needNotify = false;
            }
        }

        // 修改数据成功才进行通知回调
        if (needNotify) {
            // Listeners re-query asynchronously and read the updated local state from the map
            // during that query.
            this.notifyDataListeners(badgeRequest.spaceCode);
        }
    }

    @Override
    public BadgeRequest getBadgeRequest(long widgetId) {
        // Returns the stored instance, or null if none is stored. setBadgeRequest in remove mode,
        // or a click on a ONCE badge, clears it.
        return mLocalBadgeRequests.get(widgetId);
    }

    @Override
    public BadgeSpaceInfo getCacheBadgeInfo(String spaceCode, List<String> validWidgetIdList) {
        // Same pipeline as queryBadgeInfo, but synchronous and cache-only; every early exit
        // returns null to the caller.
        if (TextUtils.isEmpty(spaceCode)) {
            BadgeLog.warn("BadgeSDKServiceImpl.getCacheBadgeInfo: spaceCode is null, callback: ");
            return null;
        }
        BadgeLog.info("BadgeSDKServiceImpl.getCacheBadgeInfo spaceCode: " + spaceCode + " validWidgetIdList: " + validWidgetIdList);
        getAdService().refreshCache();
        SpaceInfo spaceInfo = adService.getCacheSpaceInfoBySpaceCodeNoCountLimit(spaceCode);
        if (spaceInfo == null) {
            BadgeLog.warn("BadgeSDKServiceImpl.getCacheBadgeInfo:spaceInfo is null");
            return null;
        }
        // 混入本地角标
        for (Map.Entry<Long, BadgeRequest> entry : mLocalBadgeRequests.entrySet()) {
            BadgeRequest badgeRequest = entry.getValue();
            if (badgeRequest != null && spaceCode.equals(badgeRequest.spaceCode)) {
                SpaceObjectInfo spaceObjectInfo = createLocalBadgeAd(badgeRequest);
                if (spaceInfo.spaceObjectList == null) {
                    spaceInfo.spaceObjectList = new ArrayList<>();
                }
                spaceInfo.spaceObjectList.add(spaceObjectInfo);
            }
        }

        if (validWidgetIdList != null && !validWidgetIdList.isEmpty() && spaceInfo.spaceObjectList != null) {
            Iterator<SpaceObjectInfo> iterator = spaceInfo.spaceObjectList.iterator();
            while (iterator.hasNext()) {
                SpaceObjectInfo spaceObjectInfo = iterator.next();
                boolean isValid = false;
                for (String widgetId : validWidgetIdList) {
                    if (widgetId != null && widgetId.equals(spaceObjectInfo.widgetId)) isValid = true;
                }
                if (!isValid) {
                    BadgeLog.info("BadgeSDKServiceImpl.getCacheBadgeInfo: remove blackList ad " + spaceObjectInfo.objectId);
                    iterator.remove();
                }
            }
        }

        List<SpaceInfo> tmp = new ArrayList<>();
        tmp.add(spaceInfo);

        // Here the first space from a single validity check is used.
        List<SpaceInfo> spaceInfoList = adService.checkValidSpaceInfo(tmp);
        if (spaceInfoList == null
            || spaceInfoList.size() == 0) {
            BadgeLog.warn("getCacheBadgeInfo: after checkValidSpaceInfo() filteredSpaceInfo is null, return null");
            return null;
        }

        //过广告检查，只需要处理filteredSpaceInfo
        SpaceInfo filteredSpaceInfo = spaceInfoList.get(0);

        List<String> parentObjectIdList = new ArrayList<>();

        //是否父子空位
        List<String> needCheckedChild = new ArrayList<>();
        //这里把父空位id记录下，需要跟子空位关联起来在最终结果删除父空位
        if (filteredSpaceInfo.spaceObjectList != null
            && !filteredSpaceInfo.spaceObjectList.isEmpty()) {
            for (SpaceObjectInfo objectInfo : filteredSpaceInfo.spaceObjectList) {
                if (objectInfo.bizExtInfo == null
                    || !objectInfo.bizExtInfo.containsKey("childObject")) {
                    continue;
                }

                try {
                    //这里把子空位的spaceCode拿出来，后面要判断是否需要进一步过滤广告
                    String childObject = objectInfo.bizExtInfo.get("childObject");
                    JSONObject obj = JSON.parseObject(childObject);
                    //子空位
                    needCheckedChild.add(obj.getString("spaceCode"));
                    //父空位
                    parentObjectIdList.add(objectInfo.objectId);
                } catch (JSONException e) {
                    BadgeLog.errorWithCause("queryBadgeInfo() 解析subObject失败", e);
                }
            }
        }

        if (!needCheckedChild.isEmpty()) {
            BadgeLog.warn("getCacheBadgeInfo: needCheckedChild不为空，开始级联露出过滤");
            Map<String/*spaceCode*/, BadgeSpaceInfo> childSpaceBadgeInfos = new HashMap<>();
            // Child spaces are read from the cache one at a time rather than fetched. A child that
            // fails the validity check is left out of the map, so its parents fail the match
            // below.
            for (String childSpaceCode : needCheckedChild) {
                SpaceInfo tmpSpaceInfo = getAdService().getCacheSpaceInfoBySpaceCodeNoCountLimit(childSpaceCode);
                List<SpaceInfo> tmpChildSpaceInfos = new ArrayList<>();
                tmpChildSpaceInfos.add(tmpSpaceInfo);
                List<SpaceInfo> checkTmpSpaceInfos = getAdService().checkValidSpaceInfo(tmpChildSpaceInfos);
                if (checkTmpSpaceInfos == null || checkTmpSpaceInfos.size() == 0) {
                    BadgeLog.warn("getCacheBadgeInfo: after checkValidSpaceInfo() tmpSpaceInfo is null, continue");
                    continue;
                }
                BadgeSpaceInfo bsi = translate2BadgeSpaceInfo(checkTmpSpaceInfos.get(0));
                if (bsi == null) {
                    BadgeLog.warn("getCacheBadgeInfo: after checkValidSpaceInfo() bsi is null, continue");
                    continue;
                }
                // Keyed by the requested child code. Unlike queryBadgeInfo, children with an empty
                // badge map are stored too, and the check below treats them as misses.
                childSpaceBadgeInfos.put(childSpaceCode, bsi);
            }

            //这里要去掉本身已经就不needCheckedChild又没有父空位的广告
            Iterator<SpaceObjectInfo> removeConfigIterator = filteredSpaceInfo.spaceObjectList.iterator();
            while (removeConfigIterator.hasNext()) {
                SpaceObjectInfo objectInfo = removeConfigIterator.next();
                //判断的是父空位
                if (!parentObjectIdList.contains(objectInfo.objectId)) {
                    continue;
                }
                if (objectInfo.bizExtInfo == null
                    || !objectInfo.bizExtInfo.containsKey("childObject")) {
                    continue;
                }

                String childSpaceCode = "";
                String objectId = "";
                //这里把子空位的spaceCode拿出来，后面要判断是否需要进一步过滤广告
                try {
                    String childObject = objectInfo.bizExtInfo.get("childObject");
                    JSONObject obj = JSON.parseObject(childObject);
                    childSpaceCode = obj.getString("spaceCode");
                    objectId = obj.getString("objectId");
                } catch (JSONException e) {
                    BadgeLog.errorWithCause("queryBadgeInfo() 解析subObject失败", e);
                    continue;
                }

                boolean isParentObjectHit = false;
                BadgeSpaceInfo childSpaceBadgeInfo = childSpaceBadgeInfos.get(childSpaceCode);
                // A missing or empty child badge map leaves the hit flag false, so the parent is
                // removed.
                if (childSpaceBadgeInfo != null && childSpaceBadgeInfo.badgeInfos != null && !childSpaceBadgeInfo.badgeInfos.isEmpty()) {
                    Collection<BadgeInfo> badgeInfos = childSpaceBadgeInfo.badgeInfos.values();
                    for (BadgeInfo bInfo : badgeInfos) {
                        if (TextUtils.equals(bInfo.objectId, objectId)) {
                            isParentObjectHit = true;
                            break;
                        }
                    }
                }

                //子空位匹配失败，移除父空位广告
                if (!isParentObjectHit) {
                    BadgeLog.info("queryBadgeInfo: remove parent ad " + objectInfo.objectId);
                    removeConfigIterator.remove();
                }
            }
        }

        // Parents removed above are already gone from filteredSpaceInfo before it is translated.
        BadgeSpaceInfo badgeSpaceInfo = translate2BadgeSpaceInfo(filteredSpaceInfo);
        BadgeLog.info("BadgeSDKServiceImpl.getCacheBadgeInfo result: " + badgeSpaceInfo);
        return badgeSpaceInfo;
    }
}
