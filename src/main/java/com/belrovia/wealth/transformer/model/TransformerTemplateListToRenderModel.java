package com.belrovia.wealth.transformer.model;

import com.alipay.finscbff.transformer.template.GetTemplateListResponsePB;
import com.alipay.finscbff.transformer.template.LegoTemplateModelPB;
import com.alipay.secuprod.biz.service.gw.market.model.LegoTemplateModel;
import com.alipay.secuprod.biz.service.gw.market.result.LegoTemplateListResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The templates of a page list (e.g. the market tabs), turned into render models, with the time
 * the list last changed.
 */
public class TransformerTemplateListToRenderModel implements Serializable {
    public long lastModified;
    public List<TransformerTemplateToRenderModel> templateModels = new ArrayList<>();

    public TransformerTemplateListToRenderModel() {
    }

    public TransformerTemplateListToRenderModel(LegoTemplateListResult result) {
        lastModified = result.lastModified;
        if (result.templateModels != null) {
            for (LegoTemplateModel model : result.templateModels) {
                templateModels.add(new TransformerTemplateToRenderModel(model));
            }
        }
    }

    public TransformerTemplateListToRenderModel(GetTemplateListResponsePB result) {
        lastModified = result.lastModified == null ? 0 : result.lastModified;
        if (result.templateModels != null) {
            for (LegoTemplateModelPB model : result.templateModels) {
                templateModels.add(new TransformerTemplateToRenderModel(model));
            }
        }
    }
}
