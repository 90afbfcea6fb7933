package com.alipay.android.phone.o2o.comment.dynamic.delegate;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.o2o.comment.dynamic.delegateData.SummaryData;
import com.lorrezo.android.block.DynamicDelegate;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.block.TemplateViewRender;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.List;

/**
 * The head row of the shop comment list: the comment summary (score, stars, tags), drawn by the
 * head block's template and bound to the SummaryData itself (SummaryResolver reads it).
 */
public class CommentHeadDelegate extends DynamicDelegate {

    public CommentHeadDelegate(TemplateModel model, int viewType) {
        super(model, viewType);
    }

    @Override
    public Class<? extends IDelegateData> getVerifiedClass() {
        return SummaryData.class;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        TemplateViewRender render = new TemplateViewRender(model, false);
        return new HeadHolder(render.createView(parent.getContext()), render);
    }

    @Override
    public void onBindViewHolder(@NonNull List<IDelegateData> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        ((HeadHolder) holder).render.bind(items.get(position));
    }

    static class HeadHolder extends RecyclerView.ViewHolder {
        final TemplateViewRender render;

        HeadHolder(View itemView, TemplateViewRender render) {
            super(itemView);
            this.render = render;
        }
    }
}
