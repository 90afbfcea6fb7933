package com.alipay.android.phone.discovery.o2o.detail.blocksystem.block;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2o.detail.blocksystem.MerchantBlockModel;
import com.lorrezo.android.block.AbstractBlock;

/**
 * A native block of the merchant page: it knows its block id and key, gives its items the values
 * the page's blocks share (shop, pay info, block id ...), and can be told to rebind its views once
 * on the next pass (a local refresh).
 */
public abstract class AbstractMerchantBlock extends AbstractBlock<MerchantBlockModel> {

    /** Set by a local refresh: the next parse marks the block's items to be bound again. */
    protected boolean forceRefreshView = false;
    /** Whether the block's opening was logged (once, for data not from the cache). */
    protected boolean hasReported = false;

    public AbstractMerchantBlock(MerchantBlockModel model) {
        super(model);
    }

    public void forceRefresh(boolean force) {
        this.forceRefreshView = force;
    }

    public String getBlockId() {
        return model.blockId;
    }

    /** The key the block's items and delegates match by: its template's block key. */
    public String getBlockUniqueKey() {
        return model.templateModel != null ? model.templateModel.getBlockUniqueKey() : model.blockId;
    }

    /** Puts the values the page's blocks share into data a template binds. */
    protected void buildCommonVariables(JSONObject allData) {
        allData.putAll(mShareData);
    }
}
