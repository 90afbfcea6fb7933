/*
 * Model for one detail-page block, holding its id, whether it came from cache or RPC (runTime) and
 * its delegate data, on top of DynamicModel. The block name and the native class are both worked
 * out from blockId. A CdpSdkBlock gets a per-space name, so one ad block id can stand for several
 * blocks. When the template gives no native id, the class from BlockConfig is used instead. A
 * model is valid when its template is loaded or its id is one of the built-in native blocks.
 */
package com.alipay.android.phone.discovery.o2o.detail.blocksystem;

import android.text.TextUtils;

import com.alipay.android.phone.discovery.o2o.detail.blocksystem.block.CdpSdkBlock;
import com.alipay.android.phone.discovery.o2o.detail.blocksystem.delegatedata.BaseDelegateData;
import com.alipay.android.phone.discovery.o2o.detail.model.MerchantMainResponse;
import com.lorrezo.android.block.AbstractBlock;
import com.lorrezo.android.block.DynamicModel;

import java.util.ArrayList;
import java.util.List;

public class MerchantBlockModel extends DynamicModel {
    public static final String SHOPINFO = "_shopInfo";
    public static final String BLOCK_ID = "_blockId";
    public static final String PAYINFO = "_payInfo";
    public static final String RESPONSE_DATA = "_MerchantResponseData";
    public static final String IS_LAST_IN_SECTION = "_isLastInSection";
    public static final String PRE_BLOCK_ID = "_preBlockId";
    public static final String DTLOG_MONITOR = "_dtLogMonitor";
    public static final String IN_BUNDLE = "_inBundle";
    public static final String IS_RPC = "_isRpc";

    public String blockId;
    /**
     * Starts as the cache type; MerchantResponseProcess.doProcessInWork overwrites it with the
     * response's data_type.
     */
    public int runTime = MerchantMainResponse.DATA_TYPE_CACHE;
    public List<BaseDelegateData> mDealDataList = new ArrayList<>();

    @Override
    public String getBlockName(AbstractBlock block) {
        if (block instanceof CdpSdkBlock) {
            String spaceCode = ((CdpSdkBlock) block).getSpaceCode();
            return getSpaceBlockId(spaceCode);
        } else {
            return blockId;
        }
    }

    public String getSpaceBlockId(String spaceCode) {
        // Example: blockId "detail_cdp_sdk" with space code "A" gives "detail_cdp_sdk@A";
        // MerchantResponseProcess stores these names in its ad block id list.
        return String.format("%s@%s", blockId, spaceCode);
    }

    @Override
    public String getNativeId() {
        String result = "";
        if (templateModel != null) {
            result = super.getNativeId();
        }
        // Covers both a missing template and a template with no native id; for an unmapped blockId
        // the result ends up null.
        if (TextUtils.isEmpty(result)) {
            String clz = BlockConfig.parseBlockId(blockId);
            result = clz;
        }
        return result;
    }

    @Override
    public boolean isTemplateValid(boolean localReady) {
        // && binds tighter than ||, so a built-in id is valid even with no template at all; the
        // localReady argument is not read here.
        return templateModel != null && templateModel.isLoaded() || !BlockConfig.isNewBlock(blockId);
    }
}
