package com.alipay.android.phone.discovery.o2o.collectlist.adapter;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2o.collectlist.model.CollectListModel;
import com.alipay.android.phone.discovery.o2o.collectlist.template.LoadMoreDelegate;
import com.alipay.android.phone.discovery.o2o.collectlist.template.LoadMoreFailedDelegate;
import com.alipay.mobilecsa.common.service.facade.model.Block;
import com.alipay.mobilecsa.common.service.rpc.response.merchant.CollectShopPageResponse;
import com.lorrezo.android.block.BlockSystem;
import com.lorrezo.android.block.DynamicModel;
import com.lorrezo.android.block.TemplateData;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.flex.MistItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The followed shops. A page's blocks carry their shops in data.list, each shown with its block's
 * template; the paging cursor is the last shop's shopId, and a page shorter than the requested size
 * is the last one.
 */
public class CollectListAdapter extends BaseCollectListAdapter {

    public CollectListAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public String getDataType() {
        return "shop";
    }

    @Override
    public void doProcessInWorker(Object data) {
        result = false;
        if (!(data instanceof CollectShopPageResponse) || ((CollectShopPageResponse) data).blockList == null) {
            return;
        }
        List<TemplateModel> ds = new ArrayList<TemplateModel>();
        List<DynamicModel> dataModels = new ArrayList<DynamicModel>();
        int count = 0;
        for (Block block : ((CollectShopPageResponse) data).blockList) {
            if (block == null || !(block.data instanceof JSONObject)) {
                continue;
            }
            JSONArray list = ((JSONObject) block.data).getJSONArray("list");
            if (list == null) {
                continue;
            }
            count += list.size();
            for (Object shop : list) {
                if (!TextUtils.isEmpty(block.templateId) && shop instanceof JSONObject) {
                    TemplateModel templateModel = new TemplateModel(block.templateId, block.templateJson, null);
                    ds.add(templateModel);
                    DynamicModel dataModel = new DynamicModel();
                    dataModel.bizData = (JSONObject) shop;
                    dataModel.templateModel = templateModel;
                    dataModels.add(dataModel);
                }
            }
            if (list.size() > 0 && list.get(list.size() - 1) instanceof JSONObject) {
                lastObjectId = list.getJSONObject(list.size() - 1).getString("shopId");
            }
        }
        nextPage = count >= CollectListModel.PAGE_SIZE;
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
    public int getItemPosition(String shopId) {
        for (int i = 0; i < mItems.size(); i++) {
            if (TextUtils.equals(shopId, shopIdOf(mItems.get(i)))) {
                return i + 1;
            }
        }
        return 0;
    }

    @Override
    public void onCollectCancelSuccess(String shopId) {
        for (int i = 0; i < mItems.size(); i++) {
            if (TextUtils.equals(shopId, shopIdOf(mItems.get(i)))) {
                mItems.remove(i);
                notifyDataSetChanged();
                return;
            }
        }
    }

    private static String shopIdOf(Object item) {
        if (item instanceof TemplateData && ((TemplateData) item).nodeInfo instanceof MistItem) {
            Object bizData = ((MistItem) ((TemplateData) item).nodeInfo).getBizData();
            if (bizData instanceof Map) {
                Object id = ((Map) bizData).get("shopId");
                return id == null ? null : String.valueOf(id);
            }
        }
        return null;
    }
}
