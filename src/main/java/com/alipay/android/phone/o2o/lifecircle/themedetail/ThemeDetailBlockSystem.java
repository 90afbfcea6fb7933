/*
 * Turns a content list response into block models and templates for an O2OBlockSystem.
 * doProcessInWorker parses the response and hands the results to processInWorker, and getItems
 * later returns the UI items through parseInUI. During parsing it writes the per-label shown count
 * and hasMore flag into the presenter. It also chooses which header rows to emit: a brief, a tab
 * or a tips block. doProcessInWorker is synchronized, so two responses are never parsed into the
 * shared template map at the same time.
 */
package com.alipay.android.phone.o2o.lifecircle.themedetail;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.lifecircle.themedetail.block.ThemeDetailBlockModel;
import com.alipay.android.phone.o2o.o2ocommon.block.O2OBlockSystem;
import com.alipay.android.phone.o2o.o2ocommon.util.mist.O2OEnv;
import com.alipay.kbcontent.prod.common.service.facade.result.content.ContentListQueryResp;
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

public class ThemeDetailBlockSystem {

    /**
     * Volatile so that a worker thread sees the null written by onDestroy on another thread.
     */
    private volatile O2OBlockSystem<DynamicModel> blockSystem;
    /**
     * Carries the module's identifying codes and the templateType of the latest response.
     */
    private Env mEnv = new O2OEnv();
    private ThemeDetailPresenter presenter;
    
    /**
     * Templates build up across responses, so later pages can refer to templates sent earlier.
     * onDestroy leaves them, as a worker may still be reading them.
     */
    private Map<String, String> templates = new HashMap<String, String>();
    
    public ThemeDetailBlockSystem(Activity activity, DynamicDelegatesManager<List<IDelegateData>> delegatesManager, final ThemeDetailPresenter presenter) {
        mEnv.bundleName = "android-phone-wallet-o2olifecircle";
        mEnv.packageName = "com.alipay.android.phone.o2o.lifecircle";
        mEnv.bizCode = "O2oLifeCircleThemeDetail";
        
        blockSystem = new O2OBlockSystem<DynamicModel>(activity, mEnv, delegatesManager);
        this.presenter = presenter;
    }
    
    /**
     * needBrief marks a first page: only then are the brief and the tab or tips rows emitted. On a
     * null or empty result, missing blockTemplates or details, or no templates at all, the method
     * returns with both output lists untouched.
     */
    private void parseResponse(String label, ContentListQueryResp result, List<TemplateModel> templateList, List<DynamicModel> dynamicList, boolean needBrief) {
        if (result == null || result.data == null || result.data.size() <= 0) {
            return;
        }
        
        Map<String, Object> data = result.data;
        // Runs before the completeness checks, so even a response without templates or details
        // still updates templateType.
        mEnv.put("templateType", data.get("templateType"));
        
        if (data.get("blockTemplates") == null || data.get("details") == null) {
            return;
        }
        
        // 解析blockTemplates并转换为templateModelMap
        templates.putAll((Map<String, String>) data.get("blockTemplates"));

        if (templates.size() <= 0) {
            return;
        }
        
        // Models are built from every template gathered so far, not only this response's, so rows
        // on later pages can name templates sent earlier.
        Map<String, TemplateModel> templateModels = new HashMap<String, TemplateModel>();
        for (Map.Entry<String, String> template : templates.entrySet()) {
            if (template == null) {
                continue;
            }
            
            String key = template.getKey();
            String value = template.getValue();
            
            if (!templateModels.containsKey(key)) {
                templateModels.put(key, new TemplateModel(key, value, null));
            }
        }
        
        Map<String, Object> details = (Map<String, Object>)data.get("details");
        if (details == null || details.size() <= 0) {
            return;
        }
        
        
        // A missing hasShowNumber becomes 0 and a missing hasMore becomes false. Present values
        // must be an Integer and a Boolean to pass the casts. These values must be set before the
        // list loop below, which reads them for the last row.
        if (presenter != null) {
            if ("hot".equals(label)) {
                presenter.mHotHasShowNumber = details.get("hasShowNumber") != null ? (Integer) details.get("hasShowNumber") : 0;
                presenter.mHotHasMore = details.get("hasMore") != null ? (Boolean) details.get("hasMore") : false;
            } else if ("new".equals(label)) {
                presenter.mNewHasShowNumber = details.get("hasShowNumber") != null ? (Integer) details.get("hasShowNumber") : 0;
                presenter.mNewHasMore = details.get("hasMore") != null ? (Boolean) details.get("hasMore") : false;
            }
        }
        
        if (needBrief && details.get("brief") != null) {
            // 解析brief块
            JSONObject brief = (JSONObject) details.get("brief");
            
            if (brief != null && brief.size() > 0) {
                DynamicModel model = new DynamicModel();
                // A missing or unknown templateId leaves templateModel null.
                if (!TextUtils.isEmpty(brief.getString("templateId"))) {
                    model.templateModel = templateModels.get(brief.getString("templateId"));
                }
                model.bizData = (JSONObject) brief.get("block");
                model.mShareData.put("_label", label);
                
                dynamicList.add(model);
            }
        }
        
        // For "hot" a non-empty list gets a tab row after the brief, and an empty list gets a tips
        // row instead. This keeps the adapter's two-row header.
        if ("hot".equals(label) && needBrief) {
            boolean hasQuestions = false;
            if (details.get("list") != null) {
                JSONArray questions = (JSONArray) details.get("list");
                if (questions != null && questions.size() > 0) {
                    hasQuestions = true;
                }
            }

            // 需要吐出来subTitle tab
            if (hasQuestions) {
                ThemeDetailBlockModel blockModel = new ThemeDetailBlockModel();
                blockModel.blockId = "theme_detail_tab";
                blockModel.mShareData.put("_label", label);
                dynamicList.add(blockModel);
            } else {
                ThemeDetailBlockModel blockModel = new ThemeDetailBlockModel();
                blockModel.blockId = "theme_detail_tips";
                blockModel.mShareData.put("_label", label);
                dynamicList.add(blockModel);
            }
        }
            
        // "new" emits only a tips row, and only when its list is empty.
        if ("new".equals(label) && needBrief) {
            boolean hasQuestions = false;
            if (details.get("list") != null) {
                JSONArray questions = (JSONArray) details.get("list");
                if (questions != null && questions.size() > 0) {
                    hasQuestions = true;
                }
            }

            // 需要吐出来提示
            if (!hasQuestions) {
                ThemeDetailBlockModel blockModel = new ThemeDetailBlockModel();
                blockModel.blockId = "theme_detail_tips";
                blockModel.mShareData.put("_label", label);
                dynamicList.add(blockModel);
            }
        }
        
        if (details.get("list") != null) {
            // 解析hot或者new列表
            JSONArray questions = (JSONArray) details.get("list");
            if (questions != null && questions.size() > 0) {
                int size = questions.size();
                for (int i = 0; i < size; i++) {
                    JSONObject question = (JSONObject) questions.get(i);

                    DynamicModel model = new DynamicModel();
                    if (!TextUtils.isEmpty(question.getString("templateId"))) {
                        model.templateModel = templateModels.get(question
                                .getString("templateId"));
                    }

                    JSONObject block = (JSONObject) question.get("block");
                    // 最后一项吐subTitle
                    if (i == size - 1 && !"0".equals(presenter.mJumpFrom)) {
                        if (("hot".equals(label) && presenter.mHotHasShowNumber == 0 && !presenter.mHotHasMore) ||
                                ("new".equals(label) && presenter.mNewHasShowNumber == 0 && !presenter.mNewHasMore)) {
                            block.put("needShow", "true");
                            block.put("pageType", "theme");
                        }
                    }
                    
                    model.bizData = block;
                    model.mShareData.put("_label", label);
                    
                    dynamicList.add(model);
                }
            }
        }
        
        // Templates go out with every call, including ones sent before.
        templateList.addAll(templateModels.values());
    }
    
    public synchronized void doProcessInWorker(String label, ContentListQueryResp result, boolean removePrevious) {
        // Read once: onDestroy may clear the field meanwhile.
        O2OBlockSystem<DynamicModel> blockSystem = this.blockSystem;
        if (blockSystem == null) {
            return;
        }
        // When parseResponse returns early these lists stay empty but are still passed on.
        List<DynamicModel> dynamicModels = new ArrayList<DynamicModel>();
        List<TemplateModel> templateList = new ArrayList<TemplateModel>();
        
        // removePrevious doubles as needBrief, so only a refreshing load emits header rows.
        parseResponse(label, result, templateList, dynamicModels, removePrevious);
        
        blockSystem.processInWorker(templateList, dynamicModels, false, new BlockSystem.BlockSystemCallback() {
            
            @Override
            public void afterDownloadTemplate(boolean isSuccess) {
            }
        });
    }
    
    /**
     * Returns null after onDestroy, and the adapter treats that as nothing to load.
     */
    public List<IDelegateData> getItems() {
        return blockSystem == null ? null : blockSystem.parseInUI();
    }
    
    /**
     * Only drops the reference, which a running doProcessInWorker already holds in a local.
     */
    public void onDestroy() {
        blockSystem = null;
    }
}
