/*
 * Keeps a map from appId to AppModel for the app entries under one parent stage code, built from
 * the stages that the platform's AppManageService returns. The single instance registers itself as
 * an Observer the first time the service is found. When the service reports a change for that
 * parent stage, the instance rebuilds the map and asks FortuneDataProcessor to refresh the header.
 * getAppModels builds the map lazily and keeps it until clearCache, release or a change
 * notification replaces it. release also unsubscribes, and the next ensureService call subscribes
 * again.
 */
package com.alipay.android.widget.fh.service;

import com.alipay.android.render.engine.utils.ToolsUtils;
import com.alipay.android.widget.fh.datahelper.DefaultDataGenerator;
import com.alipay.android.widget.fh.model.AppModel;
import com.alipay.android.widget.fh.utils.FortuneDebugLogger;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.openplatform.MemoryAppsChangeNotify;
import com.alipay.mobile.framework.service.ext.openplatform.app.App;
import com.alipay.mobile.framework.service.ext.openplatform.app.Stage;
import com.alipay.mobile.framework.service.ext.openplatform.service.AppManageService;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class AppStageProcessor implements Observer {

    /** TAG */
    private static final String tag = AppStageProcessor.class.getSimpleName();

    /** 单例 */
    private static AppStageProcessor instance;

    /** 入口 ParentStageCode */
    private static final String[] parentStageCodes = {"newWealthTAB"};

    /** appId与入口应用对应关系 */
    private Map<String, AppModel> appModels;

    /** 入口应用服务 */
    private AppManageService appManageService;

    /** 入口应用订阅状态 */
    private boolean observing = false;

    /**
     * 私有构造函数
     */
    private AppStageProcessor() {
        ensureService();
    }

    /**
     * 返回单例
     * @return 返回单例
     */
    public static synchronized AppStageProcessor getInstance() {
        if (instance == null) {
            instance = new AppStageProcessor();
        }

        return instance;
    }

    /**
     * Entries follow stage order, then app order within each stage. A repeated appId keeps its
     * first position but the later app's fields. Label and assetType are never filled here. A null
     * or empty stage list returns null, while stages that all lack apps give an empty map.
     */
    private Map<String, AppModel> parseStages(List<Stage> stages) {
        if (ToolsUtils.isEmpty(stages)) {
            return null;
        }

        Map<String, AppModel> appModels = new LinkedHashMap<String, AppModel>();// HashMap会导致list无序
        for (Stage stage : stages) {
            if (stage == null || stage.getApps() == null || stage.getApps().isEmpty()) {
                continue;
            }

            for (App app : stage.getApps()) {
                if (app == null) {
                    continue;
                }

                AppModel model = new AppModel();
                model.appId = app.getAppId();
                // Name, icon and schema are read for the single parent stage code.
                model.name = app.getName(parentStageCodes[0]);
                model.iconUrl = app.getIconUrl(parentStageCodes[0]);
                model.stageSchemaUri = app.getStageSchemaUri(parentStageCodes[0]);
                appModels.put(model.appId, model);
            }
        }

        return appModels;
    }

    /**
     * 获取入口
     * @return
     */
    private List<Stage> fetchStages() {
        List<Stage> stages = null;
        if (ensureService()) {
            // Gives null when the service is unavailable; an empty result is logged but still
            // returned.
            stages = appManageService.getStagesCheckDisplay(parentStageCodes[0], false);
            if (ToolsUtils.isEmpty(stages)) {
                FortuneDebugLogger.logUtilsError(tag, "OPENPLATFORM_STAGE_EMPTY");
            }
        } else {
            FortuneDebugLogger.debug(tag, "getWealthHomeAppStages, appManageService is null");
        }

        return stages;
    }

    /**
     * 保证服务可用
     * @return 返回是否成功
     */
    private boolean ensureService() {
        if (appManageService == null) {
            appManageService = (AppManageService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(AppManageService.class.getName());
            if (appManageService == null) {
                FortuneDebugLogger.logUtilsError(tag, "registerAdvert , init error");
                return false;
            }
        }

        // The observing flag makes the subscription happen once; because the constructor calls
        // this method, the instance subscribes as soon as the service is first found.
        if (!observing) {
            appManageService.addObserver(this);// 订阅入口变化
            observing = true;
        }

        return true;
    }

    /**
     * 强制刷新入口
     */
    public void refreshStages() {
        if (ensureService()) {
            // The refreshed stages arrive later through update, not as a return value.
            appManageService.updateParentStages(parentStageCodes);
        }
    }

    /**
     * 清空缓存
     */
    public void clearCache() {
        // The subscription stays in place; the next getAppModels fetches and parses again.
        appModels = null;
    }

    /**
     * 释放资源
     */
    public void release() {
        if (appManageService != null && observing) {
            appManageService.removeObserver(this);// 取消订阅
            observing = false;
        }

        appModels = null;
    }

    /**
     * 获取入口映射关系
     * @return
     */
    public Map<String, AppModel> getAppModels() {
        // A null result, meaning no stages were found, is not kept, so each call fetches again
        // until stages exist.
        if (appModels == null) {
            appModels = parseStages(fetchStages());
        }

        return appModels;
    }

    @Override
    public void update(Observable observable, Object data) {
        // Only a MemoryAppsChangeNotify for the watched parent code leads to any work.
        if (data == null || !(data instanceof MemoryAppsChangeNotify)) {
            return;
        }

        MemoryAppsChangeNotify appsChangeNotify = (MemoryAppsChangeNotify) data;
        String parentStageCode = appsChangeNotify.getParentStageCode();
        if (parentStageCode.equals(parentStageCodes[0])) { // 实时刷新入口
            FortuneDebugLogger.debug(tag, "MemoryAppsChangeNotify: parentStageCode = " + parentStageCode);
            List<Stage> stages = fetchStages();
            // Fresh stages replace the map. With no stages, an existing map is kept, and only a
            // missing map falls back to the default entries. The header is refreshed only when the
            // map was actually replaced.
            if (stages != null && !stages.isEmpty()) {
                appModels = parseStages(stages);
                FortuneDataProcessor.getInstance().onFortuneHeadUpdate();
            } else if (appModels == null) {
                FortuneDebugLogger.debug(tag, "parseStagesMap, getDefaultStage");
                appModels = DefaultDataGenerator.getDefaultStage();
                FortuneDataProcessor.getInstance().onFortuneHeadUpdate();
            }
        }
    }
}
