package com.alipay.android.phone.o2o.comment.dynamic.delegate;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.o2o.comment.dynamic.delegateData.ItemContentData;
import com.lorrezo.android.block.DynamicDelegate;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.block.TemplateViewRender;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.List;

/**
 * One comment row of the shop comment list: the view is made from the list block's template and
 * bound to the row's data with the values the page added to it.
 */
public class ItemContentDelegate extends DynamicDelegate {

    public ItemContentDelegate(TemplateModel model, int viewType) {
        super(model, viewType);
    }

    @Override
    public Class<? extends IDelegateData> getVerifiedClass() {
        return ItemContentData.class;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        TemplateViewRender render = new TemplateViewRender(model, false);
        return new ItemHolder(render.createView(parent.getContext()), render);
    }

    @Override
    public void onBindViewHolder(@NonNull List<IDelegateData> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        ItemContentData data = (ItemContentData) items.get(position);
        ((ItemHolder) holder).render.bind(data.obj);
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final TemplateViewRender render;

        ItemHolder(View itemView, TemplateViewRender render) {
            super(itemView);
            this.render = render;
        }
    }
}
