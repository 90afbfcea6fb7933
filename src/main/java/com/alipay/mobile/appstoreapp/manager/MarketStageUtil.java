/*
 * Reorders market stages so that apps with a corner badge ad show first in the market recommend
 * stage. copyCornerApps reads the widget ids of the ad space from AdvertisementService's cache and
 * drops ids the user already has in the home sub stage. It collects the matching App objects from
 * the recommend and other non-home stages and places them, in ad order, ahead of the recommend
 * stage's remaining apps. Without a recommend stage it inserts a new one at index 1. The passed
 * list is changed and returned.
 */
package com.alipay.mobile.appstoreapp.manager;

import android.text.TextUtils;

import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.locale.LocaleHelper;
import com.alipay.mobile.framework.service.ext.openplatform.ServiceHelper;
import com.alipay.mobile.framework.service.ext.openplatform.app.App;
import com.alipay.mobile.framework.service.ext.openplatform.app.Stage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MarketStageUtil {

    /**
     * 将投放了角标的应用拷贝到市场推荐分组内
     * @param mStageList  分组列表
     * @param adSpaceCode 广告位编号
     * @return 处理后的分组列表
     */
    public static List<Stage> copyCornerApps(final List<Stage> mStageList, String adSpaceCode) {

        // A null list returns null; a missing ad service, space or object list returns the input
        // unchanged.
        if (mStageList == null) {
            return null;
        }
        AdvertisementService extService = (AdvertisementService) AlipayApplication.getInstance()
                .getMicroApplicationContext().getExtServiceByInterface(AdvertisementService.class.getName());
        SpaceInfo spaceInfo = null;
        if (extService != null) {
            spaceInfo = extService.getCacheSpaceInfoBySpaceCode(adSpaceCode);
        }
        if (spaceInfo == null || spaceInfo.spaceObjectList == null) {
            LogCatLog.d("MarketStageUtil","copyCornerApps,投放数据为null");
            return mStageList;
        }
        Map<String, App> cornerAppsMap = new HashMap<>();
        List<String> lstWidgets = new ArrayList<>();
        // Widget ids are kept in ad order, skipping null entries and empty ids; that order decides
        // the final order of the corner apps.
        for (SpaceObjectInfo adInfo : spaceInfo.spaceObjectList) {
            if (adInfo == null || TextUtils.isEmpty(adInfo.widgetId)) {
                continue;
            } else {
                LogCatLog.d("MarketStageUtil","copyCornerApps,adInfo.widgetId=" + adInfo.widgetId);
                lstWidgets.add(adInfo.widgetId);
            }
        }
        if (lstWidgets.size() == 0) {
            LogCatLog.d("MarketStageUtil","copyCornerApps,投放数据不正确");
            return mStageList;
        }
        // The label lets the home sub stage end the whole stage walk once every widget id has been
        // found among the user's apps.
        lableForApps:
        for (Stage stage : mStageList) {
            List<App> lstApps = stage.getApps();
            if (TextUtils.equals(stage.getStageCode(),
                    ServiceHelper.openplatformAdapterService().getAppHomeSubStage())) {
                if (lstApps != null && lstApps.size() > 0) {
                    for (App app : lstApps) {
                        if (app == null || TextUtils.isEmpty(app.getAppId())) {//此处加非空判断
                            continue;
                        }
                        // Removing the id keeps apps the user already has off the recommend front;
                        // List.remove drops the first occurrence only.
                        if (lstWidgets.contains(app.getAppId())) {
                            lstWidgets.remove(app.getAppId());//存在的角标应用 不再加
                            if (lstWidgets.isEmpty()) {
                                LogCatLog.d("MarketStageUtil","角标应用在我的应用里");
                                break lableForApps;
                            }
                        }
                    }
                }
            } else  if (TextUtils.equals(stage.getStageCode(),
                    ServiceHelper.openplatformAdapterService().getMarketRecommentStage())) {
                //推荐分组中的角标应用先移除并缓存
                if (lstApps != null && lstApps.size() > 0) {
                    // Corner apps in the recommend stage are cached here. They are moved to its
                    // front further down.
                    Iterator<App> iterator = lstApps.iterator();
                    while(iterator.hasNext()){
                        App app = iterator.next();
                        if (lstWidgets.contains(app.getAppId())) {//存在的投放应用 不再加
                            cornerAppsMap.put(app.getAppId(), app);
                        }
                    }
                }
            } else {
                if (lstApps != null && lstApps.size() > 0) {
                    for (App app : lstApps) {
                        if (lstWidgets.contains(app.getAppId())) {
                            cornerAppsMap.put(app.getAppId(), app);
                        }
                    }
                }
            }

        }
        // If every widget is already a home app, or no stage holds one, the stages stay as they
        // were.
        if (lstWidgets.isEmpty() || cornerAppsMap.isEmpty()) {
            return mStageList;
        }
        List<App> cornerAppList = new ArrayList<>();
        //角标的应用需要保持之前的排序
        for (String appId : lstWidgets) {
            // Example: widgets A,B,C with B in the home sub stage leave A,C. Recommend holds X,C,Y
            // and another stage holds A, so the list starts A,C. Ids removed by a later home stage
            // stay in the map but are skipped here.
            if (cornerAppsMap.containsKey(appId)) {
                cornerAppList.add(cornerAppsMap.get(appId));
            }
        }


        boolean bAdded = false;
        for (Stage stage : mStageList) {
            if (TextUtils.equals(stage.getStageCode(),
                    ServiceHelper.openplatformAdapterService().getMarketRecommentStage())) {
                List<App> lst = stage.getApps();
                if (lst != null) {
                    for (App app : lst) {
                        // Recommend apps already moved to the front are skipped, so C appears once
                        // and the example ends as A,C,X,Y.
                        if (!(lstWidgets.contains(app.getAppId())
                                && cornerAppsMap.containsKey(app.getAppId()))) {
                            cornerAppList.add(app);
                        }
                    }
                }
                stage.setApps(cornerAppList);
                bAdded = true;
                break;
            }
        }
        // Only reached when no stage has the recommend code, so the corner apps all came from
        // other non-home stages.
        if (!bAdded && !cornerAppList.isEmpty()) {
            Stage cornerAppStage = new Stage();
            cornerAppStage.setStageCode(ServiceHelper.openplatformAdapterService()
                    .getMarketRecommentStage());
            // The stage name is looked up by recommend stage code, then by the current locale
            // descriptor, in the adapter's localized name map.
            Map localizeMap = (Map) ServiceHelper.openplatformAdapterService().getLocalSecStageName()
                    .get(ServiceHelper.openplatformAdapterService().getMarketRecommentStage());
            String marketStageName = (String) localizeMap.get(LocaleHelper.getInstance()
                    .getAlipayLocaleDes());
            cornerAppStage.setStageName(marketStageName);

            cornerAppStage.setParentStageCode(ServiceHelper.openplatformAdapterService()
                    .getMarketStage());
            cornerAppStage.setApps(cornerAppList);
            // Index 1 is valid because a non-empty cornerAppsMap means at least one stage was
            // walked.
            mStageList.add(1, cornerAppStage);
        }
        return mStageList;
    }
}
