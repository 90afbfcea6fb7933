/*
 * Renders comment cards for list items that are fastjson JSONObjects, each through a TemplateView
 * built from the TemplateModel given at construction. Before each bind it writes list context into
 * the item itself (its position, the list size, a source tag and a list type), and if itemInfo is
 * present it copies itemInfo's itemName into a title key, so the template sees these keys next to
 * the server data.
 */
package com.alipay.android.phone.o2o.comment.personal.delegate.adapterdelegate;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.comment.dynamic.model.SimpleViewHolder;
import com.alipay.mobile.android.mvp.scene.recyclerview.AdapterDelegate;
import com.lorrezo.android.block.TemplateView;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.List;

/**
 * Description : 实现动态的点评卡片
 */
public class DynamicCommentItemAdapterDelegate extends AdapterDelegate<List<Object>>{

    private TemplateModel templateModel;

    public DynamicCommentItemAdapterDelegate(int viewType, TemplateModel templateModel) {
        super(viewType);
        this.templateModel = templateModel;
    }

    @Override
    public boolean isForViewType(@NonNull List<Object> items, int position) {
        // Claims only positions holding a JSONObject; items of other types fall to other
        // delegates.
        return items.get(position) instanceof JSONObject;
    }

    @Override
    public void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        JSONObject data = (JSONObject) items.get(position);
        // These puts change the shared item object in place, so the keys stay in the list after
        // binding.
        data.put("_position",position);
        data.put("_from","myCommentDetailList");// 我的
        data.put("size",items.size());
        data.put("size",items.size());
        data.put("list_type", "person_comments");
        if(data!=null && data.containsKey("itemInfo") && data.getJSONObject("itemInfo")!=null){
            JSONObject itemInfo = data.getJSONObject("itemInfo");
            // Runs only when itemInfo is present and is an object.
            itemInfo.put("title",itemInfo.getString("itemName"));
        }

        TemplateView templateView = (TemplateView) holder.itemView;
        templateView.bind(data);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Each holder gets its own TemplateView set up from the same template model; a bind then
        // only swaps the data.
        TemplateView templateView = new TemplateView(parent.getContext());
        templateView.init(templateModel);
        templateView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        SimpleViewHolder simpleViewHolder = new SimpleViewHolder(templateView);
        return simpleViewHolder;
    }
}
