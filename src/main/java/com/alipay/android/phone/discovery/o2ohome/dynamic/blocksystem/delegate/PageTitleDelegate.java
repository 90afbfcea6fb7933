package com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegate;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegateData.PageTitleData;
import com.lorrezo.android.block.DynamicDelegate;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.block.TemplateViewRender;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.List;

/** The title row of a shop area: the block's template bound to the title's data. */
public class PageTitleDelegate extends DynamicDelegate {

    public PageTitleDelegate(TemplateModel model, int viewType) {
        super(model, viewType);
    }

    @Override
    public Class<? extends IDelegateData> getVerifiedClass() {
        return PageTitleData.class;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        TemplateViewRender render = new TemplateViewRender(model, false);
        return new TitleHolder(render.createView(parent.getContext()), render);
    }

    @Override
    public void onBindViewHolder(@NonNull List<IDelegateData> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        PageTitleData data = (PageTitleData) items.get(position);
        ((TitleHolder) holder).render.bind(data);
    }

    static class TitleHolder extends RecyclerView.ViewHolder {
        final TemplateViewRender render;

        TitleHolder(View itemView, TemplateViewRender render) {
            super(itemView);
            this.render = render;
        }
    }
}
