package com.alipay.mobile.framework.service.ext.openplatform.service;

import com.alipay.mobile.framework.service.ext.ExternalService;
import com.alipay.mobile.framework.service.ext.openplatform.app.AppStageInfo;
import com.alipay.mobile.framework.service.ext.openplatform.domain.AppEntity;
import com.alipay.mobile.framework.service.ext.openplatform.domain.StageViewEntity;
import com.alipay.mobile.framework.service.ext.openplatform.modle.LanguageAppModle;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What the program presets for its app center, before the server says more: the stage codes of
 * the market and the home, the parent stages to install, refresh and clear, the preset apps and
 * how they show on each stage, the stages' local names, the apps' names by language, and whether
 * recent apps are kept.
 */
public abstract class OpenplatformAdapterService extends ExternalService {

    public abstract String getMarketStage();

    public abstract String getAppHomeSubStage();

    /** The market's stage of recommended apps (where the corner apps go first). */
    public abstract String getMarketRecommentStage();

    public abstract String[] getPreInstallParentStages();

    public abstract String[] getGetHomeParentStages();

    public abstract String[] getLogoutCleanParentStages();

    /** The parent stages whose apps are fetched at a login. */
    public abstract String[] getLoginParentStages();

    /** The stages shown on the tab launcher's tabs. */
    public abstract List<String> getTablauncherStages();

    /** How many apps the home shows at most. */
    public abstract int getAppHomeMaxShowNum();

    /** The page opened when an app can't be found or opened. */
    public abstract String getNoAppUrl();

    public abstract List<AppEntity> getPreAppEntities();

    public abstract List<AppStageInfo> getPreAppShowByParentStage(String parentStageCode);

    public abstract List<StageViewEntity> getPreStageViewsByParentStage(String parentStageCode);

    public abstract StageViewEntity getPreStageViewBySecStage(String secStageCode);

    /** The second stages' names by their codes (each a map of language to name). */
    public abstract Map<String, Map<String, String>> getLocalSecStageName();

    public abstract boolean getRecentFunctionConfig();

    /** The id of the program's own drawable of that name (an app's preset icon). */
    public abstract int getLocalDrawableId(String name);

    /** The apps' names and descriptions by language, by app id, as last stored. */
    public abstract ConcurrentHashMap<String, LanguageAppModle> getLocalLanguage();

    /** Stores the apps' names and descriptions by language (a JSON list of LanguageAppModle). */
    public abstract void setStageForLanguage(String json);

    /** Loads the stored names of the apps and stages by language, at the framework's start. */
    public abstract void initLoacallanguage();

    /** The parent stages whose names by language are written to a file when they come (a debugging aid). */
    public abstract List<String> getDumpLanguageResultStages();
}
