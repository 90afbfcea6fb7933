package com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegate;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegateData.PageData;
import com.lorrezo.android.block.DynamicDelegate;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.block.TemplateViewRender;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.List;

/** A shop row of a shop area whose template is not cross-platform: the template's view bound to the row's data. */
public class PageContentDelegate extends DynamicDelegate {

    public PageContentDelegate(TemplateModel model, int viewType) {
        super(model, viewType);
    }

    @Override
    public Class<? extends IDelegateData> getVerifiedClass() {
        return PageData.class;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        TemplateViewRender render = new TemplateViewRender(model, false);
        return new ContentHolder(render.createView(parent.getContext()), render);
    }

    @Override
    public void onBindViewHolder(@NonNull List<IDelegateData> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        PageData data = (PageData) items.get(position);
        ((ContentHolder) holder).render.bind(data.obj);
    }

    static class ContentHolder extends RecyclerView.ViewHolder {
        final TemplateViewRender render;

        ContentHolder(View itemView, TemplateViewRender render) {
            super(itemView);
            this.render = render;
        }
    }
}
