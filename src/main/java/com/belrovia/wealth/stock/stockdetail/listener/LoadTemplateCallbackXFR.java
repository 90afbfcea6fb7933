package com.belrovia.wealth.stock.stockdetail.listener;

import com.alipay.finscbff.transformer.template.GetTemplateResponsePB;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.belrovia.wealth.transformer.core.TransformerTemplateManager.TransformerTagIdentity;
import com.belrovia.wealth.transformer.core.TransformerTemplateManager.TransformerTemplateStorage;
import com.belrovia.wealth.transformer.model.TransformerTemplateToRenderModel;

/**
 * LoadTemplateCallback for the XFR template request: a template from the network whose
 * lastModified differs from the stored one is stored for the page's tag; a template without cells
 * is dropped.
 */
public class LoadTemplateCallbackXFR extends RpcSubscriber<GetTemplateResponsePB> {

    private final TransformerTagIdentity identity;
    private final long lastModified;

    public LoadTemplateCallbackXFR(TransformerTagIdentity identity, long lastModified, Object template) {
        this.identity = identity;
        this.lastModified = lastModified;
    }

    @Override
    protected void onDataSuccess(GetTemplateResponsePB result, boolean isRemote) {
        if (result == null || result.templateModel == null || !isRemote
                || (result.templateModel.lastModified != null && result.templateModel.lastModified == lastModified)) {
            return;
        }
        TransformerTemplateToRenderModel model = new TransformerTemplateToRenderModel(result);
        if (model.cells != null && model.cells.size() > 0) {
            TransformerTemplateStorage.INSTANCE.cacheTemplate(identity, model);
        }
    }
}
