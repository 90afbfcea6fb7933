/*
 * Renders pending-comment order cells from OrderAdapterDataModel items through a TemplateView
 * built from the given TemplateModel. The rpcType supplied at construction is stamped on every
 * item. Each bind wraps the item's JSON in an ItemContentData. It then adds the rpcType and a
 * one-based _index to the JSON, and a zero-based position and a list type to the wrapper's obj,
 * before it binds the wrapper.
 */
package com.alipay.android.phone.o2o.comment.personal.delegate.adapterdelegate;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.comment.dynamic.delegateData.ItemContentData;
import com.alipay.android.phone.o2o.comment.dynamic.model.SimpleViewHolder;
import com.alipay.android.phone.o2o.comment.personal.model.OrderAdapterDataModel;
import com.alipay.mobile.android.mvp.scene.recyclerview.AdapterDelegate;
import com.lorrezo.android.block.TemplateView;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.List;

/**
 * Description : 实现动态的待点评列表cell
 */
public class DynamicOrderAdapterDelegate extends AdapterDelegate<List<OrderAdapterDataModel>>{

    private TemplateModel templateModel;
    private String rpcType ;

    public DynamicOrderAdapterDelegate(String rpcType, int viewType, TemplateModel templateModel) {
        super(viewType);
        this.templateModel = templateModel;
        this.rpcType = rpcType ;
    }

    @Override
    public boolean isForViewType(@NonNull List<OrderAdapterDataModel> items, int position) {
        // True for any non-null element, since the list is typed to OrderAdapterDataModel.
        return items.get(position) instanceof OrderAdapterDataModel;
    }

    @Override
    public void onBindViewHolder(@NonNull List<OrderAdapterDataModel> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        OrderAdapterDataModel model = items.get(position);
        ItemContentData itemContentData = new ItemContentData(model.data,null);
        JSONObject data = model.data;
        // These puts write into the item's own JSON, so the keys stay after binding.
        data.put("rpcType",rpcType);
        // _index is one-based while position is zero-based: the first row gets _index 1 and
        // position 0.
        data.put("_index",(position+1));
        itemContentData.obj.put("position",position);
        itemContentData.obj.put("list_type","FROM_WAITING_COMMENT");
        TemplateView templateView = (TemplateView) holder.itemView;
        templateView.bind(itemContentData);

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
