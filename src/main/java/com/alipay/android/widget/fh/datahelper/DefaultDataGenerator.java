/*
 * Builds fixed, hard-coded asset data in two shapes: render-engine models (AppModel,
 * AssetProfilesModel, AssetsCardModel) and a complete ResponsePB holding one asset card. One path
 * goes getDefaultStage, then getAppCategoryList, then getAssetCardModel. The other goes
 * getResponsePB, then ensureCardModelDefaults, then getPreSubModels, which calls the two
 * build*Entry methods. Both paths list the same five asset types with the same app ids in the same
 * order, so an edit to one list needs the same edit in the other. No state is shared, and every
 * call returns newly created objects.
 */
package com.alipay.android.widget.fh.datahelper;

import com.alipay.android.render.engine.log.SpmExpHelper;
import com.alipay.android.render.engine.model.AssetProfilesModel;
import com.alipay.android.render.engine.model.AssetsCardModel;
import com.alipay.android.widget.fh.model.AppModel;
import com.alipay.android.widget.fh.utils.FortuneDebugLogger;
import com.alipay.finaggexpbff.alert.AssetDataModelLatestAssetProfilesPB;
import com.alipay.finaggexpbff.alert.CardModelEntryPB;
import com.alipay.finaggexpbff.alert.ConfigEntryPB;
import com.alipay.finaggexpbff.alert.ConfigModelEntryPB;
import com.alipay.finaggexpbff.alert.DataModelEntryPB;
import com.alipay.finaggexpbff.alert.PBResultPB;
import com.alipay.finaggexpbff.alert.PbResultAssetPB;
import com.alipay.finaggexpbff.alert.ResponsePB;
import com.alipay.finaggexpbff.alert.ResultPB;
import com.alipay.finaggexpbff.alert.TemplateModelEntryPB;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DefaultDataGenerator {

    /**
     * A LinkedHashMap keyed by appId keeps insertion order, and getAppCategoryList numbers its spm
     * ids in that order. A repeated appId would replace the earlier value but keep the earlier
     * position.
     */
    public static Map<String, AppModel> getDefaultStage() {
        Map<String, AppModel> exps = new LinkedHashMap<>();
        AppModel Atreasureapp = createAppModel("DINGQIBAO", "20000165", "alipays://platformapi/startapp?appId=20000165&url=%2Fwww%2Findex.htm%23hot&source=wealthTab&bizScenario=a315.b3675.c8593.d15277&chInfo=a315.b3675.c8593.d15277");
        exps.put(Atreasureapp.appId, Atreasureapp);

        AppModel Asfundapp = createAppModel("SFUND", "20000793", "alipays://platformapi/startapp?appId=20000793&url=%2Fwww%2Findex.html%3Fpage%3Dmarket&bizScenario=a315.b3675.c8593.d15278&chInfo=a315.b3675.c8593.d15278&source=wealthTab");
        exps.put(Asfundapp.appId, Asfundapp);

        AppModel Amonerybaoapp = createAppModel("YUEBAO", "20000032", "alipays://platformapi/startapp?appId=20000032&source=wealthTab&bizScenario=a315.b3675.c8593.d15276&chInfo=a315.b3675.c8593.d15276");
        exps.put(Amonerybaoapp.appId, Amonerybaoapp);

        AppModel Agoddapp = createAppModel("GOLD", "20000218", "alipays://platformapi/startapp?appId=20000218&url=%2Fwww%2Findex.htm%3FtargetTab%3Dmarket&source=wealthTab&bizScenario=a315.b3675.c8593.d15279&chInfo=a315.b3675.c8593.d15279");
        exps.put(Agoddapp.appId, Agoddapp);

        AppModel Astockapp = createAppModel("STOCK", "20000134", "alipays://platformapi/startapp?appId=20000134&source=wealthTab&bizScenario=a315.b3675.c8593&chInfo=a315.b3675.c8593");
        exps.put(Astockapp.appId, Astockapp);
        return exps;
    }

    /**
     * Only appId, assetType and the schema are set, so iconUrl and name copied later are
     * whatever AppModel leaves unset.
     */
    private static AppModel createAppModel(String assetType, String appId, String scheme) {
        AppModel Stockapp = new AppModel();
        Stockapp.appId = appId;
        Stockapp.assetType = assetType;
        Stockapp.stageSchemaUri = scheme;
        return Stockapp;
    }

    /**
     * Maps each AppModel to an AssetProfilesModel and carries over the scheme, icon, name, appId
     * and asset type. Because getDefaultStage always returns five entries, the null return below
     * is reached only if that map becomes null or empty.
     */
    public static List<AssetProfilesModel> getAppCategoryList() {
        Map<String, AppModel> exps = getDefaultStage();
        if (exps != null) {
            Collection<AppModel> apps = exps.values();
            if (apps != null && apps.size() != 0) {
                List<AssetProfilesModel> categories = new ArrayList<>();
                // index counts only non-null apps, so the suffixes run without gaps: DINGQIBAO
                // gets "0", SFUND "1" and so on up to STOCK with "4".
                int index = 0;
                for (AppModel appModel : apps) {
                    if (appModel != null) {
                        AssetProfilesModel profilesModel = new AssetProfilesModel();
                        profilesModel.followAction = appModel.stageSchemaUri;
                        profilesModel.iconUrl = appModel.iconUrl;
                        profilesModel.title = appModel.name;
                        profilesModel.appId = appModel.appId;
                        profilesModel.assetType = appModel.assetType;
                        profilesModel.spmId = SpmExpHelper.buildSpmId("a315.b3675.c14165", String.valueOf(index));
                        categories.add(profilesModel);
                        index ++;
                    }
                }
                return categories;
            }
        }
        return null;
    }

    /**
     * Both figures are "--" instead of numbers, and the categories come from getAppCategoryList,
     * so the card carries five profiles with spm suffixes 0 to 4.
     */
    public static AssetsCardModel getAssetCardModel() {
        AssetsCardModel assetsCardModel = new AssetsCardModel();
        assetsCardModel.latestTotalView = "--";
        assetsCardModel.totalYesterdayProfitView = "--";
        assetsCardModel.appId = "20000243";
        assetsCardModel.categories = getAppCategoryList();
        return assetsCardModel;
    }

    /**
     * The "asset" entry comes first and the "categories" entry second. Each call builds new
     * entries.
     */
    public static List<DataModelEntryPB> getPreSubModels() {
        List<DataModelEntryPB> models = new ArrayList<>();
        models.add(buildAssetDataModelEntry());
        models.add(buildCategoriesDataModelEntry());
        return models;
    }

    /**
     * Builds a successful response with exactly one card. The card's cardTypeId and the single
     * template cell use the same string.
     */
    public static ResponsePB getResponsePB() {
        ResponsePB responsePB = new ResponsePB();
        responsePB.result = new ResultPB();
        responsePB.result.cardModel = new ArrayList<>();
        CardModelEntryPB cardEntry = new CardModelEntryPB();
        cardEntry.cardTypeId = "ALIPAY_WEALTH_TAB_ASSET_V2";
        // The returned reference is kept because ensureCardModelDefaults may hand back a different
        // object than the one passed in.
        cardEntry = ensureCardModelDefaults(cardEntry);
        responsePB.result.cardModel.add(cardEntry);

        TemplateModelEntryPB templateEntry = new TemplateModelEntryPB();
        templateEntry.cells = new ArrayList<>();
        templateEntry.cells.add("ALIPAY_WEALTH_TAB_ASSET_V2");
        responsePB.result.templateModel = templateEntry;
        responsePB.success = true;
        // The whole response is written to the debug log through its string form.
        FortuneDebugLogger.debug("DefaultDataHelper", "init mockResponse = " + responsePB);
        return responsePB;
    }

    /**
     * A null argument is replaced by a new entry. Only configModel and dataModel parts that are
     * null get filled, so parts already set on the entry are kept unchanged.
     */
    private static CardModelEntryPB ensureCardModelDefaults(CardModelEntryPB entry) {
        if (entry == null) {
            entry = new CardModelEntryPB();
        }
        if (entry.configModel == null) {
            ConfigModelEntryPB configModel = new ConfigModelEntryPB();
            ConfigEntryPB clientConfig = new ConfigEntryPB();
            clientConfig.refreshScene = 31;
            clientConfig.maxAge = 1;
            clientConfig.alert = "alert://native?resourceId=fh_asset";
            configModel.clientConfig = clientConfig;
            entry.configModel = configModel;
        }
        // A filled dataModel is marked successful and not a fallback, and its sub-models are the
        // asset and categories entries from getPreSubModels.
        if (entry.dataModel == null) {
            entry.dataModel = new DataModelEntryPB();
            entry.dataModel.success = true;
            entry.dataModel.isFallback = false;
            entry.dataModel.subModels = getPreSubModels();
        }
        return entry;
    }

    /**
     * Holds the same app id and the same "--" figures as getAssetCardModel, keyed "asset".
     */
    private static DataModelEntryPB buildAssetDataModelEntry() {
        DataModelEntryPB dataModelEntryPB = new DataModelEntryPB();
        dataModelEntryPB.success = true;
        dataModelEntryPB.isFallback = false;
        dataModelEntryPB.key = "asset";
        dataModelEntryPB.pbResult = new PBResultPB();
        dataModelEntryPB.pbResult.asset = new PbResultAssetPB();
        dataModelEntryPB.pbResult.asset.appId = "20000243";
        dataModelEntryPB.pbResult.asset.latestTotalView = "--";
        dataModelEntryPB.pbResult.asset.totalYesterdayProfitView = "--";
        return dataModelEntryPB;
    }

    /**
     * Keyed "categories", with five entries in the same order as getDefaultStage, each one marked
     * as displayed.
     */
    private static DataModelEntryPB buildCategoriesDataModelEntry() {
        DataModelEntryPB dataModelEntryPB = new DataModelEntryPB();
        dataModelEntryPB.success = true;
        dataModelEntryPB.isFallback = false;
        dataModelEntryPB.key = "categories";
        dataModelEntryPB.pbResult = new PBResultPB();
        dataModelEntryPB.pbResult.categories = new ArrayList<>();
        dataModelEntryPB.pbResult.categories.add(createAssetDataModel("DINGQIBAO", "20000165", true));
        dataModelEntryPB.pbResult.categories.add(createAssetDataModel("SFUND", "20000793", true));
        dataModelEntryPB.pbResult.categories.add(createAssetDataModel("YUEBAO", "20000032", true));
        dataModelEntryPB.pbResult.categories.add(createAssetDataModel("GOLD", "20000218", true));
        dataModelEntryPB.pbResult.categories.add(createAssetDataModel("STOCK", "20000134", true));

        return dataModelEntryPB;
    }

    private static AssetDataModelLatestAssetProfilesPB createAssetDataModel(String type, String assetAppId, boolean display) {
        AssetDataModelLatestAssetProfilesPB assetDataModel = new AssetDataModelLatestAssetProfilesPB();
        assetDataModel.appId = assetAppId;
        assetDataModel.assetType = type;
        assetDataModel.display = display;
        return assetDataModel;
    }
}
