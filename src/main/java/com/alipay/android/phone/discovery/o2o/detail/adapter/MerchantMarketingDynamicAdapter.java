/*
 * A list adapter for merchant marketing cards, all drawn with one Mist template registered under
 * the adapter's type. setTemplateModel installs the template and starts its download.
 * parseDataListInWork then fills each raw JSON item with list context and pre-runs the template's
 * resolver on it, before adding it to the data list. While parsing, it also checks which kinds of
 * offers are present, and when the first item is a discount and a reduce offer also appears, it
 * removes the discount-reduce field from the first entry.
 */
package com.alipay.android.phone.discovery.o2o.detail.adapter;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.List;

/**
 * 商户营销卡片适配器
 */
public class MerchantMarketingDynamicAdapter extends BaseMerchantMultiTplListAdapter {

    protected String mDtLogMonitor;
    protected String mType;
    /**
     * True only when the adapter's type is exactly "DISCOUNT".
     */
    protected boolean isReadSuccessData = false;

    /**
     * These flags are never reset, so their values build up over every parseDataListInWork call.
     */
    boolean hasShopReduce = false;
    boolean hasFirstDiscount = false;
    boolean hasShopFullSend = false;

    public MerchantMarketingDynamicAdapter(String shopId, String type, String dtLogMonitor) {
        super(shopId);
        mDtLogMonitor = dtLogMonitor;
        this.isReadSuccessData = "DISCOUNT".equals(type);
        this.mType = type;
        mEnv.bizCode = "O2O_DetailMarketingPage";
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the single template, so there is only one view type.
        return 0;
    }

    public String getLastId() {
        // Returns the "mid" field of the last card, or an empty string when there are no cards.
        if (mDataList == null || mDataList.size() == 0) {
            return "";
        }
        JSONObject jsonObject = mDataList.get(mDataList.size() - 1);
        return jsonObject.getString("mid");
    }

    @Override
    public void parseDataListInWork(List<Object> dynamicItems) {
        // Items are only parsed once a template is registered for this type and has loaded; in
        // every other case the batch is dropped, not queued.
        boolean isLoaded = mTemplateTypeList.containsKey(mType) && mTemplateModel.get(0) != null && mTemplateModel.get(0).isLoaded();
        if (dynamicItems == null || !isLoaded) {
            return;
        }

        // One shopInfo object is shared by every item in this batch.
        JSONObject shopInfo = new JSONObject();
        shopInfo.put("shopId", mShopId);
        // _dataSize counts the raw batch, null entries included, while _index is one-based. For
        // example, a batch of 3 gives the second item _index 2 and _dataSize 3.
        int dataSize = dynamicItems.size();
        for (int i = 0; i < dynamicItems.size(); i++) {
            JSONObject jo = (JSONObject) dynamicItems.get(i);
            if (jo != null) {
                jo.put("_dataSize", dataSize);
                jo.put("_shopInfo", shopInfo);
                jo.put("_index", i + 1);
                jo.put("_isList", true);
                jo.put("_dtLogMonitor", mDtLogMonitor);
                TemplateModel templateModel = mTemplateModel.get(0);
                if (templateModel.getClassInstance(IResolver.class) != null) {
                    // The flag is set only while the resolver prepares the item in the background
                    // and is removed right after, so rendering later never sees it.
                    jo.put("_preProcessInWork", true);
                    templateModel.getClassInstance(IResolver.class).prepare(null, jo);
                    jo.remove("_preProcessInWork");
                }

                if ("DISCOUNT".equals(jo.getString("itemType"))) {
                    // The discount flag becomes true only when the item at index 0 of a batch is a
                    // DISCOUNT; a discount in any other position does not set it.
                    hasFirstDiscount |= (i == 0);
                } else if ("REDUCE".equals(jo.getString("itemType"))) {
                    hasShopReduce |= true;
                } else if ("COUPON".equals(jo.getString("itemType"))) {
                    hasShopFullSend |= true;
                }
                mDataList.add(jo);
            }
        }

        if (hasFirstDiscount && hasShopReduce) {
            // Entry 0 of the whole data list is edited, which after the first batch is that
            // batch's first card. For example, a first batch of [DISCOUNT, REDUCE] sets both
            // flags, and "discountReduce" is removed from the DISCOUNT card.
            JSONObject shopReduce = mDataList.get(0);
            shopReduce.remove("discountReduce");
        }
    }

    public void setTemplateModel(TemplateModel templateModel, String tType) {
        // The template is replaced only when none is set, the new one is null, the name differs,
        // or the current one is not loaded. Otherwise the call does nothing.
        if (mTemplateModel.size() <= 0 || templateModel == null || !mTemplateModel.get(0).getName().equals(templateModel.getName()) || !mTemplateModel.get(0).isLoaded()) {
            // Calling this with null clears the template, so later parsing calls return early.
            mTemplateModel.clear();
            mTemplateTypeList.clear();
            if (templateModel != null) {
                templateModel.setBlockUniqueKey(templateModel.getName());
                mTemplateModel.add(templateModel);
                // The template is stored at index 0 and mapped to this adapter's type, which is
                // the pair that parseDataListInWork checks.
                mTemplateTypeList.put(mType, mTemplateModel.size() - 1);
                mEnv.put("templateType", tType);
                // The download starts only after templateType is put in the environment, so the
                // request includes it; a missing template config just skips the _block_config
                // link.
                MistCore.getInstance().downloadTemplate(mEnv, mTemplateModel);

                if (templateModel.getTemplateConfig() != null) {
                    templateModel.getTemplateConfig().put("_block_config", mEnv);
                }
            }
        }
    }
}
