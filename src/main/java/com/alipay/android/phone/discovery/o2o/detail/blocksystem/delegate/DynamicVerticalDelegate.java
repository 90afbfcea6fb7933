package com.alipay.android.phone.discovery.o2o.detail.blocksystem.delegate;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.discovery.o2o.detail.blocksystem.delegatedata.BaseDelegateData;
import com.alipay.android.phone.discovery.o2o.detail.blocksystem.delegatedata.DynamicVerticalDelegateData;
import com.lorrezo.android.block.TemplateViewRender;
import com.lorrezo.android.mist.api.TemplateModel;

/**
 * The items of a list block: each row is the block's template, bound to the item's data.
 */
public class DynamicVerticalDelegate extends AbstractBlockDelegate {

    public DynamicVerticalDelegate(TemplateModel model, int viewType) {
        super(model, viewType);
    }

    @Override
    public Class<? extends BaseDelegateData> getVerifiedClass() {
        return DynamicVerticalDelegateData.class;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        TemplateViewRender render = new TemplateViewRender(model, false);
        View view = render.createView(parent.getContext());
        return new ItemViewHolder(view, render);
    }

    public static class ItemViewHolder extends MerchantViewHolder<DynamicVerticalDelegateData> {

        final TemplateViewRender render;

        public ItemViewHolder(View itemView, TemplateViewRender render) {
            super(itemView);
            this.render = render;
        }

        @Override
        protected void bindData(DynamicVerticalDelegateData data) {
            render.bind(data.data);
        }
    }
}
