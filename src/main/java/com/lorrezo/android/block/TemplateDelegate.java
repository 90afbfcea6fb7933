package com.lorrezo.android.block;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.lorrezo.android.mist.api.TemplateModel;

import java.util.List;

/**
 * The delegate of a template block's items: the view is made from the template, and bound to the
 * item's node tree (cross-platform templates) or its data.
 */
public class TemplateDelegate extends DynamicDelegate {

    public TemplateDelegate(TemplateModel model, int viewType) {
        super(model, viewType);
    }

    @Override
    public Class<? extends IDelegateData> getVerifiedClass() {
        return TemplateData.class;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        TemplateViewRender render = new TemplateViewRender(model, false);
        View view = render.createView(parent.getContext());
        return new TemplateHolder(view, render);
    }

    @Override
    public void onBindViewHolder(@NonNull List<IDelegateData> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        TemplateData data = (TemplateData) items.get(position);
        TemplateViewRender render = ((TemplateHolder) holder).render;
        render.bind(model.isCrossplatform() ? data.nodeInfo : data.bizData);
    }

    static class TemplateHolder extends RecyclerView.ViewHolder {
        final TemplateViewRender render;

        TemplateHolder(View itemView, TemplateViewRender render) {
            super(itemView);
            this.render = render;
        }
    }
}
