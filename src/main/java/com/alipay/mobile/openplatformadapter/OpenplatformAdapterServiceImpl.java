package com.alipay.mobile.openplatformadapter;

import android.content.Context;
import android.os.Bundle;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ext.openplatform.app.AppStageInfo;
import com.alipay.mobile.framework.service.ext.openplatform.domain.AppEntity;
import com.alipay.mobile.framework.service.ext.openplatform.domain.StageViewEntity;
import com.alipay.mobile.framework.service.ext.openplatform.modle.LanguageAppModle;
import com.alipay.mobile.framework.service.ext.openplatform.service.OpenplatformAdapterService;
import com.alipay.mobile.openplatformadapter.configs.OpenPlatformConstants;
import com.alipay.mobile.openplatformadapter.configs.StageConstants;
import com.alipay.mobile.openplatformadapter.configs.StageLanguageHelper;
import com.alipay.mobile.openplatformadapter.language.LanguageCache;
import com.alipay.mobile.openplatformadapter.language.LanguageHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The program's presets for its app center: the stage codes (StageConstants), the parent stages
 * it installs, refreshes, clears and fetches (OpenPlatformConstants), the stages' local names
 * (StageLanguageHelper) and the apps' names by language (LanguageHelper, LanguageCache). The
 * preset apps and their stage shows (the bundled app list of AllAppInfoDaoImpl) are not in the
 * build, so there are none: the app center has only what the server (sync, RPC) gives it.
 */
public class OpenplatformAdapterServiceImpl extends OpenplatformAdapterService {

    /** How many apps the home grid shows at most. */
    private static final int APP_HOME_MAX_SHOW_NUM = 11;

    @Override
    public String getMarketStage() {
        return StageConstants.marketStage;
    }

    @Override
    public String getAppHomeSubStage() {
        return StageConstants.homeStage;
    }

    @Override
    public String getMarketRecommentStage() {
        return StageConstants.recommend;
    }

    @Override
    public String[] getPreInstallParentStages() {
        return OpenPlatformConstants.defaultStages;
    }

    @Override
    public String[] getGetHomeParentStages() {
        return OpenPlatformConstants.homeStages.toArray(new String[0]);
    }

    @Override
    public String[] getLogoutCleanParentStages() {
        return OpenPlatformConstants.limitedStages;
    }

    @Override
    public String[] getLoginParentStages() {
        return OpenPlatformConstants.supportedStages;
    }

    @Override
    public List<String> getTablauncherStages() {
        return new ArrayList<String>(OpenPlatformConstants.recommendStages);
    }

    @Override
    public int getAppHomeMaxShowNum() {
        return APP_HOME_MAX_SHOW_NUM;
    }

    @Override
    public String getNoAppUrl() {
        return null;
    }

    @Override
    public List<AppEntity> getPreAppEntities() {
        return new ArrayList<AppEntity>();
    }

    @Override
    public List<AppStageInfo> getPreAppShowByParentStage(String parentStageCode) {
        return new ArrayList<AppStageInfo>();
    }

    @Override
    public List<StageViewEntity> getPreStageViewsByParentStage(String parentStageCode) {
        return new ArrayList<StageViewEntity>();
    }

    @Override
    public StageViewEntity getPreStageViewBySecStage(String secStageCode) {
        return null;
    }

    @Override
    public Map<String, Map<String, String>> getLocalSecStageName() {
        return StageLanguageHelper.stageTitles;
    }

    @Override
    public boolean getRecentFunctionConfig() {
        return true;
    }

    @Override
    public int getLocalDrawableId(String name) {
        Context context = LauncherApplicationAgent.getInstance().getMicroApplicationContext().getApplicationContext();
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    @Override
    public ConcurrentHashMap<String, LanguageAppModle> getLocalLanguage() {
        return LanguageHelper.getLocalLanguage();
    }

    @Override
    public void setStageForLanguage(String json) {
        LanguageCache.getInstance().saveLanguageStage(json);
    }

    @Override
    public void initLoacallanguage() {
        LanguageHelper.initLocalLanguage();
    }

    @Override
    public List<String> getDumpLanguageResultStages() {
        return Arrays.asList(OpenPlatformConstants.defaultStages);
    }

    @Override
    protected void onCreate(Bundle params) {
    }

    @Override
    protected void onDestroy(Bundle params) {
    }
}
