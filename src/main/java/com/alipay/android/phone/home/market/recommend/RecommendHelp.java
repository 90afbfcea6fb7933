/*
 * Builds recommendation cards from ad space results. A space object becomes a RecommendInfo only
 * when it has an icon, a name, an action and a description, each read from its bizExtInfo first
 * and from the matching App second. getValidRecommend walks the space objects in order and routes
 * each by widgetId, by a DEFAULT_STAGE_CODE entry in bizExtInfo, or as a pure ad. Each one goes to
 * getRecommendInfo, which appends to the shared list and records widgetIds in resultAppIds.
 * addAdconerAppToFirst runs last: it uses resultAppIds to move a matching card to the front, or it
 * builds a new front card from the corner ad's app.
 */
package com.alipay.android.phone.home.market.recommend;

import android.text.TextUtils;

import com.alipay.android.phone.home.market.util.MarketAppDataHelper;
import com.alipay.android.phone.home.util.AlipayHomeConstants;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.service.ext.openplatform.app.App;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 推荐相关的工具类
 *
 */
public class RecommendHelp {

    /**
     * 获取要展现推荐至
     *
     * @param spaceInfo: 运营位直出广告返回结果
     * @param adconerObjectInfo: 广告跳转返回结果
     * @param myApps:  已经添加了的应用
     * @param appMap: 应用缓存(可以展现的应用)
     * @param excludedWidgetIds:  推荐位屏蔽的数据
     */
    public static List<RecommendInfo> getValidRecommend(SpaceInfo spaceInfo,
                                                        SpaceObjectInfo adconerObjectInfo, List<App> myApps, Map<String,
            App> appMap, List<String> excludedWidgetIds) {
        //推荐位应用
        List<RecommendInfo> recommendSpaces = new ArrayList<>();
        // With no space objects, only the corner ad can contribute, so the else branch calls
        // addAdconerAppToFirst with a new empty resultAppIds.
        if (spaceInfo != null && spaceInfo.spaceObjectList != null && !spaceInfo.spaceObjectList.isEmpty()) {

            List<SpaceObjectInfo> spaceObjectInfoList = spaceInfo.spaceObjectList;

            //占位appId集合
            Set<String> resultAppIds = new HashSet<String>();
            // Holds the ids of apps the user has already added; a space object whose widgetId is
            // among them is not recommended.
            Set<String> containedAppId = new HashSet<>();
            if (myApps != null && !myApps.isEmpty()) {
                for (App app : myApps) {
                    containedAppId.add(app.getAppId());
                }
            }

            for (SpaceObjectInfo spaceObjectInfo : spaceObjectInfoList) {
                LoggerFactory.getTraceLogger().debug("RecommendHelp", "spaceObjectInfo: spaceObjectInfo.hrefUrl, " +
                        spaceObjectInfo.hrefUrl + ", spaceObjectInfo.widgetId:" + spaceObjectInfo.widgetId + ", " +
                        "spaceObjectInfo.actionUrl:" + spaceObjectInfo.actionUrl);
                // appMap and excludedWidgetIds are used without null checks, so callers must pass
                // non-null collections. A widgetId must be in appMap, not excluded and not already
                // added.
                if (!TextUtils.isEmpty(spaceObjectInfo.widgetId)) {
                    //appID可用
                    if (appMap.containsKey(spaceObjectInfo.widgetId) && !excludedWidgetIds.contains(spaceObjectInfo.widgetId) &&
                            !containedAppId.contains(spaceObjectInfo.widgetId)) {
                        recommendSpaces = getRecommendInfo(appMap.get(spaceObjectInfo.widgetId), spaceObjectInfo,
                                recommendSpaces, resultAppIds);
                    }
                } else if (spaceObjectInfo.bizExtInfo != null) {
                    // Without a widgetId, the app is found through the value under
                    // DEFAULT_STAGE_CODE, and only appMap membership is checked on this path.
                    // Without that key the object is a pure ad passed with a null app, so the ad
                    // must supply every field itself. Objects with neither a widgetId nor a
                    // bizExtInfo are skipped.
                    if (spaceObjectInfo.bizExtInfo.containsKey(MarketAppDataHelper.DEFAULT_STAGE_CODE)) {
                        //普通广告对应的应用（umid）
                        String widgetId = spaceObjectInfo.bizExtInfo.get(MarketAppDataHelper.DEFAULT_STAGE_CODE);
                        if (appMap.containsKey(widgetId)) {
                            //appID可用
                            recommendSpaces = getRecommendInfo(appMap.get(widgetId), spaceObjectInfo,
                                    recommendSpaces, resultAppIds);
                        }
                    } else {
                        //纯广告
                        recommendSpaces = getRecommendInfo(null, spaceObjectInfo, recommendSpaces, resultAppIds);
                    }
                }
            }
            //adconerObjectInfo 应用添加至首位
            addAdconerAppToFirst(recommendSpaces, resultAppIds, adconerObjectInfo, myApps, appMap, excludedWidgetIds);
            LoggerFactory.getTraceLogger().debug("RecommendHelp", "recomendSpaces.size:" + recommendSpaces.size());

        } else {
            //adconerObjectInfo 应用添加至首位
            recommendSpaces = addAdconerAppToFirst(recommendSpaces, new HashSet<String>(), adconerObjectInfo, myApps,
                    appMap, excludedWidgetIds);
        }
        // Never null, and empty when no space object and no corner ad qualified.
        return recommendSpaces;
    }

    /**
     * Fills each field by priority and returns the list unchanged when any field has no source, so
     * partial cards are never added. For example, a pure ad with an icon and a name in bizExtInfo
     * but an empty actionUrl gets no card.
     */
    private static List<RecommendInfo> getRecommendInfo(App app, SpaceObjectInfo spaceObjectInfo, List<RecommendInfo>
            recommendSpaces, Set<String> resultAppIds) {
        if (spaceObjectInfo != null) {
            Map<String, String> bizExtInfo = spaceObjectInfo.bizExtInfo;
            // A missing bizExtInfo becomes an empty map, and that map is also stored on the card,
            // so later readers get a non-null map.
            if (bizExtInfo == null) {
                bizExtInfo = new HashMap<String, String>();
            }
            RecommendInfo recommendInfo = new RecommendInfo();
            if (!TextUtils.isEmpty(bizExtInfo.get(AlipayHomeConstants.iconUrlKey))) {
                //icon优先取推荐位的参数
                recommendInfo.iconUrl = bizExtInfo.get(AlipayHomeConstants.iconUrlKey);
            } else if (app != null) {
                // Only the app path fills both the URL and the local drawable; when the ad gives
                // an icon URL, iconDrawable stays unset.
                recommendInfo.iconUrl = app.getIconUrl(MarketAppDataHelper.HOME_STAGE_CODE);
                recommendInfo.iconDrawable = app.getLocalDrawableByStage(MarketAppDataHelper.HOME_STAGE_CODE, null);
            } else {
                //icon 不可用跳过
                return recommendSpaces;
            }

            if (!TextUtils.isEmpty(bizExtInfo.get(AlipayHomeConstants.appNameKey))) {
                //name优先取推荐位的参数
                recommendInfo.name = bizExtInfo.get(AlipayHomeConstants.appNameKey);
            } else if (app != null) {
                recommendInfo.name = app.getName(MarketAppDataHelper.HOME_STAGE_CODE);
            } else {
                //name 不可用跳过
                return recommendSpaces;
            }

            // The ad's actionUrl comes first; otherwise the card's app field takes the place of an
            // action, so a pure ad without an actionUrl is dropped.
            if (!TextUtils.isEmpty(spaceObjectInfo.actionUrl)) {
                //actionUrl优先取推荐位的参数
                recommendInfo.actionUrl = spaceObjectInfo.actionUrl;
            } else if (app != null) {
                recommendInfo.app = app;
            } else {
                //actionUrl 不可用跳过
                return recommendSpaces;
            }

            // The description comes from richDescKey, then appDescKey, then the app's
            // HOME_STAGE_CODE description, and a card needs one of them.
            if (!TextUtils.isEmpty(bizExtInfo.get(AlipayHomeConstants.richDescKey))) {
                recommendInfo.desc = bizExtInfo.get(AlipayHomeConstants.richDescKey);
            } else if (!TextUtils.isEmpty(bizExtInfo.get(AlipayHomeConstants.appDescKey))) {
                recommendInfo.desc = bizExtInfo.get(AlipayHomeConstants.appDescKey);
            } else if (app != null && !TextUtils.isEmpty(app.getDesc(MarketAppDataHelper.HOME_STAGE_CODE))) {
                recommendInfo.desc = app.getDesc(MarketAppDataHelper.HOME_STAGE_CODE);
            } else {
                //desc 不可用跳过
                return recommendSpaces;
            }

            // Set again on every path, so a pure ad ends with a null app even though the ad
            // supplied all of its fields.
            recommendInfo.app = app;
            recommendInfo.bizExtInfo = bizExtInfo;
            recommendInfo.objectId = spaceObjectInfo.objectId;
            // Only cards with a widgetId go into resultAppIds, which is how addAdconerAppToFirst
            // finds them. Sub-app cards carry fappId instead, and pure ads carry neither.
            if (!TextUtils.isEmpty(spaceObjectInfo.widgetId)) {
                //父应用
                resultAppIds.add(spaceObjectInfo.widgetId);
                recommendInfo.widgetId = spaceObjectInfo.widgetId;
                LoggerFactory.getTraceLogger().debug("RecommendHelp", "父应用推荐：" + recommendInfo.name);
            } else if (!TextUtils.isEmpty(bizExtInfo.get(AlipayHomeConstants.fappidKey))) {
                //子应用
                recommendInfo.fappId = bizExtInfo.get(AlipayHomeConstants.fappidKey);
                LoggerFactory.getTraceLogger().debug("RecommendHelp", "子应用推荐：" + recommendInfo.name + ",fappId:" +
                        recommendInfo.fappId);
            } else {
                //纯广告
                LoggerFactory.getTraceLogger().debug("RecommendHelp", "纯广告推荐：" + recommendInfo.name);
            }
            recommendSpaces.add(recommendInfo);
        }
        return recommendSpaces;
    }


    /**
     * adconerObjectInfo 应用添加至首位
     */
    private static List<RecommendInfo> addAdconerAppToFirst(List<RecommendInfo> recommendSpaces,
                                                            Set<String> resultAppIds, SpaceObjectInfo adconerObjectInfo,
                                                            List<App> myApps, Map<String, App> appMap, List<String>
                                                                    excludedWidgetIds) {
        // The same added-app filter as in getValidRecommend, rebuilt here so it also applies when
        // there are no space objects.
        Set<String> containedAppId = new HashSet<>();
        if (myApps != null && !myApps.isEmpty()) {
            for (App app : myApps) {
                containedAppId.add(app.getAppId());
            }
        }
        LoggerFactory.getTraceLogger().debug("RecommendHelp", "addAdconerAppToFirst");
        // A null corner ad leaves the list untouched; otherwise its widgetId must be in appMap,
        // not excluded and not among the user's apps.
        if (adconerObjectInfo != null && appMap.containsKey(adconerObjectInfo.widgetId) &&
                !excludedWidgetIds.contains(adconerObjectInfo.widgetId) &&
                !containedAppId.contains(adconerObjectInfo.widgetId)) {
            // An app that is already recommended is moved instead of added twice. For example, [A,
            // B, C] with corner widgetId B becomes [B, A, C], and B now carries the corner ad's
            // spaceObjectInfo.
            if (resultAppIds.contains(adconerObjectInfo.widgetId)) {
                LoggerFactory.getTraceLogger().debug("RecommendHelp", "recommend spasce contains appId");
                RecommendInfo target = null;
                for (RecommendInfo recommendInfo : recommendSpaces) {
                    if (TextUtils.equals(recommendInfo.widgetId, adconerObjectInfo.widgetId)) {
                        target = recommendInfo;
                        // The loop breaks right after the remove, so the for-each never continues
                        // over the changed list and no ConcurrentModificationException is thrown.
                        recommendSpaces.remove(target);
                        break;
                    }
                }
                if (target != null) {
                    LoggerFactory.getTraceLogger().debug("RecommendHelp", "recommend move to first");
                    target.spaceObjectInfo = adconerObjectInfo;
                    recommendSpaces.add(0, target);
                }
            } else {
                App app = appMap.get(adconerObjectInfo.widgetId);
                // The new card is built only from the App and is added only when the app has a
                // HOME_STAGE_CODE description.
                if (!TextUtils.isEmpty(app.getDesc(MarketAppDataHelper.HOME_STAGE_CODE))) {
                    RecommendInfo recommendInfo = new RecommendInfo();
                    recommendInfo.iconUrl = app.getIconUrl(MarketAppDataHelper.HOME_STAGE_CODE);
                    recommendInfo.iconDrawable = app.getLocalDrawableByStage(MarketAppDataHelper.HOME_STAGE_CODE,
                            null);
                    recommendInfo.name = app.getName(MarketAppDataHelper.HOME_STAGE_CODE);
                    recommendInfo.desc = app.getDesc(MarketAppDataHelper.HOME_STAGE_CODE);
                    recommendInfo.widgetId = app.getAppId();
                    recommendInfo.app = app;
                    recommendInfo.spaceObjectInfo = adconerObjectInfo;

                    // Index 0 puts it ahead of every space card.
                    recommendSpaces.add(0, recommendInfo);
                }

            }
        }
        // Returns the same list instance it was given, changed in place.
        return recommendSpaces;
    }

}
