package com.alipay.android.phone.o2o.purchase.goodsdetail.delegate;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.o2o.purchase.goodsdetail.model.BaseDelegateData;
import com.alipay.android.phone.o2o.purchase.goodsdetail.model.DynamicVerticalModel;
import com.lorrezo.android.block.TemplateViewRender;
import com.lorrezo.android.mist.api.TemplateModel;

/** The items of a list block: each row is the block's template, bound to the item's data. */
public class DynamicVerticalDelegate extends AbstractBlockDelegate {

    public DynamicVerticalDelegate(TemplateModel model, int viewType) {
        super(model, viewType);
    }

    @Override
    public Class<? extends BaseDelegateData> getVerifiedClass() {
        return DynamicVerticalModel.class;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        TemplateViewRender render = new TemplateViewRender(model, false);
        View view = render.createView(parent.getContext());
        return new ItemViewHolder(view, render);
    }

    public static class ItemViewHolder extends DetailViewHolder<DynamicVerticalModel> {

        final TemplateViewRender render;

        public ItemViewHolder(View itemView, TemplateViewRender render) {
            super(itemView);
            this.render = render;
        }

        @Override
        protected void bindData(DynamicVerticalModel data) {
            render.bind(data.data);
        }
    }
}
