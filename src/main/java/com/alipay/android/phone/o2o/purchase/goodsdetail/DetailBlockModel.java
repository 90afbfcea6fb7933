/*
 * Block model for the goods detail page. It falls back to DetailBlockConfig for its native id and
 * template validity whenever no loaded template supplies them.
 */
package com.alipay.android.phone.o2o.purchase.goodsdetail;

import android.text.TextUtils;

import com.alipay.android.phone.o2o.purchase.goodsdetail.model.BaseDelegateData;
import com.lorrezo.android.block.AbstractBlock;
import com.lorrezo.android.block.DynamicModel;

import java.util.ArrayList;
import java.util.List;

public class DetailBlockModel extends DynamicModel {
    public static final String HAS_BLANK = "_hasBlank";
    public static final String DTLOG_MONITOR = "_dtLogMonitor";
    public String blockId;
    public boolean fromCache;
    public List<BaseDelegateData> mDealDataList = new ArrayList();

    public String getBlockName(AbstractBlock block) {
        return blockId;
    }

    public String getNativeId() {
        if (templateModel != null) {
            String nativeId = super.getNativeId();
            // An empty or null id from the template falls through to the config mapping, which
            // gives null for ids outside DetailBlockConfig.
            if (!TextUtils.isEmpty(nativeId)) {
                return nativeId;
            }
        }

        return DetailBlockConfig.parseBlockId(blockId);
    }

    public boolean isCanRegister() {
        return true;
    }

    public boolean isTemplateValid(boolean forceCheck) {
        // && binds before ||, so a built-in id such as "detail_blank" counts as valid even with no
        // template loaded.
        return templateModel != null && templateModel.isLoaded() || !DetailBlockConfig.isNewBlock(blockId);
    }
}
