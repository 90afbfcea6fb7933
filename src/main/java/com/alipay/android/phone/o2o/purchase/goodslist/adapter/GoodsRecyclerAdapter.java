/*
 * Renders a JSON array of goods as RecyclerView rows, each row a TemplateView driven by one shared
 * TemplateModel. The caller sets the template with setTemplateModel before any rows are created,
 * checks isTemplateExist, then hands over the rows with setData. onBindViewHolder tags each JSON
 * item with its position and list type before binding it to the row's view.
 */
package com.alipay.android.phone.o2o.purchase.goodslist.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.o2ocommon.util.mist.O2OEnv;
import com.lorrezo.android.block.TemplateView;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.TemplateModel;

public class GoodsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private JSONArray data;
    private TemplateModel templateModel;
    /**
     * List type copied into every bound item under "_type".
     */
    private String type;

    private static class DynamicViewHolder extends RecyclerView.ViewHolder {
        TemplateView templateView;

        DynamicViewHolder(TemplateView itemView) {
            super(itemView);
            templateView = itemView;
        }
    }

    public GoodsRecyclerAdapter(Context context) {
        this.context = context;
        // Starts empty so getItemCount reports 0 until setData is called.
        data = new JSONArray();
    }
    
    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public boolean isTemplateExist() {
        return (templateModel != null) && (templateModel.isLoaded());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (position < data.size() && position >= 0 && data.get(position) != null) {
            JSONObject itemInfo = data.getJSONObject(position);
            // Writes into the stored JSON object itself, so position 0 becomes "_index": 1 in the
            // caller's array as well.
            itemInfo.put("_index", position + 1);
            itemInfo.put("_type", type);
            DynamicViewHolder dynamicViewHolder = (DynamicViewHolder) viewHolder;
            dynamicViewHolder.templateView.bind(itemInfo);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every holder gets its own TemplateView set up from the model current at creation time,
        // so a model set later does not reach rows already created.
        TemplateView templateView = new TemplateView(context);
        templateView.init(templateModel);
        return new DynamicViewHolder(templateView);
    }
    
    public void onDestroy() {
        templateModel = null;
        if (data != null) {
            data.clear();
            data = null;
        }
    }

    /**
     * Replaces the array without notifying the RecyclerView; the new rows appear on the next
     * layout pass.
     */
    public void setData(JSONArray data, String type) {
        this.data = data;
        this.type = type;
    }
    
    public void setTemplateModel(TemplateModel templateModel) {
        this.templateModel = templateModel;
        Env env = new O2OEnv();
        env.bundleName = "android-phone-wallet-o2opurchase";
        env.packageName = "com.alipay.android.phone.o2o.purchase";
        env.bizCode = "O2O_GOODSDetailPage";
        // Any existing template config, including a "colNum" entry, is replaced by a fresh object
        // holding only the environment block.
        this.templateModel.templateConfig = new JSONObject();
        this.templateModel.getTemplateConfig().put("_block_config", env);
    }

}
