/*
 * Pairs a TemplateModel with its data and, for cross-platform templates, builds a MistItem from
 * that data on demand. buildMistItem writes the index, previous domain, log monitor and tag
 * listener into templateConfig. It attaches that config to the data map under "_config_" before
 * building the display node. onClear releases the item so that the next build makes a new one.
 */
package com.alipay.android.phone.discovery.o2o.search.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2o.search.delegate.TagListener;
import com.alipay.kbsearch.common.service.facade.domain.GroupRecord;
import com.alipay.kbsearch.common.service.facade.domain.Hit;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.flex.MistItem;

import java.util.Map;

public class SearchTemplateData extends SearchBaseModel implements Cloneable{

    public String templateId;
    public MistItem mistItem;
    public TemplateModel templateModel;
    public Object dateModel;
    public Hit hit;
    public JSONObject templateConfig;
    public String dtLogMonitor;
    public int position = -1;
    public GroupRecord groupRecord;
    public TagListener tagListener;

    /**
     * templateModel must be non-null; its name becomes the type key.
     */
    public SearchTemplateData(TemplateModel templateModel) {
        this.templateModel = templateModel;
        this.templateId = templateModel.getName();
        templateConfig = new JSONObject();
    }

    public void buildMistItem(Context context, String prevDomain){
        // Builds only once, and only when data is set and the template is cross-platform.
        if(dateModel != null && mistItem == null && isCrossPlatform()){
            templateConfig.put("index",position);
            templateConfig.put("prev",prevDomain);
            templateConfig.put("dtLogMonitor",dtLogMonitor);
            templateConfig.put("tagListener",tagListener);
            // Non-map data is converted to its fastjson tree. Only a map result, such as a
            // converted object, receives the config; an array gets none.
            Object data = dateModel instanceof Map ? dateModel : JSON.toJSON(dateModel);
            if(data instanceof Map){
                ((Map)data).put("_config_", templateConfig);
            }
            this.mistItem = new MistItem(context, templateModel.getEnv(), templateModel.getImplement(), data);
            mistItem.buildDisplayNode();
        }
    }

    @Override
    public SearchTemplateData clone() {
        try {
            // The copy shares every field except templateConfig, which gets its own copy, so
            // buildMistItem on one copy leaves the other's config alone. A MistItem that was
            // already built is shared.
            SearchTemplateData temp = (SearchTemplateData) super.clone();
            if(temp.templateConfig != null) {
                temp.templateConfig = templateConfig.clone();
            }
            return temp;
        }catch (CloneNotSupportedException e){//should not happen
            throw new RuntimeException(e);
        }
    }

    /**
     * 获取数据类型标识
     */
    @Override
    public String getType() {
        return templateId;
    }

    public boolean isCrossPlatform(){
        return templateModel.isCrossplatform();
    }

    public void onClear(){
        if(mistItem != null){
            mistItem.clear();
            mistItem = null;
        }
    }

    @Override
    public String toString() {
        // Shows the shop name from the hit's ext map, or "null" when the hit or ext is missing.
        return hit == null || hit.ext == null ?  "null":"["+ hit.ext.get("shopName") + "]";
    }

    @Override
    public String uniqueKey() {
        return templateModel.getBlockUniqueKey();
    }
}
