/*
 * Turns a collected-goods query response into paired template and data models off the main thread,
 * then hands them to the block system for rendering. Each parse also updates the paging state
 * (nextPage and lastObjectId) and tags every item with an spm id numbered after the items already
 * held. The load-more and load-failed delegates are built once, from the first template of the
 * first non-empty page. Lookups and removals find items by matching the "goodsId" field inside
 * each MistItem's business data.
 */
package com.alipay.android.phone.discovery.o2o.collectlist.adapter;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2o.collectlist.template.LoadMoreDelegate;
import com.alipay.android.phone.discovery.o2o.collectlist.template.LoadMoreFailedDelegate;
import com.alipay.mobilecsa.common.service.rpc.response.item.CollectedItemQueryResponse;
import com.lorrezo.android.block.BlockSystem;
import com.lorrezo.android.block.DynamicModel;
import com.lorrezo.android.block.TemplateData;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.flex.MistItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 收藏商品
 */
public class FavoriteGoodsAdapter extends BaseCollectListAdapter {

    private String templateId; //模板ID
    private String templateJson; //模板json

    public FavoriteGoodsAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public String getDataType() {
        return "goods";
    }

    /**
     * 后台处理数据转化为mistItem数据
     *
     * @param data 原始数据来源
     */
    @Override
    public void doProcessInWorker(Object data) {
        if (data instanceof CollectedItemQueryResponse) {
            CollectedItemQueryResponse response = ((CollectedItemQueryResponse) data);
            List<TemplateModel> ds = new ArrayList<TemplateModel>();
            List<DynamicModel> dataModels = new ArrayList<DynamicModel>();
            mEnv.put("templateType", response.templateType);
            if (response.block != null && response.block.data != null) {
                templateId = response.block.templateId;
                templateJson = response.block.templateJson;
                JSONObject jsonData = (JSONObject) response.block.data;
                if (jsonData.containsKey("list") && jsonData.getJSONArray("list") != null) {
                    JSONArray jsonArray = jsonData.getJSONArray("list");
                    // Numbering continues from the items already shown, and the pre-increment
                    // below makes the first new item one higher. With 11 items held, index starts
                    // at 10 and the first new item is tagged d2083_11. With none held, it is
                    // tagged d2083_1.
                    int index = mItems.size() > 0 ? mItems.size() - 1 : 0;
                    for (Object listItem : jsonArray) {
                        // An empty templateId skips every item, so ds stays empty and the method
                        // ends below with result false.
                        if (!TextUtils.isEmpty(templateId)) {
                            TemplateModel templateModel = new TemplateModel(templateId, templateJson, null);
                            ds.add(templateModel);
                            DynamicModel dataModel = new DynamicModel();
                            dataModel.bizData = (JSONObject) listItem;
                            // With mTabIndex 0 and index going to 3, the id is
                            // "a13.b530.c1301_1.d2083_3". The tab part matches the view spm tag
                            // set by the fragment.
                            dataModel.bizData.put("_spmId", "a13.b530.c1301_" + (mTabIndex + 1) + ".d2083_" + (++index));
                            dataModel.templateModel = templateModel;
                            dataModels.add(dataModel);
                        }
                    }
                    // Fewer than 10 items in this page means no further page is expected. Exactly
                    // 10 or more keeps paging on.
                    if (jsonArray.size() < 10) {
                        nextPage = false;
                    } else {
                        nextPage = true;
                    }
                    // An empty page leaves lastObjectId at its previous value. Otherwise it
                    // becomes the goodsId of the last element, which is cast to JSONObject.
                    if (jsonArray.size() > 0) {
                        lastObjectId = ((JSONObject) jsonArray.get(jsonArray.size() - 1)).getString("goodsId");
                    }
                }

                // With no models built, the delegates and template processing are skipped and
                // result reports failure.
                if (ds.size() == 0) {
                    result = false;
                    return;
                }
                //解析模板
                TemplateModel templateModel = ds.get(0);
                // Each delegate is created only once per adapter and takes the next viewType
                // number, so the two never share a view type.
                if (loadMoreDelegate == null) {
                    loadMoreDelegate = new LoadMoreDelegate(templateModel, ++viewType);
                    mDelegatesManager.addDelegate(loadMoreDelegate);
                }
                if (loadMoreFailedDelegate == null) {
                    loadMoreFailedDelegate = new LoadMoreFailedDelegate(templateModel, ++viewType, getDataType());
                    mDelegatesManager.addDelegate(loadMoreFailedDelegate);
                }
                // result is set only when the callback reports whether the template download
                // succeeded.
                blockSystem.processInWorker(ds, dataModels, false, new BlockSystem.BlockSystemCallback() {
                    @Override
                    public void afterDownloadTemplate(boolean b) {
                        result = b;
                    }
                });
            }
        }
    }


    /**
     * Returns the 1-based position of the first item whose goodsId equals uniqueId, so a match on
     * the first item returns 1. With no match it returns the item count, and an empty id returns
     * 0.
     */
    @Override
    public int getItemPosition(String uniqueId) {
        if (!TextUtils.isEmpty(uniqueId)) {
            int index = 0;
            for (Object item : mItems) {
                index++;
                if (item instanceof TemplateData) {
                    TemplateData templateData = (TemplateData) item;
                    if (templateData.nodeInfo instanceof MistItem) {
                        MistItem mistItem = (MistItem) templateData.nodeInfo;
                        if ((mistItem.getBizData() instanceof Map) && TextUtils.equals(uniqueId, String.valueOf(((Map) mistItem.getBizData()).get("goodsId")))) {
                            return index;
                        }
                    }
                }
            }
            return index;
        }
        return 0;
    }

    /**
     * 取消收藏,刷新本地数据
     *
     * @param goodsId 收藏的商品Id
     */
    @Override
    public void onCollectCancelSuccess(String goodsId) {
        if (mItems != null && mItems.size() > 0) {
            for (Object item : mItems) {
                if (item instanceof TemplateData) {
                    TemplateData templateData = (TemplateData) item;
                    if (templateData.nodeInfo instanceof MistItem) {
                        MistItem mistItem = (MistItem) templateData.nodeInfo;
                        if ((mistItem.getBizData() instanceof Map) && TextUtils.equals(goodsId, String.valueOf(((Map) mistItem.getBizData()).get("goodsId")))) {
                            mItems.remove(item);
                            notifyDataSetChanged();
                            return;
                        }
                    }
                }
            }
        }
    }
}
