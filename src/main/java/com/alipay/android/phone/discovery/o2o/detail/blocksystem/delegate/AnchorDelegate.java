package com.alipay.android.phone.discovery.o2o.detail.blocksystem.delegate;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.discovery.o2o.detail.blocksystem.delegatedata.AnchorDelegateData;
import com.alipay.android.phone.discovery.o2o.detail.blocksystem.delegatedata.BaseDelegateData;
import com.lorrezo.android.block.TemplateViewRender;
import com.lorrezo.android.mist.api.TemplateModel;

/**
 * The anchor bar's row of the merchant page: the anchor block's template bound to the anchors.
 */
public class AnchorDelegate extends AbstractBlockDelegate {

    public AnchorDelegate(TemplateModel model, int viewType) {
        super(model, viewType);
    }

    @Override
    public Class<? extends BaseDelegateData> getVerifiedClass() {
        return AnchorDelegateData.class;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        TemplateViewRender render = new TemplateViewRender(model, false);
        View view = render.createView(parent.getContext());
        return new AnchorViewHolder(view, render);
    }

    public static class AnchorViewHolder extends MerchantViewHolder<AnchorDelegateData> {

        final TemplateViewRender render;

        public AnchorViewHolder(View itemView, TemplateViewRender render) {
            super(itemView);
            this.render = render;
        }

        @Override
        protected void bindData(AnchorDelegateData data) {
            render.bind(data);
        }
    }
}
