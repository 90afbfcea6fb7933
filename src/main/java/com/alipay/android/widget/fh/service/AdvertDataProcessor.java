/*
 * Fetches mark (red point, bubble and tab) data and a festival video ad for the fortune home page
 * from the advertisement and badge services, and turns their cached entries into BaseMarkModel
 * lists. One lazily created instance holds both services. Before each service call it goes through
 * ensureServices, so a failed lookup in the constructor can recover later. Requests are
 * asynchronous: requestAdverts and requestFestivalAdvert pass callbacks, and those callbacks
 * notify the single registered AdvertUpdateListener. Cached marks are read back with getAssetMarks
 * and getCardMarks, and sendTabFeedback and sendVideoFeedback report user behavior back to the
 * advertisement service.
 */
package com.alipay.android.widget.fh.service;

import android.text.TextUtils;

import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.render.engine.helper.AssetMarkTagCacheHelper;
import com.alipay.android.render.engine.model.BaseMarkModel;
import com.alipay.android.render.engine.model.TabMarkInfo;
import com.alipay.android.render.engine.utils.ToolsUtils;
import com.alipay.android.widget.fh.listener.AdvertUpdateListener;
import com.alipay.android.widget.fh.model.VideoModel;
import com.alipay.android.widget.fh.utils.FortuneDebugLogger;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo;
import com.alipay.mobile.badgesdk.api.BadgeSDKService;
import com.alipay.mobile.badgesdk.api.callback.IBadgeSpaceInfoCallback;
import com.alipay.mobile.badgesdk.api.model.BadgeInfo;
import com.alipay.mobile.badgesdk.api.model.BadgeRequest;
import com.alipay.mobile.badgesdk.api.model.BadgeSpaceInfo;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.framework.AlipayApplication;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 广告数据处理
 */
public class AdvertDataProcessor {

    /** TAG */
    private static final String tag = AdvertDataProcessor.class.getSimpleName();

    /** 服务器广告监听器 */
    private AdvertUpdateListener advertListener;

    /** 广告数据服务 */
    private AdvertisementService advertService;

    /** 角标数据服务 */
    private BadgeSDKService badgeService;

    /** 单例 */
    private static AdvertDataProcessor instance;

    /** 角标监听器 */
    private IBadgeSpaceInfoCallback badgeSpaceCallback = new IBadgeSpaceInfoCallback() {
        @Override
        public String getSpaceCode() {
            // The same badge space code is read back from the badge cache in getCardMarks, so the
            // two must stay equal.
            return "FORTUNEHOME_CARD_MARKS";
        }

        @Override
        public List<String> getValidWidgetIdList() {
            return null;
        }

        @Override
        public void onBadgeSpaceInfoUpdate(BadgeSpaceInfo badgeSpaceInfo) {
            // Badge contents are not forwarded; the listener is only signalled, and the marks
            // themselves are read from the badge cache through getCardMarks. Updates with no badge
            // map, or arriving while no listener is set, are dropped.
            if (badgeSpaceInfo == null || badgeSpaceInfo.badgeInfos == null || advertListener == null) {
                return;
            }

            advertListener.onAdvertReturned();
        }

        @Override
        public void localBadgeClickedToDismiss(BadgeRequest request) {
        }

    };

    /** 广告监听器 */
    private AdvertisementService.IAdGetSingleSpaceInfoCallBack singleSpaceCallback = new AdvertisementService.IAdGetSingleSpaceInfoCallBack() {
        // A failed asset mark request is not reported to the listener.
        @Override
        public void onFail() {
        }

        @Override
        public void onSuccess(SpaceInfo spaceInfo) {
            // The returned SpaceInfo is not passed on; getAssetMarks reads the cached space back
            // under the same space code.
            if (advertListener != null) {
                advertListener.onAdvertReturned();
            }
        }
    };

    /** 节日广告监听器 */
    private AdvertisementService.IAdGetSingleSpaceInfoCallBack festivalCallback = new AdvertisementService.IAdGetSingleSpaceInfoCallBack() {
        @Override
        public void onFail() {
        }

        @Override
        public void onSuccess(SpaceInfo spaceInfo) {
            // Only the first space object is used; a missing or empty object list ends the
            // callback without notifying the listener.
            if (spaceInfo == null || spaceInfo.spaceObjectList == null || spaceInfo.spaceObjectList.size() == 0) {
                return;
            }

            SpaceObjectInfo actionSpace = spaceInfo.spaceObjectList.get(0);
            if (actionSpace == null || actionSpace.bizExtInfo == null) {
                return;
            }

            // Any of the three bizExtInfo keys may be absent, leaving that field of the video
            // model null.
            VideoModel videoModel = new VideoModel();
            videoModel.spaceCode = spaceInfo.spaceCode;
            videoModel.objectId = actionSpace.objectId;
            videoModel.resourceId = actionSpace.bizExtInfo.get("resourceId");
            videoModel.jumpUrl = actionSpace.bizExtInfo.get("jumpUrl");
            videoModel.placeHolderUrl = actionSpace.bizExtInfo.get("placeHolderUrl");

            // Without a listener the built model is discarded.
            if (advertListener != null) {
                FortuneDebugLogger.debug("FortuneIntroViewDisplayLink", "festivalCallback videoModel : " + videoModel.toString());
                advertListener.onFestivalAdvertReturned(videoModel);
            }
        }
    };

    /**
     * 私有构造函数，单例
     */
    private AdvertDataProcessor() {

        // Both services are looked up eagerly; a failure is only logged and leaves the fields null
        // for ensureServices to retry.
        initServices();
    }

    /**
     * 根据角标数据构建对象
     * @param mark
     * @return
     */
    private BaseMarkModel buildBadgeMark(BadgeInfo mark) {
        // A badge with empty content yields null, which getCardMarks skips.
        if (TextUtils.isEmpty(mark.content)) {
            return null;
        }

        BaseMarkModel model = new BaseMarkModel();
        model.badgeInfo = mark;
        model.assetType = mark.extInfo.get("assetType");
        model.markTag = mark.extInfo.get("markTag");
        // Content of exactly "." becomes a red point; any other non-empty content, e.g. "3",
        // becomes a bubble whose markValue is that same content.
        model.markType = TextUtils.equals(mark.content, ".") ? "redpoint" : "bubble";
        model.markValue = mark.content;
        model.tabValue = mark.extInfo.get("tabValue");
        model.groupTag = mark.extInfo.get("groupTag");
        model.fh_promotionType = mark.extInfo.get("fh_promotionType");
        model.fh_cardTypeId = mark.extInfo.get("fh_cardTypeId");
        model.startTime = mark.gmtStart;
        // reportType and priority pass 0 as the default to ToolsUtils.parseInt.
        model.reportType = ToolsUtils.parseInt(mark.extInfo.get("reportType"), 0);
        model.priority = ToolsUtils.parseInt(mark.extInfo.get("priority"), 0);
        model.tabInterval = mark.extInfo.get("tabInterval");
        // The fallback here is the BadgeInfo's own priority field, not the model.priority just
        // parsed from extInfo.
        model.level = ToolsUtils.parseInt(mark.extInfo.get("level"), mark.priority);// level 缺省时取原有的 priority
        return model;
    }

    /**
     * 根据广告数据构建对象
     * @param assetType
     * @param spaceCode
     * @param spaceObjectInfo
     * @param markType
     * @return
     */
    private BaseMarkModel buildSpaceMark(String assetType, String spaceCode, SpaceObjectInfo spaceObjectInfo, String markType) {
        // Always returns a new model; the caller must already have checked that bizExtInfo is
        // non-null.
        BaseMarkModel model = new BaseMarkModel();
        model.assetType = assetType;
        model.markTag = spaceObjectInfo.bizExtInfo.get("markTag");
        model.markType = markType;
        model.markValue = spaceObjectInfo.bizExtInfo.get("markValue");
        model.tabValue = spaceObjectInfo.bizExtInfo.get("tabValue");
        model.objectId = spaceObjectInfo.objectId;
        model.groupTag = spaceObjectInfo.bizExtInfo.get("groupTag");
        model.fh_promotionType = spaceObjectInfo.bizExtInfo.get("fh_promotionType");
        model.fh_cardTypeId = spaceObjectInfo.bizExtInfo.get("fh_cardTypeId");
        model.spaceCode = spaceCode;
        model.objectInfo = spaceObjectInfo;
        model.startTime = spaceObjectInfo.gmtStart;
        model.reportType = ToolsUtils.parseInt(spaceObjectInfo.bizExtInfo.get("reportType"), 0);
        model.priority = ToolsUtils.parseInt(spaceObjectInfo.bizExtInfo.get("priority"), 0);
        model.tabInterval = spaceObjectInfo.bizExtInfo.get("tabInterval");
        // As in buildBadgeMark, the fallback is the SpaceObjectInfo's own priority, not the value
        // parsed from bizExtInfo.
        model.level = ToolsUtils.parseInt(spaceObjectInfo.bizExtInfo.get("level"), spaceObjectInfo.priority);// level 缺省时取原有的 priority

        return model;
    }

    /**
     * 获得实例
     * @return
     */
    public static synchronized AdvertDataProcessor getInstance() {
        // Creation happens inside the synchronized method, so concurrent first calls still build
        // only one instance.
        if (instance == null) {
            instance = new AdvertDataProcessor();
        }

        return instance;
    }

    /**
     * 解析业务端广告数据
     * @param advert
     * @return
     */
    private List<BaseMarkModel> parseSpaceMarks(SpaceInfo advert) {
        // A missing space, empty space code or empty object list gives null rather than an empty
        // list; objects without bizExtInfo are skipped, so the returned list can still be empty.
        if (advert == null || TextUtils.isEmpty(advert.spaceCode) || ToolsUtils.isEmpty(advert.spaceObjectList)) {
            return null;
        } else {
            String spaceCode = advert.spaceCode;
            List<BaseMarkModel> assetMarkList = new ArrayList<BaseMarkModel>();
            for (SpaceObjectInfo obj : advert.spaceObjectList) {
                if (obj == null || obj.bizExtInfo == null) {
                    continue;
                }

                String markType = obj.bizExtInfo.get("markType");
                String assetType = obj.bizExtInfo.get("assetType");
                // Tab marks are relabelled with the fixed asset type assetType_tab, which
                // sendTabFeedback checks to decide whether to report to the ad service; e.g. an
                // object with markType "tab" and assetType "FUND" ends up with assetType_tab.
                if (TextUtils.equals(markType, "tab")) {
                    assetType = "assetType_tab";
                }

                BaseMarkModel model = buildSpaceMark(assetType, spaceCode, obj, markType);
                if (model != null) {
                    assetMarkList.add(model);
                }
            }
            return assetMarkList;
        }
    }

    /**
     * 初始化广告与角标服务
     */
    private void initServices() {
        try {
            // Both lookups share one try block, so an exception from the first also leaves the
            // badge service unset.
            advertService = (AdvertisementService) AlipayApplication.getInstance().getMicroApplicationContext()
                    .getExtServiceByInterface(AdvertisementService.class.getName());
            badgeService = MicroServiceUtil.getExtServiceByInterface(BadgeSDKService.class);
        } catch (Exception e) {
            FortuneDebugLogger.logUtilsError(tag, "initAdvertService , init error : " + e);
        }
    }

    /**
     * 保证服务可用
     * @return
     */
    private boolean ensureServices() {
        // Returns false only if either service is still null after one more lookup, and every
        // caller then returns without doing anything.
        if (advertService == null || badgeService == null) {
            initServices();// 再次初始化
            if (advertService == null || badgeService == null) {
                FortuneDebugLogger.logUtilsError(tag, "registerAdvert , init error");
                return false;
            }
        }

        return true;
    }

    /**
     * 发送反馈,tab角标上报给广告服务,其他角标点击时缓存标签
     * @param tabMarkInfo
     * @param feedbackType
     */
    public void sendTabFeedback(TabMarkInfo tabMarkInfo, String feedbackType) {
        // Nothing is sent when the services are unavailable, the info is null or its mark list is
        // empty.
        if (!ensureServices() || tabMarkInfo == null || ToolsUtils.isEmpty(tabMarkInfo.tabMarkList)) {
            return;
        }

        for (BaseMarkModel model : tabMarkInfo.tabMarkList) {
            if (model != null) {
                // For a click, tab marks go to the ad service as user feedback and all other marks
                // have their tag cached by AssetMarkTagCacheHelper; for any other feedback type
                // only tab marks are reported and the rest are ignored.
                if (TextUtils.equals(feedbackType, AdvertisementService.Behavior.CLICK)) {
                    if (TextUtils.equals(model.assetType, "assetType_tab")) {
                        advertService.userFeedback(model.spaceCode, model.objectId, feedbackType);
                    } else {
                        AssetMarkTagCacheHelper.getInstance().cacheTabTag(model);
                    }
                } else {
                    if (TextUtils.equals(model.assetType, "assetType_tab")) {
                        advertService.userFeedback(model.spaceCode, model.objectId, feedbackType);
                    }
                }
            }
        }
    }

    /**
     * 设置服务器监听器
     * @param listener
     */
    public void setAdvertListener(AdvertUpdateListener listener) {
        // Replaces any earlier listener rather than adding one; passing null silences all three
        // callbacks.
        advertListener = listener;
    }

    /**
     * 上报打点
     * @param videoModel
     * @param behavior 上报类型
     */
    public void sendVideoFeedback(VideoModel videoModel, String behavior) {
        if (!ensureServices() || videoModel == null) {
            return;
        }

        // The space code and object id are the ones festivalCallback copied from the first space
        // object, and behavior is passed through unchanged.
        advertService.userFeedback(videoModel.spaceCode, videoModel.objectId, behavior);
    }

    /**
     * 请求资产角标信息
     */
    public void requestAdverts() {
        if (!ensureServices()) {
            return;
        }

        // Both sources call the same onAdvertReturned, so one request round can notify the
        // listener twice.
        advertService.getSpaceInfoByCode("FORTUNEHOME_ASSET_MARKS", singleSpaceCallback);
        badgeService.queryBadgeInfo(badgeSpaceCallback);
    }

    /**
     * 从业务端缓存中取出资产角标
     * @return
     */
    public List<BaseMarkModel> getAssetMarks() {
        if (!ensureServices()) {
            return null;
        }

        // advert 可能为空
        SpaceInfo advert = advertService.getCacheSpaceInfoBySpaceCode("FORTUNEHOME_ASSET_MARKS");
        // A null cached space becomes a null result in parseSpaceMarks.
        return parseSpaceMarks(advert);
    }

    /**
     * 从角标sdk缓存中取出卡片角标
     * @return
     */
    public List<BaseMarkModel> getCardMarks() {
        if (!ensureServices()) {
            return null;
        }

        // Reads what the badge SDK already holds for the card mark space; no request is made here.
        BadgeSpaceInfo badgespace = badgeService.getCacheBadgeInfo("FORTUNEHOME_CARD_MARKS", null);
        if (badgespace == null || badgespace.badgeInfos == null) {
            return null;
        }

        List<BaseMarkModel> cardMarkList = new ArrayList<BaseMarkModel>();
        // Only badges with non-empty content are kept; the list follows the iteration order of the
        // badge map's values.
        Collection<BadgeInfo> badges = badgespace.badgeInfos.values();
        for (BadgeInfo mark : badges) {
            BaseMarkModel model = buildBadgeMark(mark);
            if (model != null) {// content不为空才有意义
                cardMarkList.add(model);
            }
        }

        return cardMarkList;
    }

    /**
     * 节日广告
     */
    public void requestFestivalAdvert() {
        // The result is delivered only through festivalCallback; when the services are unavailable
        // the request is silently skipped.
        if (ensureServices()) {
            advertService.getSpaceInfoByCode("FORTUNEHOME_BOMB_SCREEN_SPRING", festivalCallback);
        }
    }

}
