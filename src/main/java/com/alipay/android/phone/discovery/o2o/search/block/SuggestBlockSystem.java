/*
 * Turns a suggestion response into template-driven models for the list. processDynamicInThread
 * builds one template per non-empty key and one model per suggestion whose template exists. If
 * nothing renderable remains, it clears old data and marks itself ready; otherwise it passes the
 * models to the inherited worker processing. The worker's callback sets templateReady to whether a
 * template is available, and getItems parses items only while templateReady is true.
 */
package com.alipay.android.phone.discovery.o2o.search.block;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.discovery.o2o.mist.SEARCH_SUGGEST_SHOP;
import com.alipay.android.phone.discovery.o2o.mist.SEARCH_SUGGEST_TEXT;
import com.alipay.android.phone.o2o.o2ocommon.block.O2OBlockSystem;
import com.alipay.kbsearch.common.service.facade.domain.SuggestInfo;
import com.alipay.kbsearch.common.service.facade.result.SuggestResult;
import com.alipay.mobile.common.utils.StringUtils;
import com.lorrezo.android.block.BlockSystem;
import com.lorrezo.android.block.DynamicModel;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.block.delegate.DynamicDelegatesManager;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//suggest
public class SuggestBlockSystem extends O2OBlockSystem<DynamicModel> {
    /**
     * Static, so the two built-in suggestion templates are initialised by the first instance that
     * needs them, and later calls skip it.
     */
    private static volatile boolean textShopInited = false;

    public SuggestBlockSystem(Activity activity, Env env, DynamicDelegatesManager<List<IDelegateData>> delegatesManager) {
        super(activity, env, delegatesManager);
    }

    /**
     * Suggestions whose tplId has no template are skipped without using an index. With tplIds A, X
     * (no template), B: A gets _index_ 1, _prev_ "" and _next_ B; B gets _index_ 2, _prev_ A and
     * _isLast_ true.
     */
    private void buildModels(SuggestResult suggestResult, List<TemplateModel> templatModels, List<DynamicModel> dynamicModels) {
        DynamicModel preModel = null;
        if (suggestResult != null && suggestResult.suggests != null && suggestResult.templates != null) {
            Map<String, TemplateModel> templates = new HashMap<>();
            for (Map.Entry<String, String> item : suggestResult.templates.entrySet()) {
                if (StringUtils.isNotEmpty(item.getKey())) {
                    TemplateModel template = new TemplateModel(item.getKey(), item.getValue(), null);
                    templates.put(item.getKey(), template);
                }
            }
            templatModels.addAll(templates.values());
            int index = 1;
            String prev = "";
            String maxAcm = getABTestType(suggestResult);
            for (SuggestInfo item : suggestResult.suggests) {
                TemplateModel templateModel = templates.get(item.tplId);
                if (templateModel != null) {
                    DynamicModel currentModel = new DynamicModel();
                    currentModel.templateModel = templateModel;
                    currentModel.mShareData.put("_raw_", item);
                    currentModel.mShareData.put("item", JSON.toJSON(item));
                    currentModel.mShareData.put("_index_", index++);
                    currentModel.mShareData.put("_prev_", prev);
                    currentModel.mShareData.put("_self_", item.tplId);
                    currentModel.mShareData.put("_abTest_", maxAcm);
                    dynamicModels.add(currentModel);
                    prev = item.tplId;
                    if (preModel != null) {
                        preModel.mShareData.put("_next_", item.tplId);
                    }
                    preModel = currentModel;
                }
            }
            if (preModel != null) {
                preModel.mShareData.put("_isLast_", true);
            }
        }
    }

    /**
     * Returns the experiment id under "suggest_mix_label", or "" when the map or the entry is
     * missing.
     */
    protected String getABTestType(SuggestResult result) {
        String type = "";
        if (result.abResult != null && result.abResult.experimentIdMap != null) {
            type = result.abResult.experimentIdMap.get("suggest_mix_label");
        }
        return type == null ? "" : type;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Returns null while a template download has reported no template, so callers must handle
     * null.
     */
    public List<IDelegateData> getItems() {
        if (templateReady) {
            return parseInUI();
        } else {
            return null;
        }
    }

    public boolean isTemplateReady() {
        return templateReady;
    }

    public void onDestroy() {
        clear();
    }

    /**
     * Synchronized so two responses on one instance cannot build and submit models at the same
     * time.
     */
    public synchronized void processDynamicInThread(SuggestResult suggestResult) {
        List<DynamicModel> dynamicModels = new ArrayList<>();
        List<TemplateModel> templatModels = new ArrayList<>();
        buildModels(suggestResult, templatModels, dynamicModels);
        // No templates or no usable suggestion: ready is set to true and old data is cleared, so
        // earlier suggestions are not shown again.
        if (templatModels.isEmpty() || dynamicModels.isEmpty()) {
            templateReady = true;
            //remove old data
            clear();
        } else {
            if (SuggestBlockSystem.textShopInited == false) {
                SuggestBlockSystem.textShopInited = true;
                SEARCH_SUGGEST_TEXT.init();
                SEARCH_SUGGEST_SHOP.init();
            }
            processInWorker(templatModels, dynamicModels, false, new BlockSystem.BlockSystemCallback() {
                @Override
                public void afterDownloadTemplate(boolean hasTemplate) {
                    // A false value makes the adapter show its fallback row instead of template
                    // items.
                    templateReady = hasTemplate;
                }
            });
        }

    }


    /**
     * Volatile because the worker callback writes it while the list code reads it; it starts true
     * so the first response is not treated as waiting for a download.
     */
    private volatile boolean templateReady = true;

}
