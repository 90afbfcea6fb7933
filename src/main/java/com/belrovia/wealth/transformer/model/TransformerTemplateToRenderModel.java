package com.belrovia.wealth.transformer.model;

import com.alipay.finscbff.transformer.template.GetTemplateResponsePB;
import com.alipay.finscbff.transformer.template.LegoCellModelPB;
import com.alipay.finscbff.transformer.template.LegoTemplateModelPB;
import com.alipay.secuprod.biz.service.gw.market.model.LegoCellModel;
import com.alipay.secuprod.biz.service.gw.market.model.LegoTemplateModel;
import com.alipay.secuprod.biz.service.gw.market.result.LegoTemplateResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A page template turned into what the engine renders: the template's names and version, and its
 * group cells in display order. Built from either template gateway's answer, or by hand for the
 * built-in default templates.
 */
public class TransformerTemplateToRenderModel implements Serializable {
    public String templateName;
    public String legoTemplateID;
    public String legoTemplateVersion;
    public String type;
    public String clientTemplateId;
    public String templateUTName;
    public String templateScm;
    public String templateMtrAbtest;
    public long lastModified;
    public List<TransformerCellModel> cells = new ArrayList<>();

    public TransformerTemplateToRenderModel() {
    }

    public TransformerTemplateToRenderModel(LegoTemplateResult result) {
        this(result == null ? null : result.templateModel);
    }

    public TransformerTemplateToRenderModel(LegoTemplateModel model) {
        if (model == null) {
            return;
        }
        templateName = model.templateName;
        legoTemplateID = model.legoTemplateID;
        legoTemplateVersion = model.legoTemplateVersion;
        type = model.type;
        clientTemplateId = model.clientTemplateId;
        templateUTName = model.templateUTName;
        templateScm = model.scm;
        templateMtrAbtest = model.mtrAbtest;
        lastModified = model.lastModified;
        if (model.cells != null) {
            for (LegoCellModel cell : model.cells) {
                cells.add(new TransformerCellModel(cell));
            }
        }
    }

    public TransformerTemplateToRenderModel(GetTemplateResponsePB response) {
        this(response == null ? null : response.templateModel);
    }

    public TransformerTemplateToRenderModel(LegoTemplateModelPB model) {
        if (model == null) {
            return;
        }
        templateName = model.templateName;
        legoTemplateID = model.legoTemplateID;
        legoTemplateVersion = model.legoTemplateVersion;
        type = model.type;
        clientTemplateId = model.clientTemplateId;
        templateUTName = model.templateUTName;
        templateScm = model.scm;
        templateMtrAbtest = model.mtrAbtest;
        lastModified = model.lastModified == null ? 0 : model.lastModified;
        if (model.cells != null) {
            for (LegoCellModelPB cell : model.cells) {
                cells.add(new TransformerCellModel(cell));
            }
        }
    }

    /** A copy with its own cell list; the cells themselves are shared. */
    public TransformerTemplateToRenderModel shallowCopy() {
        TransformerTemplateToRenderModel copy = new TransformerTemplateToRenderModel();
        copy.templateName = templateName;
        copy.legoTemplateID = legoTemplateID;
        copy.legoTemplateVersion = legoTemplateVersion;
        copy.type = type;
        copy.clientTemplateId = clientTemplateId;
        copy.templateUTName = templateUTName;
        copy.templateScm = templateScm;
        copy.templateMtrAbtest = templateMtrAbtest;
        copy.lastModified = lastModified;
        copy.cells = cells == null ? null : new ArrayList<>(cells);
        return copy;
    }

    @Override
    public String toString() {
        return "TransformerTemplateToRenderModel{templateName=" + templateName + ", legoTemplateID=" + legoTemplateID
                + ", clientTemplateId=" + clientTemplateId + ", lastModified=" + lastModified
                + ", cells=" + (cells == null ? 0 : cells.size()) + "}";
    }
}
