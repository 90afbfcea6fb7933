package com.alipay.android.phone.o2o.lifecircle.questiondetail;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.lifecircle.questiondetail.block.QuestionDetailBlockModel;
import com.alipay.android.phone.o2o.o2ocommon.block.O2OBlockSystem;
import com.alipay.android.phone.o2o.o2ocommon.util.mist.O2OEnv;
import com.alipay.kbcontent.prod.common.service.facade.result.content.ContentListQueryResp;
import com.lorrezo.android.block.BlockSystem;
import com.lorrezo.android.block.BlockSystemAdapter;
import com.lorrezo.android.block.DynamicModel;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.block.TemplateData;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The question page's rows: the question's brief, then its answers, page by page. An answer
 * (content) response is turned into templates and block models as the theme page's block system
 * does; a first page with no answers shows the "no answers yet" tips row. The paging state the
 * answer gives (hasShowNumber, hasMore, showAllQaEntry) goes to the presenter.
 */
public class QuestionDetailAdapter extends BlockSystemAdapter<IDelegateData> {

    private O2OBlockSystem<DynamicModel> blockSystem;
    private Env mEnv = new O2OEnv();
    private QuestionDetailPresenter presenter;
    /** Templates build up across pages and are cleared only in onDestroy. */
    private Map<String, String> templates = new HashMap<String, String>();

    public QuestionDetailAdapter(Activity activity, QuestionDetailPresenter presenter) {
        mEnv.bundleName = "android-phone-wallet-o2olifecircle";
        mEnv.packageName = "com.alipay.android.phone.o2o.lifecircle";
        mEnv.bizCode = "O2oLifeCircleQuestionDetail";
        blockSystem = new O2OBlockSystem<DynamicModel>(activity, mEnv, mDelegatesManager);
        this.presenter = presenter;
    }

    private void parseResponse(ContentListQueryResp result, List<TemplateModel> templateList, List<DynamicModel> dynamicList, boolean firstLoad) {
        if (result == null || result.data == null || result.data.size() <= 0) {
            return;
        }
        Map<String, Object> data = result.data;
        mEnv.put("templateType", data.get("templateType"));
        if (data.get("blockTemplates") == null || data.get("details") == null) {
            return;
        }
        templates.putAll((Map<String, String>) data.get("blockTemplates"));
        Map<String, TemplateModel> templateModels = new HashMap<String, TemplateModel>();
        for (Map.Entry<String, String> template : templates.entrySet()) {
            templateModels.put(template.getKey(), new TemplateModel(template.getKey(), template.getValue(), null));
        }
        Map<String, Object> details = (Map<String, Object>) data.get("details");
        if (details == null || details.size() <= 0) {
            return;
        }
        if (presenter != null) {
            presenter.mHasShowNumber = details.get("hasShowNumber") != null ? (Integer) details.get("hasShowNumber") : 0;
            presenter.mHasMore = details.get("hasMore") != null ? (Boolean) details.get("hasMore") : false;
            presenter.showAllQaEntry = details.get("showAllQaEntry") != null ? (Boolean) details.get("showAllQaEntry") : false;
        }
        // The brief heads only a first page.
        if (firstLoad && details.get("brief") instanceof JSONObject) {
            JSONObject brief = (JSONObject) details.get("brief");
            DynamicModel model = new DynamicModel();
            if (!TextUtils.isEmpty(brief.getString("templateId"))) {
                model.templateModel = templateModels.get(brief.getString("templateId"));
            }
            model.bizData = brief.getJSONObject("block");
            dynamicList.add(model);
        }
        JSONArray answers = details.get("list") instanceof JSONArray ? (JSONArray) details.get("list") : null;
        if (answers == null || answers.isEmpty()) {
            if (firstLoad) {
                QuestionDetailBlockModel tips = new QuestionDetailBlockModel();
                tips.blockName = "question_detail_tips";
                dynamicList.add(tips);
            }
        } else {
            for (int i = 0; i < answers.size(); i++) {
                JSONObject answer = answers.getJSONObject(i);
                DynamicModel model = new DynamicModel();
                if (!TextUtils.isEmpty(answer.getString("templateId"))) {
                    model.templateModel = templateModels.get(answer.getString("templateId"));
                }
                model.bizData = answer.getJSONObject("block");
                dynamicList.add(model);
            }
        }
        templateList.addAll(templateModels.values());
    }

    /** Runs on a worker thread; after onDestroy it does nothing. */
    public synchronized void processInWorker(ContentListQueryResp result, boolean firstLoad) {
        if (blockSystem == null) {
            return;
        }
        List<DynamicModel> dynamicModels = new ArrayList<DynamicModel>();
        List<TemplateModel> templateList = new ArrayList<TemplateModel>();
        parseResponse(result, templateList, dynamicModels, firstLoad);
        blockSystem.processInWorker(templateList, dynamicModels, false, new BlockSystem.BlockSystemCallback() {
            @Override
            public void afterDownloadTemplate(boolean isSuccess) {
            }
        });
    }

    private List<IDelegateData> parsedItems() {
        return blockSystem == null ? null : blockSystem.parseInUI();
    }

    public void firstLoadData() {
        List<IDelegateData> items = parsedItems();
        if (items == null) {
            return;
        }
        mItems.clear();
        mItems.addAll(items);
    }

    public void loadMoreData() {
        List<IDelegateData> items = parsedItems();
        if (items == null) {
            return;
        }
        mItems.addAll(items);
    }

    /**
     * Puts the quote id on the answer row whose block has contentId itemId; returns its position,
     * or -1 when no row has it.
     */
    public int changeItem(String itemId, String quoteId) {
        if (TextUtils.isEmpty(itemId)) {
            return -1;
        }
        for (int i = 0; i < mItems.size(); i++) {
            Object item = mItems.get(i);
            if (item instanceof TemplateData && ((TemplateData) item).bizData != null
                    && itemId.equals(((TemplateData) item).bizData.getString("contentId"))) {
                ((TemplateData) item).bizData.put("quoteId", quoteId);
                return i;
            }
        }
        return -1;
    }

    public synchronized void onDestroy() {
        blockSystem = null;
        presenter = null;
        templates.clear();
        if (mDelegatesManager != null) {
            mDelegatesManager.truncateDelegate();
        }
        if (mItems != null) {
            mItems.clear();
        }
    }
}
