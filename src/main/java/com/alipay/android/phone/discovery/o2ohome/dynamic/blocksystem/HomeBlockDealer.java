/*
 * Turns a MainPageData response into block-system models and drives O2OBlockSystem through its
 * worker and UI stages. fetchModels builds one HomeDynamicModel per block, or a HomeEmptyModel
 * placeholder for a block without an id, and links neighbours through "_prev_"/"_next_" while
 * giving them one shared data map and one sub-template map. doProcessInWorker feeds those models
 * to the block system; once the templates download, it stores the models in data.validModels and
 * runs the caller's operation. initProcessInWorker then processes validModels block by block, and
 * parseInUI or parseSub turn the result into delegate data. dealSubTemplateInWorker separately
 * builds and downloads templates for a ShopAreaData.
 */
package com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegateData.ShopAreaData;
import com.alipay.android.phone.discovery.o2ohome.dynamic.rpc.MainPageData;
import com.alipay.android.phone.o2o.o2ocommon.block.O2OBlockSystem;
import com.alipay.android.phone.o2o.o2ocommon.util.mist.O2OEnv;
import com.alipay.mobilecsa.common.service.rpc.model.homepage.BlockDetailInfo;
import com.lorrezo.android.block.AbstractBlock;
import com.lorrezo.android.block.BlockSystem;
import com.lorrezo.android.block.DynamicDelegate;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.block.delegate.DynamicDelegatesManager;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 处理整个视图的入口类
 */
public class HomeBlockDealer {
    /**
     * Built lazily on the first getLifeCircleMainEnv call and shared by all instances. The null
     * check is not synchronized.
     */
    private static O2OEnv lifeCircleMainEnv;
    private O2OEnv blockConfig;
    /**
     * Created once in the constructor, and every instance method delegates to it.
     */
    O2OBlockSystem<HomeDynamicModel> blockSystem;

    /**
     * blockConfig is built first because the block system is constructed with it.
     */
    public HomeBlockDealer(Activity activity, DynamicDelegatesManager<List<IDelegateData>> dynamicDelegatesManager) {
        blockConfig = getBlockConfig();
        blockSystem = new O2OBlockSystem<>(activity, blockConfig, dynamicDelegatesManager);
        List<DynamicDelegate> preDelegates = new ArrayList<>();
        blockSystem.init(preDelegates, 0);
    }

    public static void dealSubTemplateInWorker(ShopAreaData _data, Env env) {
        // Behaves like the three-argument form, with no template context map.
        dealSubTemplateInWorker(_data, env, null);
    }

    /**
     * 在工作线程中同步解析子模板
     */
    public static void dealSubTemplateInWorker(ShopAreaData _data, Env env, Map<String, Object> contextMap) {
        // Returns before touching env when there is nothing to parse.
        if (_data == null || _data.blockTemplates == null) {
            return;
        }

        env.put("templateType", _data.templateType);
        // Iterates over a copy, so _data.blockTemplates itself stays unchanged. A template already
        // in _processedTemplates under the same key is replaced.
        Map<String, String> subTemplates = new HashMap<>(_data.blockTemplates);
        for (Map.Entry<String, String> entry : subTemplates.entrySet()) {
            TemplateModel templateModel = new TemplateModel(entry.getKey(), entry.getValue(), contextMap);
            _data._processedTemplates.put(entry.getKey(), templateModel);
        }
        subTemplates.clear();

        // The download list includes every entry of _processedTemplates, not only the templates
        // built above.
        List<TemplateModel> models = new ArrayList<>(_data._processedTemplates.values());

        //处理Template & 下载模板和子模板
        _data._processResult = MistCore.getInstance().downloadTemplate(env, models);
        // Unique keys are computed only after a successful download. On failure _processResult is
        // false and the models keep their previous keys.
        if (_data._processResult) {
            for (TemplateModel model : models) {
                model.blockUniqueKey = BlockSystem.calculateUniqueKey(model);
            }
        }
    }

    /**
     * 组装四种参数，在促进模板&数据的处理
     */
    public static void fetchModels(MainPageData data, List<TemplateModel> outTemplateModels, List<HomeDynamicModel> outDynamicModels) {
        // Every dynamic model gets this same map instance. isTravel is 1 only when travelType is
        // exactly "travel", and the whole response is kept under "_response_".
        Map<String, Object> shareData = new HashMap<>();
        shareData.put("cityInfo", data.cityInfo);
        shareData.put("cityOpen", data.cityOpen);
        shareData.put("isTravel", "travel".equals(data.travelType) ? 1 : 0);
        shareData.put("longitude", data.longitude);
        shareData.put("latitude", data.latitude);
        shareData.put("templateType", data.templateType);
        shareData.put("backgroundColor", data.backgroundColor);
        shareData.put("activityStage", data.activityStage);
        shareData.put("_response_", data);
        //共享数据：子模板
        Map<String, TemplateModel> subModels = new HashMap<>();
        //读main模板，构造dynamicModels
        if (data != null && data.blocks != null && data.blockTemplates != null) {
            HomeDynamicModel dynamicModel;
            TemplateModel templateModel;
            // A working copy of blockTemplates: each block's template is removed as it is used,
            // and whatever remains after the loop becomes the shared sub-models.
            Map<String, String> subTemplates = new HashMap<>(data.blockTemplates);

            //模板上下文参数
            Map<String, Object> contextMap = new HashMap<>();
            contextMap.put("pageVersion", data.pageVersion);

            String prevId = "";
            JSONObject prevData = null;

            for (BlockDetailInfo blockDetailInfo : data.blocks) {
                String templateId = blockDetailInfo.blockId;
                if (!TextUtils.isEmpty(templateId)){
                    // An already processed template is reused; otherwise one is built from the
                    // JSON, falling back to an empty string with an error log when the JSON is
                    // missing. The remove runs in both cases, so a main template never reappears
                    // as a sub-model.
                    templateModel = data._processedTemplates.get(templateId);
                    String templateJson = subTemplates.remove(templateId);
                    if (templateModel == null) {
                        if (TextUtils.isEmpty(templateJson)) {
                            templateJson = "";
                            O2OLog.getInstance().error("MIST-Home", "fetchTemplateModels can't find templateJson for " + templateId);
                        }

                        templateModel = new TemplateModel(templateId, templateJson, contextMap);
                    }
                    dynamicModel = new HomeDynamicModel();
                    // A null data is replaced on the response block itself, so that putAll below
                    // has a map to copy.
                    if (blockDetailInfo.data == null) {
                        blockDetailInfo.data = new JSONObject();
                    }
                    dynamicModel.bizData = new JSONObject();
                    dynamicModel.bizData.putAll(blockDetailInfo.data);
                    dynamicModel.bizData.put("clientRpcId", data.clientRpcId);
                    // Links each model to the previous block that had an id. For blocks A, (no
                    // id), C, block C gets _prev_ A and A gets _next_ C; the placeholder is
                    // skipped because prevId only changes here. prevData is non-null whenever
                    // prevId is non-empty, since both are set together.
                    if (!TextUtils.isEmpty(prevId)) {
                        dynamicModel.bizData.put("_prev_", prevId);
                        prevData.put("_next_", templateId);
                    }
                    prevData = dynamicModel.bizData;
                    prevId = templateId;

                    dynamicModel.id = blockDetailInfo.id;
                    // getBooleanValue yields false when "_from_cache" is absent.
                    dynamicModel.setFromCache(dynamicModel.bizData.getBooleanValue("_from_cache"));
                    dynamicModel.templateModel = templateModel;
                    //共享数据
                    dynamicModel.mShareData = shareData;
                    // subModels is still empty at this point and is only filled after the loop.
                    // The models see the sub-templates through this shared reference.
                    dynamicModel.subModels = subModels;
                    outDynamicModels.add(dynamicModel);

                    // Registers the model so that a later call reuses it instead of rebuilding it
                    // from JSON.
                    data._processedTemplates.put(templateId, templateModel);
                } else {
                    //占位
                    HomeEmptyModel emptyModel = new HomeEmptyModel();
                    emptyModel.id = blockDetailInfo.id;
                    outDynamicModels.add(emptyModel);
                }
            }

            for (Map.Entry<String, String> entry : subTemplates.entrySet()) {
                templateModel = new TemplateModel(entry.getKey(), entry.getValue(), contextMap);
                subModels.put(entry.getKey(), templateModel);
            }
            data._processedTemplates.putAll(subModels);
            subTemplates.clear();
        }
        // Returns every processed template, including the sub-templates and any left over from
        // earlier calls.
        outTemplateModels.addAll(data._processedTemplates.values());
    }

    /**
     * Returns a new env on each call, unlike getLifeCircleMainEnv, which caches one.
     */
    public static O2OEnv getBlockConfig() {
        O2OEnv env = new O2OEnv();
        env.bundleName = "android-phone-wallet-o2ohome";
        env.bizCode = "O2O_HomePage";
        env.packageName = "com.alipay.android.phone.discovery.o2ohome";
        return env;
    }
    public static O2OEnv getLifeCircleMainEnv() {
        if(lifeCircleMainEnv == null){
            lifeCircleMainEnv = new O2OEnv();
            lifeCircleMainEnv.bundleName = "android-phone-wallet-o2ohome";
            lifeCircleMainEnv.bizCode = "O2O_HeadlinePage";
            lifeCircleMainEnv.packageName = "com.alipay.android.phone.discovery.o2ohome";
        }
        return lifeCircleMainEnv;
    }

    public void clear() {
        blockSystem.clear();
    }

    /**
     * Both worker stages synchronize on this instance, so one call finishes before the other
     * starts.
     */
    public synchronized void doProcessInWorker(final MainPageData data, final Runnable downloadOperation) {
        final List<HomeDynamicModel> dynamicModels = new ArrayList<>();
        final List<TemplateModel> templateModels = new ArrayList<>();
        fetchModels(data, templateModels, dynamicModels);

        // Example: activityStage "s2" with supportOrder true gives "s2_1".
        final String uniqueTag = data.activityStage + "_" + (data.supportOrder ? "1" : "0");

        //算法处理
        blockSystem.processInWorker(templateModels, dynamicModels, false, new BlockSystem.BlockSystemCallback() {
            @Override
            public void onRegisterBlock(AbstractBlock block, boolean result) {

            }

            @Override
            public void afterDownloadTemplate(boolean result) {
                data._processResult = result;
                if (result) {
                    // The loop stops at the first of the two category templates, and only
                    // "LORREZO@home_category_1111" gets the suffix. For example, its key "k"
                    // becomes "k_s2_1", so that key differs by activity stage and order support.
                    for (TemplateModel templateModel : templateModels) {
                        if (templateModel.getName().equals("LORREZO@home_category")) {
                            break;
                        } else if (templateModel.getName().equals("LORREZO@home_category_1111")) {
                            String oriKey = templateModel.getBlockUniqueKey() + "_" + uniqueTag;
                            templateModel.setBlockUniqueKey(oriKey);
                            break;
                        }
                    }
                    // validModels is replaced only after a successful download, and both
                    // initProcessInWorker and parseSub read it.
                    data.validModels.clear();
                    data.validModels.addAll(dynamicModels);
                    if (downloadOperation != null) {
                        downloadOperation.run();
                    }
                }
            }
        });
    }

    public AbstractBlock getBlockByBlockName(String nodeName) {
        return blockSystem.getBlockByBlockName(nodeName);
    }

    public int getBlockStartPosition(String nodeName) {
        return blockSystem.getBlockDataPosition(nodeName);
    }

    public O2OEnv getEnv() {
        return blockConfig;
    }

    /**
     * Works on data.validModels, so it needs a successful doProcessInWorker to have filled them
     * first. partialOperation, if given, is called for each block the system processes.
     */
    public synchronized void initProcessInWorker(final MainPageData data, final PartialOperation partialOperation) {
        //引擎部分操作
        blockSystem.initProcessInWorker(data.validModels, true, new BlockSystem.BlockSystemCallback() {
            @Override
            public void afterDownloadTemplate(boolean result) {
                data._processResult = result;
            }

            @Override
            public void afterProcessBlock(AbstractBlock block, boolean result) {
                if (partialOperation != null) {
                    partialOperation.run(block, result);
                }
            }
        }, false);
    }

    /**
     * Receives each processed block together with its success flag.
     */
    public interface PartialOperation {
        void run(AbstractBlock block, boolean result);
    }

    /**
     * A null block parses everything; otherwise only the given block is parsed from the given
     * position.
     */
    public List<IDelegateData> parseInUI(AbstractBlock block, int position) {
        if (block == null)
            return blockSystem.parseInUI();
        else
            return blockSystem.parsePartialInUI(block, position);
    }

    /**
     * Positions count every valid model, placeholders included. Each match clears the result, so
     * only the last matching model's output is returned. For models x, y, z and ids x and z, that
     * is the output for position 2; no match gives an empty list.
     */
    public List<IDelegateData> parseSub(MainPageData _data, List<String> ids) {
        List<IDelegateData> result = new ArrayList<>();
        int i = 0;
        for (HomeDynamicModel model : _data.validModels) {
            if (ids.contains(model.id)) {
                result.clear();
                result.addAll(blockSystem.parseByPositionInUI(i, false));
            }
            i++;
        }
        return result;
    }
}
