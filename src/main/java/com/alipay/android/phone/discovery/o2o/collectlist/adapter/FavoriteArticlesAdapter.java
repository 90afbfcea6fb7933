package com.alipay.android.phone.discovery.o2o.collectlist.adapter;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2o.collectlist.model.CollectArticleListModel;
import com.alipay.android.phone.discovery.o2o.collectlist.template.LoadMoreDelegate;
import com.alipay.android.phone.discovery.o2o.collectlist.template.LoadMoreFailedDelegate;
import com.alipay.kbcontentprod.common.service.rpc.result.ArticleCollectsQueryForPageResp;
import com.lorrezo.android.block.BlockSystem;
import com.lorrezo.android.block.DynamicModel;
import com.lorrezo.android.block.TemplateData;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.flex.MistItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The collected articles. An article is shown with the page's template it names by "templateId",
 * else with the page's first template; the paging cursor is the last article's articleId, and a
 * page shorter than the requested size is the last one.
 */
public class FavoriteArticlesAdapter extends BaseCollectListAdapter {

    public FavoriteArticlesAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public String getDataType() {
        return "article";
    }

    @Override
    public void doProcessInWorker(Object data) {
        result = false;
        if (!(data instanceof ArticleCollectsQueryForPageResp)) {
            return;
        }
        ArticleCollectsQueryForPageResp response = (ArticleCollectsQueryForPageResp) data;
        if (response.blockTemplates == null || response.blockTemplates.isEmpty() || response.collectArticles == null) {
            return;
        }
        String firstTemplateId = response.blockTemplates.keySet().iterator().next();
        List<TemplateModel> ds = new ArrayList<TemplateModel>();
        List<DynamicModel> dataModels = new ArrayList<DynamicModel>();
        int index = mItems.size() > 0 ? mItems.size() - 1 : 0;
        for (JSONObject article : response.collectArticles) {
            if (article == null) {
                continue;
            }
            String templateId = article.getString("templateId");
            if (TextUtils.isEmpty(templateId) || !response.blockTemplates.containsKey(templateId)) {
                templateId = firstTemplateId;
            }
            TemplateModel templateModel = new TemplateModel(templateId, response.blockTemplates.get(templateId), null);
            ds.add(templateModel);
            DynamicModel dataModel = new DynamicModel();
            dataModel.bizData = article;
            dataModel.bizData.put("_spmId", "a13.b530.c1301_" + (mTabIndex + 1) + ".d2083_" + (++index));
            dataModel.templateModel = templateModel;
            dataModels.add(dataModel);
        }
        int size = response.collectArticles.size();
        nextPage = size >= CollectArticleListModel.PAGE_SIZE;
        if (size > 0 && response.collectArticles.get(size - 1) != null) {
            lastObjectId = response.collectArticles.get(size - 1).getString("articleId");
        }
        if (ds.isEmpty()) {
            return;
        }
        TemplateModel templateModel = ds.get(0);
        if (loadMoreDelegate == null) {
            loadMoreDelegate = new LoadMoreDelegate(templateModel, ++viewType);
            mDelegatesManager.addDelegate(loadMoreDelegate);
        }
        if (loadMoreFailedDelegate == null) {
            loadMoreFailedDelegate = new LoadMoreFailedDelegate(templateModel, ++viewType, getDataType());
            mDelegatesManager.addDelegate(loadMoreFailedDelegate);
        }
        blockSystem.processInWorker(ds, dataModels, false, new BlockSystem.BlockSystemCallback() {
            @Override
            public void afterDownloadTemplate(boolean b) {
                result = b;
            }
        });
    }

    @Override
    public int getItemPosition(String articleId) {
        for (int i = 0; i < mItems.size(); i++) {
            if (TextUtils.equals(articleId, articleIdOf(mItems.get(i)))) {
                return i + 1;
            }
        }
        return 0;
    }

    @Override
    public void onCollectCancelSuccess(String articleId) {
        for (int i = 0; i < mItems.size(); i++) {
            if (TextUtils.equals(articleId, articleIdOf(mItems.get(i)))) {
                mItems.remove(i);
                notifyDataSetChanged();
                return;
            }
        }
    }

    private static String articleIdOf(Object item) {
        if (item instanceof TemplateData && ((TemplateData) item).nodeInfo instanceof MistItem) {
            Object bizData = ((MistItem) ((TemplateData) item).nodeInfo).getBizData();
            if (bizData instanceof Map) {
                Object id = ((Map) bizData).get("articleId");
                return id == null ? null : String.valueOf(id);
            }
        }
        return null;
    }
}
