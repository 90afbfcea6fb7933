package com.lorrezo.android.block;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.flex.MistItem;

import java.util.HashMap;
import java.util.Map;

/**
 * One block of a dynamic page: its template, its data, and the values its neighbours share with
 * it. A block whose native id names a block class is made as that class, else as a template
 * block.
 */
public class DynamicModel {

    public TemplateModel templateModel;
    public JSONObject bizData;
    /** A node tree already built for the block (used instead of building one). */
    public MistItem mistItem;
    public Map<String, Object> mShareData = new HashMap<String, Object>();

    public DynamicModel() {
    }

    public DynamicModel(TemplateModel templateModel, JSONObject bizData) {
        this.templateModel = templateModel;
        this.bizData = bizData;
    }

    /** The name the block is found by; the template's name unless a model names it otherwise. */
    public String getBlockName(AbstractBlock block) {
        return templateModel != null ? templateModel.getName() : null;
    }

    /** The class name of the block's native code, from its template's "nativeId"; null for none. */
    public String getNativeId() {
        JSONObject config = templateModel != null ? templateModel.getTemplateConfig() : null;
        return config != null ? config.getString("nativeId") : null;
    }

    /** Whether the block can be shown: its template is loaded. */
    public boolean isTemplateValid(boolean downloadResult) {
        return templateModel != null && templateModel.isLoaded();
    }

    public boolean isCanRegister() {
        return true;
    }
}
