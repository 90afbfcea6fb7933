package com.alipay.android.phone.discovery.o2o.dish.adapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2o.detail.adapter.BaseMerchantMultiTplListAdapter;
import com.alipay.mobilecsa.common.service.facade.model.DynamicBlockInstance;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.List;

/**
 * The recommended dishes of a shop: each block of the answer is one row, drawn by the template
 * the block names.
 */
public class ShopDishAdapter extends BaseMerchantMultiTplListAdapter {
    private final java.util.ArrayList<String> mRowTypes = new java.util.ArrayList<String>();

    public ShopDishAdapter(String shopId) {
        super(shopId);
        mEnv.bizCode = "O2O_RecommendDishes";
    }

    /** Registers the answer's templates and downloads the ones not yet on the device. */
    public void setTemplateList(List<TemplateModel> templateList, String templateType) {
        mTemplateModel.clear();
        mTemplateTypeList.clear();
        for (TemplateModel model : templateList) {
            model.setBlockUniqueKey(model.getName());
            mTemplateModel.add(model);
            mTemplateTypeList.put(model.getName(), mTemplateModel.size() - 1);
        }
        mEnv.put("templateType", templateType);
        MistCore.getInstance().downloadTemplate(mEnv, mTemplateModel);
    }

    /** Keeps the blocks whose template is known and loaded, each as one row. */
    @Override
    public void parseDataListInWork(List<Object> blockList) {
        for (Object item : blockList) {
            DynamicBlockInstance block = item instanceof DynamicBlockInstance ? (DynamicBlockInstance) item
                    : item instanceof JSONObject ? ((JSONObject) item).toJavaObject(DynamicBlockInstance.class) : null;
            if (block == null) {
                continue;
            }
            Integer index = mTemplateTypeList.get(block.templateName);
            if (index == null || !mTemplateModel.get(index).isLoaded() || block.data == null) {
                continue;
            }
            Object data = JSON.toJSON(block.data);
            if (data instanceof JSONObject) {
                mDataList.add((JSONObject) data);
                mRowTypes.add(block.templateName);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        Integer index = mTemplateTypeList.get(mRowTypes.get(position));
        return index == null ? -1 : index;
    }
}
