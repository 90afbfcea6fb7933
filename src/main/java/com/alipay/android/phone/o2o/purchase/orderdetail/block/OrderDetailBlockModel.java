package com.alipay.android.phone.o2o.purchase.orderdetail.block;

import android.text.TextUtils;

import com.lorrezo.android.block.AbstractBlock;
import com.lorrezo.android.block.DynamicModel;

/**
 * One block of the order detail answer, found by its block id. A block with a template takes the
 * template's native code, a native block (the blank divider) its class from OrderDetailBlockConfig.
 */
public class OrderDetailBlockModel extends DynamicModel {
    public String blockId;

    @Override
    public String getBlockName(AbstractBlock block) {
        return blockId;
    }

    @Override
    public String getNativeId() {
        String nativeId = super.getNativeId();
        if (!TextUtils.isEmpty(nativeId)) {
            return nativeId;
        }
        return OrderDetailBlockConfig.parseBlockId(blockId);
    }

    @Override
    public boolean isTemplateValid(boolean downloadResult) {
        return templateModel != null && templateModel.isLoaded() || OrderDetailBlockConfig.parseBlockId(blockId) != null;
    }
}
