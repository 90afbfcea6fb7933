package com.alipay.android.phone.discovery.o2o.detail.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.core.MistLayoutInflater;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A merchant list whose rows are drawn by mist templates: mTemplateModel holds the templates,
 * mTemplateTypeList maps a row type to its template's index, and mDataList the rows' data, which
 * a subclass fills in parseDataListInWork (off the main thread).
 */
public abstract class BaseMerchantMultiTplListAdapter extends RecyclerView.Adapter<BaseMerchantMultiTplListAdapter.TemplateHolder> {

    protected final String mShopId;
    protected final Env mEnv = new Env();
    protected final List<TemplateModel> mTemplateModel = new ArrayList<TemplateModel>();
    protected final Map<String, Integer> mTemplateTypeList = new HashMap<String, Integer>();
    protected final List<JSONObject> mDataList = new ArrayList<JSONObject>();

    public BaseMerchantMultiTplListAdapter(String shopId) {
        this.mShopId = shopId;
    }

    public abstract void parseDataListInWork(List<Object> dynamicItems);

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /** The template that draws rows of this view type (the type is the template's index). */
    protected TemplateModel getTemplateModel(int viewType) {
        return viewType >= 0 && viewType < mTemplateModel.size() ? mTemplateModel.get(viewType) : null;
    }

    @Override
    public TemplateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TemplateModel model = getTemplateModel(viewType);
        View itemView = model != null && model.isLoaded()
                ? MistLayoutInflater.from(parent.getContext()).inflate(model, parent, false) : null;
        if (itemView == null) {
            itemView = new FrameLayout(parent.getContext());
        }
        return new TemplateHolder(itemView, model);
    }

    @Override
    public void onBindViewHolder(TemplateHolder holder, int position) {
        if (holder.model != null && holder.model.isLoaded()) {
            MistCore.getInstance().bindView(holder.model, holder.itemView, mDataList.get(position), null);
        }
    }

    public void onDestroy() {
        mDataList.clear();
    }

    public static class TemplateHolder extends RecyclerView.ViewHolder {
        final TemplateModel model;

        public TemplateHolder(View itemView, TemplateModel model) {
            super(itemView);
            this.model = model;
        }
    }
}
