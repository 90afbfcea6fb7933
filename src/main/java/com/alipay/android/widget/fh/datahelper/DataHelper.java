/*
 * Turns the data engine's card list into render models and builds the asset card with its profile
 * rows. parseData walks the cards in order and reads each alert URI's host and resourceId. Native
 * cards go to a per-type JSON parse, birdnest cards go to buildBnCard, and getCardLog then copies
 * A/B, crowd, SPM, space and scm values onto each native model before divider flags are set over
 * the whole list. parseAssetData separately merges a root entry's asset, liabilities and
 * categories sub-models with the card's client config, and getProfilesDataV2 turns each profile
 * list into display rows with SPM ids. Every method is static; the shared state read here lives in
 * the FortuneConfigService, FortuneCacheService and AppStageProcessor singletons.
 */
package com.alipay.android.widget.fh.datahelper;

import android.net.ParseException;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.launcher.core.IBaseWidgetGroup;
import com.alipay.android.render.engine.log.SPMLogger;
import com.alipay.android.render.engine.log.SpmExpHelper;
import com.alipay.android.render.engine.model.AssetProfilesModel;
import com.alipay.android.render.engine.model.AssetsCardModel;
import com.alipay.android.render.engine.model.BNCardModel;
import com.alipay.android.render.engine.model.BaseCardModel;
import com.alipay.android.render.engine.model.FinProductV2CardModel;
import com.alipay.android.render.engine.model.FinServiceCardModel;
import com.alipay.android.render.engine.model.FinShopCardModel;
import com.alipay.android.render.engine.model.FooterCardModel;
import com.alipay.android.render.engine.model.NewsCardModel;
import com.alipay.android.render.engine.model.TagV2CardModel;
import com.alipay.android.render.engine.model.ZhxModel;
import com.alipay.android.render.engine.utils.ConstantUtils;
import com.alipay.android.render.engine.utils.LoggerUtils;
import com.alipay.android.render.engine.utils.ToolsUtils;
import com.alipay.android.widget.fh.model.AppModel;
import com.alipay.android.widget.fh.service.AppStageProcessor;
import com.alipay.android.widget.fh.service.FortuneCacheService;
import com.alipay.android.widget.fh.service.FortuneConfigService;
import com.alipay.android.widget.fh.utils.FortuneDebugLogger;
import com.alipay.finaggexpbff.alert.AssetDataModelLatestAssetProfilesPB;
import com.alipay.finaggexpbff.alert.CardScmItemsEntryPB;
import com.alipay.finaggexpbff.alert.ConfigEntryPB;
import com.alipay.finaggexpbff.alert.DataModelEntryPB;
import com.alipay.finaggexpbff.alert.PBResultPB;
import com.alipay.finaggexpbff.alert.PbResultAssetPB;
import com.alipay.finaggexpbff.alert.SpmDEntryPB;
import com.alipay.mobile.fortunealertsdk.dmanager.bean.AlertCardListResult;
import com.alipay.mobile.fortunealertsdk.dmanager.bean.AlertCardModel;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.security.AuthService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DataHelper {
    /**
     * Log tag used by every log call in this class.
     */
    public static final String TAG = "DataHelper";

    /**
     * 把首页获取的缓存数据combineStageMetaInfo和前置数据latestAssetProfilesList结合，只显示展示的投资
     *
     * @param assetProfilesModel
     * @param combineStageMetaInfo
     */
    private static AssetProfilesModel fillAssetProfile(AssetProfilesModel assetProfilesModel,
            Map<String, AppModel> combineStageMetaInfo) {
        // A null or empty stage map is replaced by the default stage map, so lookups below always
        // run against some table.
        if (null == combineStageMetaInfo || combineStageMetaInfo.isEmpty()) {
            combineStageMetaInfo = DefaultDataGenerator.getDefaultStage();
        }
        // Rows are matched to stage metadata by appId. A miss returns null, and getProfilesDataV2
        // then drops the row without advancing its SPM index.
        AppModel appModel = combineStageMetaInfo.get(assetProfilesModel.appId);
        if (null != appModel) {
            // Only blank fields are filled, so values already set from the server profile or from
            // the SPM override array win over the stage metadata.
            if (TextUtils.isEmpty(assetProfilesModel.followAction)) {
                assetProfilesModel.followAction = appModel.stageSchemaUri;
            }

            if (TextUtils.isEmpty(assetProfilesModel.iconUrl)) {
                assetProfilesModel.iconUrl = appModel.iconUrl;
            }

            if (TextUtils.isEmpty(assetProfilesModel.title)) {
                assetProfilesModel.title = appModel.name;
            }

        } else {
            // 如果前置的appId没在首页返回的数据中做对照(除了BRS)，则不展示当前的产品信息
            assetProfilesModel = null;
        }
        return assetProfilesModel;
    }

    /**
     * Wraps a birdnest card's jsonResult as a JSONObject and adds two nested objects. bnLogModel
     * carries crowdId, a one-based floor, scm, ext, scmItems and the three A/B test values; bnExt
     * carries a fixed tab style. A jsonResult that is not a JSON object makes the parse or the put
     * throw, and parseData catches that and skips the card.
     */
    @NonNull
    private static BNCardModel buildBnCard(int coordinate, AlertCardModel cardModel) {
        BNCardModel bnCardModel = new BNCardModel();
        LoggerUtils.debug(TAG, "bnData{ " + cardModel.dataModelEntryPB.jsonResult + "}");
        bnCardModel.bnData = JSON.parseObject(cardModel.dataModelEntryPB.jsonResult);
        JSONObject bnLogModel = new JSONObject();
        bnLogModel.put("crowdId", cardModel.crowdId);
        // coordinate is the card's index in the full engine list, so index 0 gives obFloor "1".
        // Skipped cards still count, which keeps this in step with obFloor set in parseData.
        bnLogModel.put("obFloor", String.valueOf(coordinate + 1));
        // With no log model the scm, ext and scmItems keys are left out entirely. The A/B test
        // keys below are always written.
        if (null != cardModel.logModelEntryPB) {
            if (null != cardModel.logModelEntryPB.scm) {
                bnLogModel.put("scm", cardModel.logModelEntryPB.scm);
            } else {
                bnLogModel.put("scm", "");
            }
            if (null != cardModel.logModelEntryPB.ext) {
                bnLogModel.put("ext", cardModel.logModelEntryPB.ext);
            } else {
                bnLogModel.put("ext", "");
            }
            // Each scm item becomes a {"key","value"} object, kept in the list's original order.
            if (null != cardModel.logModelEntryPB.scmItems) {
                JSONArray scmItemsArr = new JSONArray();
                for (CardScmItemsEntryPB pb : cardModel.logModelEntryPB.scmItems) {
                    JSONObject scmItems = new JSONObject();
                    scmItems.put("key", pb.key);
                    scmItems.put("value", pb.value);
                    scmItemsArr.add(scmItems);
                }
                bnLogModel.put("scmItems", scmItemsArr);
            }
        }
        // Null A/B test values are written as empty strings, so these three keys are present in
        // every bnLogModel.
        if (null != cardModel.mtrAbTest) {
            bnLogModel.put("mtrAbTest", cardModel.mtrAbTest);
        } else {
            bnLogModel.put("mtrAbTest", "");
        }
        if (null != cardModel.cardAbTest) {
            bnLogModel.put("cardAbTest", cardModel.cardAbTest);
        } else {
            bnLogModel.put("cardAbTest", "");
        }
        if (null != cardModel.templateAbTest) {
            bnLogModel.put("templateAbTest", cardModel.templateAbTest);
        } else {
            bnLogModel.put("templateAbTest", "");
        }
        // Putting bnLogModel and bnExt into bnData replaces any keys of the same name that came
        // from the server JSON.
        bnCardModel.bnData.put("bnLogModel", bnLogModel);
        JSONObject bnExt = new JSONObject();
        // The tab style is a fixed value set for every birdnest card, whatever the server data
        // holds.
        bnExt.put("tabStyle", "style10_1_32");
        bnCardModel.bnData.put("bnExt", bnExt);
        return bnCardModel;
    }

    /**
     * Copies the asset summary onto the card. A null asset leaves the card untouched, which
     * happens when the asset sub-model is missing or has no asset.
     */
    private static void fillAssetCard(AssetsCardModel assetsCardModel, PbResultAssetPB asset,
            int switchFlag) {
        if (asset != null) {
            assetsCardModel.userPic = asset.userPic;
            assetsCardModel.assetDesc = asset.assetDesc;
            assetsCardModel.latestTotalView = asset.latestTotalView;
            assetsCardModel.totalYesterdayProfitView = asset.totalYesterdayProfitView;
            // A missing scroll number counts as 0 for the switch test below.
            double yesterdayScrollNum = 0;
            if (asset.yesterdayScrollNum != null) {
                yesterdayScrollNum = asset.yesterdayScrollNum.doubleValue();
            }
            // "0"：关闭昨日收益滚动。 "1"：当昨日有收益才滚动。 "2"：开启每日必滚动。
            if (switchFlag == 2 || (switchFlag == 1 && yesterdayScrollNum > 0)) {
                // switchFlag 0 never sets the value, 1 sets it only for a positive number, and 2
                // always sets it. For example, flag 1 with 0 leaves the field at its default,
                // while flag 2 with 0 stores 0f.
                assetsCardModel.yesterdayScrollNum =
                        (float) yesterdayScrollNum;
            }
            assetsCardModel.followAction = asset.followAction;
            assetsCardModel.appId = asset.appId;
            if (asset.zhx != null) {
                ZhxModel zhx = new ZhxModel();
                // A null open flag is read as closed. parseAssetData later picks the closed style
                // keys for it.
                zhx.open = asset.zhx.open == null ? false : asset.zhx.open;
                zhx.followAction = asset.zhx.followAction;
                assetsCardModel.zhx = zhx;
            }
            // The tag is cached only when non-empty, so an empty tag in a later response does not
            // clear one cached earlier.
            if (!TextUtils.isEmpty(asset.assetTag)){
                FortuneCacheService.getInstance().saveAssetTag(asset.assetTag);
            }
        }
    }

    /**
     * Builds the liabilities, categories and latest-profile row lists. Each uses its own SPM
     * prefix and the matching override array from the card's ext JSON. Any list whose source is
     * empty is not assigned and keeps its prior value.
     */
    private static void applyAssetProfiles(AssetsCardModel assetsCardModel,
            List<AssetDataModelLatestAssetProfilesPB> latestAssetProfilesList,
            List<AssetDataModelLatestAssetProfilesPB> liabilitiesList, Map<String, String> descMap,
            List<AssetDataModelLatestAssetProfilesPB> categoriesList) {
        // fetch asset card data
        JSONArray lastestArray = null;
        JSONArray liabArray = null;
        JSONArray categoriesArray = null;
        // If ext has a key whose value is not an array, the failure is logged. Arrays not yet read
        // stay null, so getProfilesDataV2 keeps its default SPM, icon and action for those rows.
        try {
            if (assetsCardModel.ext != null) {
                if (assetsCardModel.ext.containsKey("asset")) {
                    lastestArray = assetsCardModel.ext.getJSONArray("asset");
                }
                if (assetsCardModel.ext.containsKey("liabilities")) {
                    liabArray = assetsCardModel.ext.getJSONArray("liabilities");
                }
                if (assetsCardModel.ext.containsKey("categories")) {
                    categoriesArray = assetsCardModel.ext.getJSONArray("categories");
                }
            }
        } catch (ParseException e) {
            FortuneDebugLogger.logUtilsError(TAG, "parseProfilesDataV2 JSONArray ParseException:" + e);
        } catch (JSONException e) {
            FortuneDebugLogger.logUtilsError(TAG, "parseProfilesDataV2 JSONArray JSONException:" + e);
        }

        // Liability rows pass isLiab, so their SPM suffix comes from the per-assetType table
        // instead of the row index.
        if (!ToolsUtils.isEmpty(liabilitiesList)) {
            assetsCardModel.liabilities =
                    getProfilesDataV2(assetsCardModel, liabilitiesList, liabArray,
                            "a315.b3675.c8592", true, false);
            // 补充资产类型的公告
            if (!ToolsUtils.isEmpty(assetsCardModel.liabilities) && null != descMap) {
                // Each liability row's desc is replaced by the entry for its assetType. An
                // assetType with no entry sets desc to null, because HashMap.get returns null for
                // a missing key.
                for (AssetProfilesModel model : assetsCardModel.liabilities) {
                    model.desc = descMap.get(model.assetType);
                }
            }
        }

        // Category rows pass isCategory. They are merged with app stage metadata and may be
        // dropped when their appId is unknown.
        if (!ToolsUtils.isEmpty(categoriesList)) {
            assetsCardModel.categories =
                    getProfilesDataV2(assetsCardModel, categoriesList, categoriesArray,
                            "a315.b3675.c14165", false, true);
        }

        // Latest profiles use index-based SPM suffixes and the local icon table.
        if (!ToolsUtils.isEmpty(latestAssetProfilesList)) {
            assetsCardModel.latestAssetProfiles =
                    getProfilesDataV2(assetsCardModel, latestAssetProfilesList, lastestArray,
                            "a315.b3675.c8591", false, false);
        }
    }


    /**
     * Appends every non-empty obId from contentList and then from extraServiceIds to obIdList.
     * Nothing is de-duplicated, and a second call on the same model appends the ids again.
     */
    private static void collectObIds(FinServiceCardModel finServiceCardModel) {
        if (finServiceCardModel != null) {
            if (!ToolsUtils.isEmpty(finServiceCardModel.contentList)) {
                for (FinServiceCardModel.FinServiceItem fsItem : finServiceCardModel.contentList) {
                    if (fsItem != null && !TextUtils.isEmpty(fsItem.obId)) {
                        finServiceCardModel.obIdList.add(fsItem.obId);
                    }
                }
            }

            if (!ToolsUtils.isEmpty(finServiceCardModel.extraServiceIds)) {
                for (FinServiceCardModel.FinServiceItem fsItem : finServiceCardModel.extraServiceIds) {
                    if (fsItem != null && !TextUtils.isEmpty(fsItem.obId)) {
                        finServiceCardModel.obIdList.add(fsItem.obId);
                    }
                }
            }
            // Logs the collected ids, in the content-then-extra order.
            LoggerUtils.info("AssetMark", "obIdList :" + finServiceCardModel.obIdList);
        }
    }

    /**
     * Reads backgroundImage from the card's client styleValue JSON. Any failure, including a value
     * that does not parse to an object, is logged and leaves backgroundImage as parsed from
     * jsonResult.
     */
    private static void applyShopBackground(AlertCardModel finShopCardM,
            FinShopCardModel finShopCardModel) {
        if (finShopCardM.configModelEntryPB != null
                && finShopCardM.configModelEntryPB.clientConfig != null && !TextUtils
                .isEmpty(finShopCardM.configModelEntryPB.clientConfig.styleValue)) {
            try {
                final JSONObject styleJson =
                        JSON.parseObject(finShopCardM.configModelEntryPB.clientConfig.styleValue);
                finShopCardModel.backgroundImage = styleJson.getString("backgroundImage");
            } catch (Exception e) {
                LoggerUtils.logException(TAG, e);
            }
        }
    }

    /**
     * Copies the image-size switch from the config service onto the news model. A missing client
     * config is only logged, and the card is still kept.
     */
    private static void applyNewsConfig(AlertCardModel newsCardM, NewsCardModel model) {
        final FortuneConfigService fortuneConfigService = FortuneConfigService.getInstance();

        model.isGetImageWithSizeDisabled = fortuneConfigService.isImageWithSizeDisabled();

        if (newsCardM.configModelEntryPB == null
                || newsCardM.configModelEntryPB.clientConfig == null) {
            LoggerUtils.e(TAG, "parseNews configModelEntryPB clientConfig or  styleScene is null");
        }
    }

    /**
     * 根据类型设置与是否显示分割线
     *
     * @param parsedCardList
     */
    private static void updateDividerVisibility(List<BaseCardModel> parsedCardList) {
        // 根据类型设置是否显示分割线
        for (int i = 0; i < parsedCardList.size(); i++) {
            // Hides the divider on the last card that is not a footer. With four cards ending in
            // the footer, index 2 is hidden and 0, 1 and 3 are shown. With four cards and no
            // footer, index 3 is hidden. A lone footer card hides nothing, and an empty list skips
            // the loop.
            if (i == (parsedCardList.size() - 2) && "ALIPAY_WEALTH_TAB_FOOTER".equals(
                    parsedCardList.get(parsedCardList.size() - 1).cardTypeId) ||
                    i == (parsedCardList.size() - 1) && !"ALIPAY_WEALTH_TAB_FOOTER".equals(
                            parsedCardList.get(parsedCardList.size() - 1).cardTypeId)) {
                // 倒数第二个且最后一个为footer
                // 最后一个且最后一个不为footer
                parsedCardList.get(i).isHideDivider = true;
            } else {
                // Every other card is set to false explicitly, so flags from an earlier pass are
                // overwritten rather than kept.
                parsedCardList.get(i).isHideDivider = false;
            }
        }
    }

    /**
     * 检查卡片数据是否有效
     *
     * @param cardModel
     * @return
     */
    private static boolean isDataValid(AlertCardModel cardModel) {
        // A card is usable only when it and its data entry exist, success is a non-null true, and
        // jsonResult is non-empty. A null success counts as failure.
        if (cardModel == null || cardModel.dataModelEntryPB == null
                || cardModel.dataModelEntryPB.success == null || !cardModel.dataModelEntryPB.success
                || TextUtils.isEmpty(cardModel.dataModelEntryPB.jsonResult)) {
            final String reason = cardModel != null ? cardModel.cardTypeId + " data is fail"
                    : "alertCardModel is none";
            LoggerUtils.e(TAG, reason);
            return false;
        }
        return true;
    }

    /**
     * Parses the tag card from jsonResult, sets the red-point switch, and then, if the client
     * config and its ext are present, sets leftTitle, hint and a greeting title. A jsonResult
     * parse failure propagates, and parseData skips the card.
     */
    private static BaseCardModel parseTagCard(AlertCardModel cardModel) {
        TagV2CardModel tagV2CardModel =
                JSON.parseObject(cardModel.dataModelEntryPB.jsonResult, TagV2CardModel.class);
        tagV2CardModel.redPointSwitch =
                FortuneConfigService.getInstance().getTagRedPointNumber();
        if (cardModel.configModelEntryPB != null) {
            tagV2CardModel.configModelEntryPB = cardModel.configModelEntryPB;
            if (tagV2CardModel.configModelEntryPB.clientConfig != null) {
                if (tagV2CardModel.configModelEntryPB.clientConfig.ext != null) {
                    // When the ext JSON fails to parse, this empty instance is kept, so leftTitle,
                    // hint and nick all stay null.
                    TagOrdinary tagOrdinary = new TagOrdinary();
                    try {
                        tagOrdinary = JSON.parseObject(tagV2CardModel.configModelEntryPB.clientConfig.ext,
                                TagOrdinary.class);
                    } catch (Exception e) {
                        LoggerUtils.e(TAG, "parseTagV2 ext json 解析异常" + e.toString());
                    }
                    if (tagOrdinary != null) {
                        // 更改标题为  欢迎您， 张三
                        tagV2CardModel.leftTitle =
                                tagOrdinary.leftTitle == null ? null : tagOrdinary.leftTitle;

                        // An empty hint from config is stored as null.
                        tagV2CardModel.hint = getTagHint(tagOrdinary);
                        String userName = "";
                        // The show name comes from the framework AuthService, and getUserInfo is
                        // called for both the null check and the read.
                        AuthService authService =
                                (AuthService) AlipayApplication.getInstance()
                                        .getMicroApplicationContext()
                                        .getExtServiceByInterface(AuthService.class.getName());
                        if (authService.getUserInfo().getShowName() == null) {
                            userName = "";
                        } else {
                            userName = authService.getUserInfo().getShowName();
                        }

                        // The account show name takes priority over the config nick. Either is
                        // joined to leftTitle with one space: leftTitle "Welcome" and name "U"
                        // give "Welcome U".
                        if (!TextUtils.isEmpty(userName)) {
                            LoggerUtils.debug(TAG, String.format("parseTagV2 userName = %s, leftTitle = %s", userName,
                                    tagV2CardModel.leftTitle));
                            tagV2CardModel.title =
                                    String.format("%s%s%s", tagV2CardModel.leftTitle, " ", userName);
                        } else if (!TextUtils.isEmpty(tagOrdinary.nick)) {
                            LoggerUtils.debug(TAG, String.format("parseTagV2 nick = %s, leftTitle = %s", tagOrdinary.nick,
                                    tagV2CardModel.leftTitle));
                            tagV2CardModel.title =
                                    String.format("%s%s%s", tagV2CardModel.leftTitle, " ", tagOrdinary.nick);
                        } else {
                            // With neither name available, title keeps whatever jsonResult set and
                            // only an error is logged.
                            LoggerUtils.e(TAG, String.format("parseTagV2 userName and nick is both null , leftTitle = %s",
                                    tagV2CardModel.leftTitle));
                        }
                    }
                } else {
                    LoggerUtils.e(TAG, "parseTagV2 configModelEntryPB clientConfig " + " ext is null");
                }
            } else {
                LoggerUtils.e(TAG, "parseTagV2 configModelEntryPB clientConfig is null");
            }
        } else {
            LoggerUtils.e(TAG, "parseTagV2 configModelEntryPB is null");
        }
        // The model is returned even when the config is missing, with only the red-point switch
        // applied.
        return tagV2CardModel;
    }

    /**
     * Applies styleValue's backgroundImage and its "tag" color and text to recService, but only
     * when recService exists and the style parses to an object. Failures are logged, and the same
     * instance is returned.
     */
    private static FinServiceCardModel applyFinServiceConfig(FinServiceCardModel finServiceCardModel) {
        if (finServiceCardModel.configModelEntryPB != null
                && finServiceCardModel.configModelEntryPB.clientConfig != null && !TextUtils
                .isEmpty(finServiceCardModel.configModelEntryPB.clientConfig.styleValue)) {

            try {
                final JSONObject styleObj =
                        JSON.parseObject(finServiceCardModel.configModelEntryPB.clientConfig.styleValue);
                if (finServiceCardModel.recService != null && styleObj != null) {
                    finServiceCardModel.recService.backgroundImage =
                            styleObj.getString("backgroundImage");
                    final JSONObject tagStyleObj = styleObj.getJSONObject("tag");
                    if (tagStyleObj != null) {
                        finServiceCardModel.recService.tagColor = tagStyleObj.getString("color");
                        finServiceCardModel.recService.tagText = tagStyleObj.getString("text");
                    }
                }
            } catch (Exception e) {
                LoggerUtils.logException(TAG, e);
            }
        }
        return finServiceCardModel;
    }

    /**
     * 复用逻辑建立一个
     *
     * assetType -> desc的映射关系
     *
     * @return
     */
    private static Map<String, String> buildDescMap(
            List<AssetDataModelLatestAssetProfilesPB> descList) {
        // Returns null instead of an empty map for empty input, which makes applyAssetProfiles
        // skip desc filling. Null entries are skipped, and for a repeated assetType the last desc
        // wins.
        Map<String, String> descMap = null;
        if (!ToolsUtils.isEmpty(descList)) {
            descMap = new HashMap<>();
            for (AssetDataModelLatestAssetProfilesPB pb : descList) {
                if (pb != null) {
                    descMap.put(pb.assetType, pb.desc);
                }
            }
        }
        return descMap;
    }

    /**
     * 读取并清理bundle值
     *
     * @return
     */
    public static String getBundleString() {
        // Reads and clears the launcher's bundle for the fixed id, so a second call returns ""
        // until a new bundle is stored. Entries are written as key::value& in keySet order: keys a
        // and b give "a::1&b::2&", with a trailing &. A non-String value reads as null and is
        // appended as "null". Any exception yields "".
        String bundleString = "";
        try {
            Bundle bundle = IBaseWidgetGroup.getTabLauncherController().getAndClearBundle("20001688");
            if (bundle == null || bundle.size() == 0) {
                return "";
            }
            Set<String> keys = bundle.keySet();
            if (keys == null || keys.size() == 0) {
                return "";
            }
            StringBuffer stringBuffer = new StringBuffer();
            for (String key : keys) {
                stringBuffer.append(key).append("::").append(bundle.getString(key)).append("&");
            }
            bundleString = stringBuffer.toString();
        } catch (Exception e) {
            FortuneDebugLogger.logUtilsError(TAG, "getBundleString error" + e);
        }
        return bundleString;
    }

    /**
     * Copies A/B test and crowd data, then sets SPM and space ids. Defaults chosen by resourceId
     * come first, then non-empty config spmId and spaceId override them. scm is copied from the
     * log model when non-empty. The same instance is returned.
     */
    public static BaseCardModel getCardLog(BaseCardModel baseCardModel,
            AlertCardModel resultBean, String resourceId) {
        baseCardModel.mtrAbTest = resultBean.mtrAbTest;
        baseCardModel.crowdId = resultBean.crowdId;
        baseCardModel.templateAbTest = resultBean.templateAbTest;
        baseCardModel.cardAbTest = resultBean.cardAbTest;
        // 解析配置中的SPMid
        if (resultBean.configModelEntryPB != null
                && resultBean.configModelEntryPB.clientConfig != null) {
            ConfigEntryPB configEntryPB = resultBean.configModelEntryPB.clientConfig;
            // spmDList and configEntryPB.spmD are the same list, so index i refers to the same
            // entry in both reads below.
            List<SpmDEntryPB> spmDList = resultBean.configModelEntryPB.clientConfig.spmD;

            // 对不同模块的参数进行赋值
            if (!TextUtils.isEmpty(resourceId)) {
                // Each branch casts baseCardModel to the type that parseData builds for that
                // resourceId. A caller passing another subclass with one of these ids would get a
                // ClassCastException. A null resourceId, as from parseAssetData, skips all
                // defaults.
                if ("fh_tag_v2".equals(resourceId)) {
                    baseCardModel.spmId = "a315.b3675.c8595";
                    if (!ToolsUtils.isEmpty(spmDList)) {
                        for (int i = 0; i < spmDList.size(); i++) {
                            // Empty values are skipped so they never overwrite a field. If a key
                            // repeats, the last non-empty value wins.
                            if (TextUtils.isEmpty(configEntryPB.spmD.get(i).value)) {
                                continue;
                            }
                            if ("d15282".equals(spmDList.get(i).key)) {
                                ((TagV2CardModel) baseCardModel).d15282 =
                                        configEntryPB.spmD.get(i).value;
                            }
                        }
                    }
                } else if ("fh_fin_service_v2".equals(resourceId)) {
                    baseCardModel.spmId = "a315.b3675.c8598";
                    baseCardModel.spaceId = "FORTUNEHOME_SERVICE";
                    if (!ToolsUtils.isEmpty(spmDList)) {
                        for (int i = 0; i < spmDList.size(); i++) {
                            if (TextUtils.isEmpty(configEntryPB.spmD.get(i).value)) {
                                continue;
                            }
                            if ("d15286".equals(spmDList.get(i).key)) {
                                ((FinServiceCardModel) baseCardModel).d15286 =
                                        configEntryPB.spmD.get(i).value;
                            }
                            if ("d22431".equals(spmDList.get(i).key)) {
                                ((FinServiceCardModel) baseCardModel).d22431 =
                                        configEntryPB.spmD.get(i).value;
                            }
                        }
                    }
                } else if ("fh_fin_product_v2".equals(resourceId)) {
                    baseCardModel.spmId = "a315.b3675.c8599";
                    baseCardModel.spaceId = "FORTUNEHOME_PRODUCT_V2";
                    if (!ToolsUtils.isEmpty(spmDList)) {
                        for (int i = 0; i < spmDList.size(); i++) {
                            if (TextUtils.isEmpty(configEntryPB.spmD.get(i).value)) {
                                continue;
                            }
                            if ("d15289".equals(spmDList.get(i).key)) {
                                ((FinProductV2CardModel) baseCardModel).d15289 =
                                        configEntryPB.spmD.get(i).value;
                            } else if ("d15290".equals(spmDList.get(i).key)) {
                                ((FinProductV2CardModel) baseCardModel).d15290 =
                                        configEntryPB.spmD.get(i).value;
                            } else if ("d15291".equals(spmDList.get(i).key)) {
                                ((FinProductV2CardModel) baseCardModel).d15291 =
                                        configEntryPB.spmD.get(i).value;
                            } else if ("d25391".equals(spmDList.get(i).key)) {
                                ((FinProductV2CardModel) baseCardModel).d25391 =
                                        configEntryPB.spmD.get(i).value;
                            } else if ("d25392".equals(spmDList.get(i).key)) {
                                ((FinProductV2CardModel) baseCardModel).d25392 =
                                        configEntryPB.spmD.get(i).value;
                            }
                        }
                    }
                } else if ("fh_news_v2".equals(resourceId)) {
                    baseCardModel.spmId = "a315.b3675.c11449";
                    baseCardModel.spaceId = "FORTUNEHOME_NEWS";
                    if (!ToolsUtils.isEmpty(spmDList)) {
                        for (int i = 0; i < spmDList.size(); i++) {
                            if (TextUtils.isEmpty(configEntryPB.spmD.get(i).value)) {
                                continue;
                            }
                            if ("d21015".equals(spmDList.get(i).key)) {
                                ((NewsCardModel) baseCardModel).d21015 =
                                        configEntryPB.spmD.get(i).value;
                            } else if ("d21016".equals(spmDList.get(i).key)) {
                                ((NewsCardModel) baseCardModel).d21016 =
                                        configEntryPB.spmD.get(i).value;
                            } else if ("d21017".equals(spmDList.get(i).key)) {
                                ((NewsCardModel) baseCardModel).d21017 =
                                        configEntryPB.spmD.get(i).value;
                            }
                        }
                    }
                } else if ("fh_fin_shop".equals(resourceId)) {
                    baseCardModel.spmId = "a315.b3675.c11450";
                    baseCardModel.spaceId = "ALIPAY_TAB_CAIFUHAO";
                    if (!ToolsUtils.isEmpty(spmDList)) {
                        for (int i = 0; i < spmDList.size(); i++) {
                            if (TextUtils.isEmpty(configEntryPB.spmD.get(i).value)) {
                                continue;
                            }
                            if ("d21018".equals(spmDList.get(i).key)) {
                                ((FinShopCardModel) baseCardModel).d21018 =
                                        configEntryPB.spmD.get(i).value;
                            } else if ("d21019".equals(spmDList.get(i).key)) {
                                ((FinShopCardModel) baseCardModel).d21019 =
                                        configEntryPB.spmD.get(i).value;
                            }
                        }
                    }
                } else if ("fh_footer".equals(resourceId)) {
                    baseCardModel.spmId = "a315.b3675.c8601";
                    if (!ToolsUtils.isEmpty(spmDList)) {
                        for (int i = 0; i < spmDList.size(); i++) {
                            if (TextUtils.isEmpty(configEntryPB.spmD.get(i).value)) {
                                continue;
                            }
                            if ("d15294".equals(spmDList.get(i).key)) {
                                ((FooterCardModel) baseCardModel).d15294 =
                                        configEntryPB.spmD.get(i).value;
                            }
                        }
                    }
                }
            }
            // A non-empty configured spmId replaces the resourceId default. For a null resourceId
            // it is the only source of spmId.
            if (!TextUtils.isEmpty(configEntryPB.spmId)) {
                baseCardModel.spmId = configEntryPB.spmId;
            }
            // 设置成配置的spaceId
            if (!TextUtils.isEmpty(resultBean.configModelEntryPB.clientConfig.spaceId)) {
                // A non-empty configured spaceId likewise replaces the default chosen above.
                baseCardModel.spaceId = resultBean.configModelEntryPB.clientConfig.spaceId;
            }
        }
        // scm is only set when the log model has a non-empty value; otherwise the model's existing
        // scm is kept.
        if (resultBean.logModelEntryPB != null
                && !TextUtils.isEmpty(resultBean.logModelEntryPB.scm)) {
            baseCardModel.scm = resultBean.logModelEntryPB.scm;
        }
        return baseCardModel;
    }

    /**
     * Builds display rows from profiles whose display flag is a non-null true. A non-null input
     * always returns a list, possibly empty. A null input also returns an empty list.
     */
    public static List<AssetProfilesModel> getProfilesDataV2(AssetsCardModel assetsCardModel,
            List<AssetDataModelLatestAssetProfilesPB> assetProfilesList, JSONArray jsonArray,
            String commonSPMId, boolean isLiab, boolean isCategory) {
        List<AssetProfilesModel> latestProfilesDataList = new ArrayList<>();
        Map<String, AppModel> combineStageMetaInfo = null;
        if (isCategory) {
            // App stage metadata is fetched only for category rows, the only ones that merge with
            // it.
            combineStageMetaInfo = AppStageProcessor.getInstance().getAppModels();
        }

        if (assetProfilesList != null) {
            // index counts kept rows only. For profiles [A shown, B hidden, C shown], A gets
            // suffix 0 and C gets suffix 1. A category row dropped later does not advance it.
            int index = 0;
            for (AssetDataModelLatestAssetProfilesPB latestAssetProfile : assetProfilesList) {
                if (latestAssetProfile != null
                        && latestAssetProfile.display != null
                        && latestAssetProfile.display) {
                    AssetProfilesModel latestProfilesData = new AssetProfilesModel();
                    latestProfilesData.cardTypeId = assetsCardModel.cardTypeId;
                    // Log parameters are built from the card for each row, so every row carries
                    // the card-level values.
                    latestProfilesData.extraLogParams = SpmExpHelper
                            .buildCardParams(assetsCardModel);
                    latestProfilesData.title = latestAssetProfile.title;
                    latestProfilesData.assetType = latestAssetProfile.assetType;
                    latestProfilesData.appId = latestAssetProfile.appId;
                    latestProfilesData.desc = latestAssetProfile.desc;
                    // A null colorStatus is stored as 0.
                    latestProfilesData.colorStatus =
                            latestAssetProfile.colorStatus == null ? 0
                                    : latestAssetProfile.colorStatus;

                    // 负债和投资卡片的SPM还是不一样的
                    if (isLiab) {
                        // Liability SPM suffixes come from SPMLogger.spmIds keyed by assetType, so
                        // they do not depend on row order.
                        latestProfilesData.spmId =
                                SpmExpHelper.joinDottedPair(commonSPMId, SPMLogger.spmIds
                                        .get(latestProfilesData.assetType));
                    } else {
                        latestProfilesData.spmId =
                                SpmExpHelper.joinDottedPair(commonSPMId, String.valueOf(index));
                    }

                    // 尝试替换SPM
                    if (jsonArray != null) {
                        // Every override entry whose assetType matches is applied, and a later
                        // match overwrites an earlier one. spm replaces the default only when
                        // non-empty. logExt, followAction and iconUrl are assigned even when their
                        // keys are absent, which stores null. A bad entry is logged and skipped.
                        for (int j = 0; j < jsonArray.size(); j++) {
                            try {
                                JSONObject logObj = jsonArray.getJSONObject(j);
                                if (logObj != null && logObj.containsKey("assetType")
                                        && TextUtils.equals(logObj.getString("assetType"),
                                        latestProfilesData.assetType)) {
                                    String spm = logObj.getString("spm");
                                    if (!TextUtils.isEmpty(spm)) {
                                        latestProfilesData.spmId =
                                                SpmExpHelper.joinDottedPair(commonSPMId,
                                                        spm);
                                    }
                                    latestProfilesData.logExt = logObj.getJSONObject("spmExt");
                                    latestProfilesData.followAction =
                                            logObj.getString("followAction");
                                    latestProfilesData.iconUrl = logObj.getString("icon");
                                }
                            } catch (JSONException e) {
                                FortuneDebugLogger.logUtilsError(TAG, "parseProfilesDataV2 logArray JSONException : " + e);
                            }
                        }
                    }

                    // 把首页获取的缓存数据combineStageMetaInfo和前置数据latestAssetProfilesList结合
                    if (isCategory) {
                        // This can return null when the appId has no stage entry; the row is then
                        // dropped below.
                        latestProfilesData = fillAssetProfile(latestProfilesData,
                                combineStageMetaInfo);
                    } else {
                        // Non-category rows take a local icon resource by assetType, or 0 when the
                        // table has no entry.
                        Integer assetIcon = ConstantUtils.assetIconMap
                                .get(latestProfilesData.assetType);
                        latestProfilesData.iconRes =
                                assetIcon != null ? assetIcon.intValue() : 0;
                    }

                    // Only non-null rows are kept and advance the SPM index.
                    if (latestProfilesData != null) {
                        index++;
                        latestProfilesDataList.add(latestProfilesData);
                    }
                }
            }
        }
        return latestProfilesDataList;
    }

    /**
     * Returns null for an empty or null hint. tagOrdinary itself must not be null.
     */
    public static String getTagHint(TagOrdinary tagOrdinary) {
        return !TextUtils.isEmpty(tagOrdinary.hint) ? tagOrdinary.hint : null;
    }

    /**
     * Builds the asset card. Log fields come first, then the config ext and scroll flag, then the
     * sub-models are split by key. After that the asset summary is filled, the zhx block is
     * styled, and the three profile lists are built.
     */
    public static AssetsCardModel parseAssetData(DataModelEntryPB rootEntry,
            AlertCardModel resultBean) {
        FortuneDebugLogger.debug(TAG, "parseAssetData");
        // A null resourceId means only the configured spmId and spaceId and the log model's scm
        // are applied.
        AssetsCardModel assetsCardModel = (AssetsCardModel) getCardLog(new AssetsCardModel(),
                resultBean, null);
        assetsCardModel.obFloor = "1";
        assetsCardModel.cardTypeId = resultBean.cardTypeId;
        // obFloor is fixed at "1" for this card, and the card-level log params are computed only
        // after cardTypeId is set.
        assetsCardModel.extraLogParams = SpmExpHelper.buildCardParams(assetsCardModel);

        // 用于控制是否每日滚动昨日收益
        int switchFlag = 2;

        // 解析配置中的特殊字段
        ConfigEntryPB config = resultBean.configModelEntryPB != null
                ? resultBean.configModelEntryPB.clientConfig : null;
        // switchFlag starts at 2, so the yesterday profit always scrolls unless ext gives
        // yesterdayScrollConfig. A parse failure keeps 2 and leaves ext null.
        if (config != null) {
            // ext字段
            if (!TextUtils.isEmpty(config.ext)) {
                try {
                    // ext stays on the model because applyAssetProfiles reads the asset,
                    // liabilities and categories override arrays from it.
                    assetsCardModel.ext = JSONObject.parseObject(config.ext);
                    // 昨日收益滚动配置
                    if (assetsCardModel.ext != null) {
                        if (assetsCardModel.ext.containsKey("yesterdayScrollConfig")) {
                            switchFlag = assetsCardModel.ext.getIntValue("yesterdayScrollConfig");
                        }
                    }
                } catch (ParseException e) {
                    FortuneDebugLogger.logUtilsError(TAG, "parseAssetData ext ParseException:" + e);
                } catch (JSONException e) {
                    FortuneDebugLogger.logUtilsError(TAG, "parseAssetData ext JSONException:" + e);
                }
            }
        }
        // When the root has no sub-models, the default pre-built sub-models are used instead.
        List<DataModelEntryPB> subModels = rootEntry.subModels;
        Map<String, PBResultPB> subMap = new HashMap<String, PBResultPB>();
        if (ToolsUtils.isEmpty(subModels)) {
            subModels = DefaultDataGenerator.getPreSubModels();
        }
        // Only the asset, liabilities and categories keys are kept, and a repeated key keeps the
        // last entry's result.
        for (DataModelEntryPB dataModelEntryPB : subModels) {
            if (dataModelEntryPB != null) {
                if (TextUtils.equals(dataModelEntryPB.key, "asset")) {
                    subMap.put("asset", dataModelEntryPB.pbResult);
                } else if (TextUtils.equals(dataModelEntryPB.key, "liabilities")) {
                    subMap.put("liabilities", dataModelEntryPB.pbResult);
                } else if (TextUtils.equals(dataModelEntryPB.key, "categories")) {
                    subMap.put("categories", dataModelEntryPB.pbResult);
                }
            }
        }
        PBResultPB assetResult = subMap.get("asset");
        // A missing asset result passes null, and fillAssetCard then leaves the summary fields
        // unset.
        fillAssetCard(assetsCardModel, assetResult == null ? null : assetResult.asset, switchFlag);

        // The style config words the zhx block, which fillAssetCard has just made.
        if (config != null) {
            // zhx exists only if the asset carried one. Style keys are picked by the open state,
            // and a key missing from the style leaves that field unchanged.
            if (!TextUtils.isEmpty(config.styleValue)) {
                if (assetsCardModel.zhx != null) {
                    try {
                        JSONObject styleJson = JSONObject.parseObject(config.styleValue);
                        if (assetsCardModel.zhx.open) {
                            if (styleJson != null) {
                                if (styleJson.containsKey("cellId_zhxOpen")) {
                                    assetsCardModel.zhx.icon =
                                            styleJson.getString("cellId_zhxOpen");
                                }
                            }
                            if (styleJson != null) {
                                if (styleJson.containsKey("cellId_zhxOpenDesc")) {
                                    assetsCardModel.zhx.desc =
                                            styleJson.getString("cellId_zhxOpenDesc");
                                }
                            }
                        } else {
                            if (styleJson != null) {
                                if (styleJson.containsKey("cellId_zhxClose")) {
                                    assetsCardModel.zhx.icon =
                                            styleJson.getString("cellId_zhxClose");
                                }
                            }
                            if (styleJson != null) {
                                if (styleJson.containsKey("cellId_zhxCloseDesc")) {
                                    assetsCardModel.zhx.desc =
                                            styleJson.getString("cellId_zhxCloseDesc");
                                }
                            }
                        }
                    } catch (ParseException e) {
                        FortuneDebugLogger.logUtilsError(TAG, "parseAssetData styleValue ParseException:" + e);
                    } catch (JSONException e) {
                        FortuneDebugLogger.logUtilsError(TAG, "parseAssetData styleValue JSONException:" + e);
                    }
                }
            }
        }

        // 获取公告数据
        Map<String, String> descMap = buildDescMap(assetResult != null && assetResult.asset != null ?
                assetResult.asset.liabilities : null);
        // 填充资产卡片数据
        applyAssetProfiles(assetsCardModel, assetResult != null && assetResult.asset != null ?
                assetResult.asset.latestAssetProfiles : null, subMap.get("liabilities") == null ?
                null : subMap.get("liabilities").liabilities, descMap, subMap.get("categories") == null ? null
                : subMap.get("categories").categories);
        return assetsCardModel;
    }

    /**
     * 解析所有的卡片
     *
     * @param resultBean
     * @return
     */
    public static List<BaseCardModel> parseData(AlertCardListResult resultBean) {
        // An empty list, never null, is returned when there is nothing to parse.
        List<BaseCardModel> parsedCardList = new ArrayList<>();
        if (resultBean == null || ToolsUtils.isEmpty(resultBean.cardModelList)) {
            LoggerUtils.e(TAG, "数据引擎返回的result为空");
            return parsedCardList;
        }
        List<AlertCardModel> cardModelList = resultBean.cardModelList;
        if (!ToolsUtils.isEmpty(cardModelList)) {
            // i indexes the full engine list, so obFloor and the birdnest floor count skipped
            // cards too. If card 0 is skipped, the first kept card gets floor "2".
            for (int i = 0; i < cardModelList.size(); i++) {
                AlertCardModel cardModel = cardModelList.get(i);
                // A card without an alert URI is skipped.
                if (TextUtils.isEmpty(cardModel.alert)) {
                    LoggerUtils.e(TAG, "alert 协议为空");
                    continue;
                }
                Uri uri = Uri.parse(cardModel.alert);
                String templateType = uri.getHost();
                String templateId = uri.getQueryParameter("resourceId");
                if (TextUtils.isEmpty(templateType) || TextUtils.isEmpty(templateId)) {
                    LoggerUtils.e(TAG, "templateType or templateId is null");
                    continue;
                }

                //====================== 新增卡片只需在此增加case，并新增对应的解析methed ===========================
                BaseCardModel parsedCardModel = new BaseCardModel();
                // isDataValid is evaluated only once a resourceId matches. A matching but invalid
                // card then matches no later branch and reaches the final else, which skips it.
                if ("native".equals(templateType)) {
                    // TAG
                    if ("fh_tag_v2".equals(templateId) && isDataValid(cardModel)) {
                        try {
                            // Any exception while parsing a card skips that card alone, and the
                            // loop continues with the next one.
                            parsedCardModel = parseTagCard(cardModel);
                        } catch (Exception e) {
                            LoggerUtils.warn(TAG, "解析Tag的json数据异常：" + e.toString());
                            continue;
                        }
                    }
                    // 金融服务卡片，热点服务
                    else if ("fh_fin_service_v2".equals(templateId) && isDataValid(cardModel)) {
                        try {
                            // obIds are collected before the emptiness check. A service card with
                            // neither content nor a recommended service is dropped.
                            FinServiceCardModel finServiceCardModel = JSON.parseObject(cardModel.dataModelEntryPB.jsonResult,
                                    FinServiceCardModel.class);
                            collectObIds(finServiceCardModel);
                            if (ToolsUtils.isEmpty(finServiceCardModel.contentList) && finServiceCardModel.recService == null) {
                                continue;
                            }

                            // The config is attached before applyFinServiceConfig, which reads
                            // styleValue from the model itself.
                            finServiceCardModel.configModelEntryPB = cardModel.configModelEntryPB;
                            parsedCardModel = applyFinServiceConfig(finServiceCardModel);
                        } catch (Exception e) {
                            LoggerUtils.e(TAG, "解析finService的json数据异常：" + e.toString());
                            continue;
                        }
                    }
                    // 精选理财产品卡片布局
                    else if ("fh_fin_product_v2".equals(templateId) && isDataValid(cardModel)) {
                        try {
                            FinProductV2CardModel finProductV2CardModel = JSON.parseObject(cardModel
                                    .dataModelEntryPB.jsonResult, FinProductV2CardModel.class);
                            finProductV2CardModel.configModelEntryPB = cardModel.configModelEntryPB;
                            if (finProductV2CardModel.configModelEntryPB != null
                                    && finProductV2CardModel.configModelEntryPB.clientConfig != null && !TextUtils
                                    .isEmpty(finProductV2CardModel.configModelEntryPB.clientConfig.styleValue)) {
                                try {
                                    final JSONObject styleObj =
                                            JSON.parseObject(finProductV2CardModel.configModelEntryPB.clientConfig
                                                    .styleValue);
                                    // A style that parses to null makes getString throw, and the
                                    // inner catch logs it while keeping the card.
                                    finProductV2CardModel.scardImage = styleObj.getString("scardImage");
                                } catch (Exception e) {
                                    LoggerUtils.logException(TAG, e);
                                }
                            }
                            // scm items are copied into the model's map, and a repeated key keeps
                            // the last value.
                            if (cardModel.logModelEntryPB != null && cardModel.logModelEntryPB.scmItems != null) {
                                for (CardScmItemsEntryPB pb : cardModel.logModelEntryPB.scmItems) {
                                    finProductV2CardModel.scmItems.put(pb.key, pb.value);
                                }
                            }
                            parsedCardModel = finProductV2CardModel;
                        } catch (Exception e) {
                            LoggerUtils.e(TAG, "解析finProduct的json数据异常：" + e.toString());
                            continue;
                        }
                    }
                    // 行情居首卡片
                    else if ("fh_news_v2".equals(templateId) && isDataValid(cardModel)) {
                        try {
                            NewsCardModel model = JSON.parseObject(cardModel.dataModelEntryPB.jsonResult,
                                    NewsCardModel.class);
                            // The news model is kept even without client config; applyNewsConfig
                            // only logs that case.
                            applyNewsConfig(cardModel, model);
                            parsedCardModel = model;
                        } catch (Exception e) {
                            LoggerUtils.e(TAG, "解析news的json数据异常：" + e.toString());
                            continue;
                        }
                    }
                    // 财富号卡片
                    else if ("fh_fin_shop".equals(templateId) && isDataValid(cardModel)) {
                        try {
                            FinShopCardModel finShopCardModel = JSON.parseObject(cardModel.dataModelEntryPB.jsonResult,
                                    FinShopCardModel.class);
                            applyShopBackground(cardModel, finShopCardModel);
                            parsedCardModel = finShopCardModel;
                        } catch (Exception e) {
                            LoggerUtils.e(TAG, "解析finShop的json数据异常：" + e.toString());
                            continue;
                        }
                    }
                    // 页尾卡片
                    else if ("fh_footer".equals(templateId) && isDataValid(cardModel)) {
                        try {
                            // The footer needs no extra fields beyond its jsonResult.
                            parsedCardModel = JSON.parseObject(cardModel.dataModelEntryPB.jsonResult, FooterCardModel.class);
                        } catch (Exception e) {
                            LoggerUtils.e(TAG, "解析finProduct的json数据异常：" + e.toString());
                            continue;
                        }
                    } else {
                        // A native card with an unknown resourceId is dropped.
                        continue;
                    }
                    // Config and log entries are attached before getCardLog, which reads them from
                    // the engine card, so both stay in step.
                    parsedCardModel.configModelEntryPB = cardModel.configModelEntryPB;
                    parsedCardModel.logModelEntryPB = cardModel.logModelEntryPB;
                    // 解析SPM
                    parsedCardModel = getCardLog(parsedCardModel, cardModel, templateId);
                } else if ("birdnest".equals(templateType)) {
                    // Birdnest cards skip isDataValid: the success flag is not checked, only a
                    // non-empty jsonResult.
                    if (cardModel == null || cardModel.dataModelEntryPB == null
                            || TextUtils.isEmpty(cardModel.dataModelEntryPB.jsonResult)) {
                        continue;
                    }
                    try {
                        // The engine-list index is passed so the floor inside bnLogModel matches
                        // obFloor.
                        parsedCardModel = buildBnCard(i, cardModel);
                    } catch (Exception e) {
                        LoggerUtils.e(TAG, "解析birdnest的json数据异常：" + e.toString());
                        continue;
                    }

                }
                //====================== 新增卡片只需在此增加case，并新增对应的解析methed ===========================

                // 设置类型，设置协议，
                parsedCardModel.alert = cardModel.alert;
                // 设置类型
                parsedCardModel.cardTypeId = cardModel.cardTypeId;
                // obFloor is one-based over the engine list. A template type other than native or
                // birdnest falls through here, and a plain BaseCardModel is still added with its
                // alert, type and floor.
                parsedCardModel.obFloor = String.valueOf(i + 1);
                parsedCardList.add(parsedCardModel);
            }

            // Divider flags depend on the final last card, so they are set only after the whole
            // list is built.
            updateDividerVisibility(parsedCardList);
        }
        return parsedCardList;
    }

    /**
     * Shape of the tag card's client-config ext JSON, filled by fastjson field names. leftTitle,
     * hint and nick feed the greeting title and hint.
     */
    public static class TagOrdinary implements Serializable {
        public static final long serialVersionUID = 1L;
        public String leftTitle;
        public String hint;
        public String nick;
        public List<TagOrdinaryItem> ordinary;

        /**
         * One element of the ordinary list. Every field is a string, so hour values stay as text
         * exactly as given in the JSON.
         */
        public static class TagOrdinaryItem {
            public String beginHour;
            public String endHour;
            public String concat;
            public String text;
        }
    }
}
