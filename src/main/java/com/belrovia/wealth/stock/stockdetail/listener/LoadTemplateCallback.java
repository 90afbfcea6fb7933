package com.belrovia.wealth.stock.stockdetail.listener;

import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.secuprod.biz.service.gw.market.result.LegoTemplateResult;
import com.belrovia.wealth.transformer.core.TransformerTemplateManager.TransformerTagIdentity;
import com.belrovia.wealth.transformer.core.TransformerTemplateManager.TransformerTemplateStorage;
import com.belrovia.wealth.transformer.model.TransformerTemplateToRenderModel;

/**
 * Takes the answer of the (older) template request of a stock page: a template from the network
 * whose lastModified differs from the stored one (lastModified) is stored for the page's tag, to
 * be drawn the next time the page opens; a template without cells is dropped. The page's
 * default template (or null) is not needed here.
 */
public class LoadTemplateCallback extends RpcSubscriber<LegoTemplateResult> {

    private final TransformerTagIdentity identity;
    private final long lastModified;

    public LoadTemplateCallback(TransformerTagIdentity identity, long lastModified, Object template) {
        this.identity = identity;
        this.lastModified = lastModified;
    }

    @Override
    protected void onDataSuccess(LegoTemplateResult result, boolean isRemote) {
        if (result == null || result.templateModel == null || !isRemote
                || result.templateModel.lastModified == lastModified) {
            return;
        }
        TransformerTemplateToRenderModel model = new TransformerTemplateToRenderModel(result);
        if (model.cells != null && model.cells.size() > 0) {
            TransformerTemplateStorage.INSTANCE.cacheTemplate(identity, model);
        }
    }
}
