/*
 * Gathers corner marks from three sources: advert assets, badge cards and the sync cache. It
 * orders and filters them, then attaches them to the asset card, its profile rows and other
 * category cards. processMarkInfo drives the whole run: collectMarks, getTabOnlyMark,
 * pickCardMark, attachProfileMark for liabilities and then categories, attachCardMarks,
 * buildTabMarkInfo and pushShowMarks. Every mark that is shown goes into one showMarks list, which
 * then feeds both the tab mark info and the mark cache service. Two static fields persist between
 * calls: tabMarkInfo, which each run replaces, and the cache service, which is looked up lazily.
 */
package com.alipay.android.widget.fh.datahelper;

import android.text.TextUtils;

import com.alipay.android.fortune.service.mark.AssetMarkCacheService;
import com.alipay.android.fortune.service.mark.ServiceMarkModel;
import com.alipay.android.render.engine.helper.AssetMarkTagCacheHelper;
import com.alipay.android.render.engine.model.AssetProfilesModel;
import com.alipay.android.render.engine.model.AssetsCardModel;
import com.alipay.android.render.engine.model.BaseCardModel;
import com.alipay.android.render.engine.model.BaseMarkModel;
import com.alipay.android.render.engine.model.TabMarkInfo;
import com.alipay.android.render.engine.utils.ToolsUtils;
import com.alipay.android.widget.fh.service.AdvertDataProcessor;
import com.alipay.android.widget.fh.service.FortuneConfigService;
import com.alipay.android.widget.fh.utils.FortuneDebugLogger;
import com.alipay.android.widget.fh.utils.MarkComparator;
import com.alipay.mobile.framework.AlipayApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * the mark info helper
 */
public class MarkInfoHelper {
    /**
     * Stays null until the first processMarkInfo run, and again after clearTabMarkInfo. Each run
     * replaces it with a newly built object.
     */
    private static TabMarkInfo tabMarkInfo = null;
    /**
     * Looked up on first use in pushShowMarks. If the lookup finds nothing it stays null and is
     * tried again on the next push.
     */
    private static AssetMarkCacheService assetMarkCacheService;

    public static TabMarkInfo getTabMarkInfo() {
        // Returns a new TabMarkInfo built from the stored one, not the field itself. This is also
        // called while the field is null.
        return new TabMarkInfo(tabMarkInfo);
    }

    public static void clearTabMarkInfo() {
        tabMarkInfo = null;
    }

    /**
     * Copies the fields one by one. Two are renamed: objectInfo becomes spaceObjectInfo and
     * endDateTime becomes validTime.
     */
    private static ServiceMarkModel toServiceMarkModel(BaseMarkModel baseMarkModel) {
        ServiceMarkModel serviceMarkModel = new ServiceMarkModel();
        serviceMarkModel.assetType = baseMarkModel.assetType;
        serviceMarkModel.reportType = baseMarkModel.reportType;
        serviceMarkModel.markTag = baseMarkModel.markTag;
        serviceMarkModel.markType = baseMarkModel.markType;
        serviceMarkModel.markValue = baseMarkModel.markValue;
        serviceMarkModel.tabValue = baseMarkModel.tabValue;
        serviceMarkModel.priority = baseMarkModel.priority;
        serviceMarkModel.objectId = baseMarkModel.objectId;
        serviceMarkModel.spaceCode = baseMarkModel.spaceCode;
        serviceMarkModel.spaceObjectInfo = baseMarkModel.objectInfo;
        serviceMarkModel.validTime = baseMarkModel.endDateTime;
        serviceMarkModel.timestamp = baseMarkModel.timestamp;
        serviceMarkModel.level = baseMarkModel.level;
        serviceMarkModel.startTime = baseMarkModel.startTime;
        serviceMarkModel.tabInterval = baseMarkModel.tabInterval;
        serviceMarkModel.groupTag = baseMarkModel.groupTag;
        return serviceMarkModel;
    }

    /**
     * Considers only marks without fh_cardTypeId, because those with one belong to
     * attachCardMarks, and it skips tab-only marks. It scans in sorted order and stops at the
     * first qualifying mark. Example: for [tab, GOLD, YESTERDAY_INCOME] it returns GOLD, because
     * the loop breaks before it reaches the yesterday-income mark.
     */
    private static BaseMarkModel pickCardMark(List<BaseMarkModel> showMarks, AssetsCardModel assetsCardModel, List<BaseMarkModel> profileMarkList) {
        if (ToolsUtils.isEmpty(profileMarkList)) {
            return null;
        }
        BaseMarkModel cardMark = null;

        for (BaseMarkModel useMark : profileMarkList) {
            if (useMark == null || !TextUtils.isEmpty(useMark.fh_cardTypeId)) {
                continue;
            }

            if (TextUtils.equals(useMark.fh_promotionType, "YESTERDAY_INCOME")
                    || TextUtils.equals(useMark.assetType, "YESTERDAY_INCOME")) {
                FortuneDebugLogger.debug("AssetMark", "get YesterdayMark : " + useMark.toString());
                assetsCardModel.cardMark = useMark;
                showMarks.add(useMark);
                // A yesterday-income mark goes straight onto the asset card and into showMarks.
                // Returning null then makes attachProfileMark clear every profile mark and attach
                // none.
                return null;
            } else if (!TextUtils.equals(useMark.assetType, "assetType_tab")) {
                cardMark = useMark;
                break;
            }
        }

        return cardMark;
    }

    /**
     * 收集广告角标、badge角标和同步缓存中的角标，并在本地进行排序；
     */
    private static List<BaseMarkModel> collectMarks() {
        List<BaseMarkModel> rawMarks = new ArrayList<>();

        List<BaseMarkModel> advertMarkList = AdvertDataProcessor.getInstance().getAssetMarks();
        List<BaseMarkModel> badgeMarkList = AdvertDataProcessor.getInstance().getCardMarks();
        List<BaseMarkModel> cacheMarkList = AssetMarkTagCacheHelper.getInstance().getSyncMarkList();

        if (!ToolsUtils.isEmpty(advertMarkList)) {
            FortuneDebugLogger.debug("AssetMark", "get advert mark" + advertMarkList.toString());
            rawMarks.addAll(advertMarkList);
        }

        if (!ToolsUtils.isEmpty(badgeMarkList)) {
            FortuneDebugLogger.debug("AssetMark", "get badge mark" + badgeMarkList.toString());
            rawMarks.addAll(badgeMarkList);
        }

        if (!ToolsUtils.isEmpty(cacheMarkList)) {
            FortuneDebugLogger.debug("AssetMark", "get sync mark" + cacheMarkList.toString());
            rawMarks.addAll(cacheMarkList);
        }

        // Null is returned when all three sources are empty. Every later step treats a null list
        // as having no marks.
        if (ToolsUtils.isEmpty(rawMarks)) {
            return null;
        }

        // Collections.sort is stable, so after these three passes the order is by markType first,
        // then level for ties, then startTime for remaining ties. The last pass decides the
        // primary key.
        Collections.sort(rawMarks, new MarkComparator("startTime"));
        Collections.sort(rawMarks, new MarkComparator("level"));
        Collections.sort(rawMarks, new MarkComparator("markType"));
        FortuneDebugLogger.debug("AssetMark", "list sort after" + rawMarks.toString());

        List<BaseMarkModel> profileAttachedMarks = new ArrayList<>();
        // At most one bubble mark gets in: the first one in sorted order that has a markValue and
        // that mergeValidMark accepts. A bubble that mergeValidMark rejects leaves the flag false,
        // so the next bubble can still try.
        boolean getBubbleCard = false;
        for (BaseMarkModel rawMark : rawMarks) {
            if (rawMark == null) {
                continue;
            }

            // A mark with no bizId is always considered. A mark with a bizId is dropped when the
            // config service reports that id as skipped.
            if (TextUtils.isEmpty(rawMark.bizId)
                    || !FortuneConfigService.getInstance().isSkipMark(rawMark.bizId)) {
                if ("bubble".equals(rawMark.markType)) {
                    if (!getBubbleCard && !TextUtils.isEmpty(rawMark.markValue)) {
                        boolean validBubbleCard = mergeValidMark(profileAttachedMarks, rawMark);
                        if (validBubbleCard) {
                            getBubbleCard = true;
                        }
                    }
                } else {
                    mergeValidMark(profileAttachedMarks, rawMark);
                }
            }
        }

        return profileAttachedMarks;
    }

    /**
     * 基于tagCache、groupTag、markType进行业务检查，确定可以保留的有效角标并添加到showMarks
     *
     * @return 是否添加了bubble角标
     */
    private static boolean mergeValidMark(List<BaseMarkModel> showMarks, BaseMarkModel newMark) {
        boolean getBubbleCard = false;
        List<String> cachedMarkTags = AssetMarkTagCacheHelper.getInstance().getCachedMarkTags(newMark.groupTag);
        FortuneDebugLogger.debug("AssetMark", "mergeValidMark groupTag :" + newMark.groupTag + ", cachedMackTag :" + cachedMarkTags);


        boolean isTagMarked = false;
        boolean isGroupMarked = false;

        // If the group returns any cached tags and the mark has a groupTag, the mark is dropped
        // whatever those tags are. A mark without a groupTag is dropped only when its composite
        // key is in the list.
        if (!ToolsUtils.isEmpty(cachedMarkTags)) {
            //是否被标记过groupTag 曝光过
            if (!TextUtils.isEmpty(newMark.groupTag)) {
                isGroupMarked = true;
            }

            //是否被标记过 曝光过
            String key = newMark.assetType + newMark.markType + newMark.markTag;
            isTagMarked = cachedMarkTags.contains(key);
        }

        FortuneDebugLogger.debug("AssetMark", "mergeValidMark isTagMarked :" + isTagMarked + ", isGroupMarked :" + isGroupMarked + ", assetType :" + newMark.assetType);
        // Both branches add the mark. The return value is true only when the added mark is a
        // bubble.
        if (!isGroupMarked) {
            if (!isTagMarked) {
                if (TextUtils.equals(newMark.markType, "bubble")) {
                    getBubbleCard = true;
                    showMarks.add(newMark);
                } else {
                    showMarks.add(newMark);
                }
            }
        }
        return getBubbleCard;
    }

    /**
     * 为profile选择mark
     */
    private static List<BaseMarkModel> attachProfileMark(List<AssetProfilesModel> profiles, BaseMarkModel cardMark) {
        // Null is returned for null or empty profiles, and processMarkInfo skips it.
        if (!ToolsUtils.isEmpty(profiles)) {
            List<BaseMarkModel> usedMarks = new ArrayList<>();
            for (AssetProfilesModel profile : profiles) {
                if (profile == null) {
                    continue;
                }

                // The mark is cleared before the cardMark check, so profiles lose marks from
                // earlier runs even when there is no card mark to give.
                profile.mark = null;
                if (cardMark == null) {
                    continue;
                }

                if (TextUtils.isEmpty(cardMark.fh_cardTypeId) && TextUtils.equals(profile.assetType, cardMark.assetType)) {
                    profile.mark = cardMark;
                    usedMarks.add(cardMark);
                    // Only the local copy is set to null, so later profiles in this list get
                    // nothing. The caller's variable is unchanged, however, so processMarkInfo can
                    // attach the same mark in both liabilities and categories and add it to
                    // showMarks twice.
                    cardMark = null;
                }
            }

            return usedMarks;
        }
        return null;
    }

    /**
     * 通过角标填充卡片
     */
    private static List<BaseMarkModel> attachCardMarks(List<BaseCardModel> cards, List<BaseMarkModel> profileMarkList) {
        if (ToolsUtils.isEmpty(cards)) {
            return null;
        }

        List<BaseMarkModel> usedMarks = new ArrayList<>();
        for (BaseCardModel card : cards) {
            if (card == null) {
                continue;
            }

            // Cleared before the checks, so cards without a type, or runs with no marks, drop any
            // mark left from before.
            card.cardMark = null;
            if (TextUtils.isEmpty(card.cardTypeId)) {
                continue;
            }


            if (ToolsUtils.isEmpty(profileMarkList)) {
                continue;
            }

            for (BaseMarkModel useMark : profileMarkList) {

                if (useMark == null) {
                    continue;
                }

                if (TextUtils.isEmpty(useMark.fh_cardTypeId)) {
                    continue;
                }

                if (card.cardTypeId.startsWith(useMark.fh_cardTypeId)) {
                    if (card.isValidMark(useMark)) {
                        card.cardMark = useMark;
                        FortuneDebugLogger.debug("AssetMark", card.cardTypeId + " add cardMark : " + useMark.toString());
                        usedMarks.add(useMark);
                        break;
                    } else {
                        FortuneDebugLogger.debug("AssetMark", card.cardTypeId + " is a invalid mark :" + useMark);
                    }
                }
            }
        }

        return usedMarks;
    }

    private static void initAssetMarkCacheService() {
        assetMarkCacheService = (AssetMarkCacheService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(AssetMarkCacheService.class.getName());
    }

    private static void pushShowMarks(List<BaseMarkModel> showMarks) {
        if (assetMarkCacheService == null) {
            initAssetMarkCacheService();
        }

        // When no marks are shown or the service is missing, setShowMarkList is not called at all.
        List<ServiceMarkModel> serviceMarks = convertToServiceMarks(showMarks);
        if (!ToolsUtils.isEmpty(serviceMarks) && assetMarkCacheService != null) {
            assetMarkCacheService.setShowMarkList(serviceMarks);
        }
    }

    /**
     * 通过tabValue类型的mark来构造tab角标信息
     */
    private static void mergeTabInfo(BaseMarkModel baseMarkModel, TabMarkInfo tabMarkInfo) {
        // Marks without a tabValue are skipped, and canShowTabMark has the final say.
        if (TextUtils.isEmpty(baseMarkModel.tabValue)) {
            return;
        }

        if (AssetMarkTagCacheHelper.getInstance().canShowTabMark(baseMarkModel)) {
            FortuneDebugLogger.debug("AssetMark", "mergeTabInfo :" + baseMarkModel.toString());
            // Only the first accepted mark becomes tabShowMark, while every accepted mark is
            // appended to tabMarkList in showMarks order.
            if (ToolsUtils.isEmpty(tabMarkInfo.tabMarkList)) {
                //tabshow展示第一个
                tabMarkInfo.tabShowMark = baseMarkModel;
            }

            if (tabMarkInfo.tabMarkList == null) {
                tabMarkInfo.tabMarkList = new ArrayList<>();
            }

            //tabMarkList 合并其他的
            tabMarkInfo.tabMarkList.add(baseMarkModel);
        }
    }


    private static List<ServiceMarkModel> convertToServiceMarks(List<BaseMarkModel> rawMarks) {

        // Null is returned for empty input. Null elements are skipped, so the result can be
        // shorter than the input.
        if (!ToolsUtils.isEmpty(rawMarks)) {
            List<ServiceMarkModel> servicemarkModels = new ArrayList<>();
            for (BaseMarkModel markModel : rawMarks) {
                if (markModel != null) {
                    servicemarkModels.add(toServiceMarkModel(markModel));
                }
            }

            return servicemarkModels;
        }
        return null;
    }

    /**
     * 用tab展示列表构造tab展示mark
     */
    private static void buildTabMarkInfo(List<BaseMarkModel> showMarkList) {
        TabMarkInfo info = new TabMarkInfo();

        if (!ToolsUtils.isEmpty(showMarkList)) {
            FortuneDebugLogger.debug("AssetMark", "all showMarkList : " + showMarkList);
            for (BaseMarkModel baseMarkModel : showMarkList) {
                MarkInfoHelper.mergeTabInfo(baseMarkModel, info);
            }
        }

        // The field is replaced even when showMarkList is empty, which clears the tab marks of the
        // previous run.
        tabMarkInfo = info;
    }

    public static void processMarkInfo(AssetsCardModel assetsCardModel, List<BaseCardModel> categoryCards) {
        FortuneDebugLogger.debug("AssetMark", "processMarkInfo");
        // The method returns early only when both inputs are missing. Otherwise a single run
        // collects marks once and shares them across every step below.
        if (assetsCardModel == null && ToolsUtils.isEmpty(categoryCards)) {
            return;
        }
        List<BaseMarkModel> profileMarkList = collectMarks();
        List<BaseMarkModel> showMarks = new ArrayList<>();
        //收集所有profile mark
        FortuneDebugLogger.debug("AssetMark", "get profileMarkList : " + profileMarkList);
        //tab专属mark
        addIfNotNull(showMarks, getTabOnlyMark(profileMarkList));


        if (assetsCardModel != null) {
            // Cleared first so that a run without a yesterday-income mark leaves no stale card
            // mark behind.
            assetsCardModel.cardMark = null;
            BaseMarkModel cardMark = pickCardMark(showMarks, assetsCardModel, profileMarkList);
            //收集liabilities mark
            addAllIfNotEmpty(showMarks, attachProfileMark(assetsCardModel.liabilities, cardMark));

            //收集categories mark
            addAllIfNotEmpty(showMarks, attachProfileMark(assetsCardModel.categories, cardMark));
        }

        //收集非assetCard->card mark
        addAllIfNotEmpty(showMarks, attachCardMarks(categoryCards, profileMarkList));

        buildTabMarkInfo(showMarks);

        //同步展示的角标到缓存服务
        pushShowMarks(showMarks);
    }


    private static void addIfNotNull(List<BaseMarkModel> showMarks, BaseMarkModel mark) {
        if (mark != null) {
            showMarks.add(mark);
        }
    }

    private static void addAllIfNotEmpty(List<BaseMarkModel> showMarks, List<BaseMarkModel> markModels) {
        if (!ToolsUtils.isEmpty(markModels)) {
            showMarks.addAll(markModels);
        }
    }


    /**
     * Picks the first untyped mark whose assetType is "assetType_tab". pickCardMark and
     * attachCardMarks never take such a mark, so this is how it reaches showMarks.
     */
    private static BaseMarkModel getTabOnlyMark(List<BaseMarkModel> profileMarkList) {
        if (ToolsUtils.isEmpty(profileMarkList)) {
            return null;
        }
        BaseMarkModel tabOnlyMark = null;
        for (BaseMarkModel useMark : profileMarkList) {
            if (useMark == null) {
                continue;
            }

            if (!TextUtils.isEmpty(useMark.fh_cardTypeId)) {
                continue;
            }

            if (TextUtils.equals(useMark.assetType, "assetType_tab")) {
                tabOnlyMark = useMark;
                FortuneDebugLogger.debug("AssetMark", "getTabOnlyMark");
                break;
            }
        }
        return tabOnlyMark;
    }
}
