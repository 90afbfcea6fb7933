/*
 * Shows an H5SuperPluginWidget for one H5 plugin item. The delegate's params, set through
 * setParams, serves directly as its template key and is matched against the item's md5.
 * H5SuperPluginDelegateData.verifyData fills md5 with the URL-encoded url, so params must hold
 * that encoded url. Binding hands the whole data object to the widget.
 */
package com.alipay.android.phone.discovery.o2o.detail.blocksystem.delegate;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alipay.android.phone.discovery.o2o.detail.blocksystem.delegatedata.BaseDelegateData;
import com.alipay.android.phone.discovery.o2o.detail.blocksystem.delegatedata.H5SuperPluginDelegateData;
import com.alipay.android.phone.discovery.o2o.detail.h5plugin.widget.H5SuperPluginWidget;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.List;

public class H5SuperPluginDelegate extends AbstractBlockDelegate {

    private String params;

    public H5SuperPluginDelegate(TemplateModel model, int viewType) {
        super(model, viewType);
    }

    @Override
    public String getTemplateKey() {
        return params;
    }

    @Override
    public Class<? extends BaseDelegateData> getVerifiedClass() {
        return H5SuperPluginDelegateData.class;
    }

    @Override
    public boolean isForViewType(@NonNull List<IDelegateData> items, int position) {
        boolean isFor = super.isForViewType(items, position);
        // An empty or null params matches nothing, so a delegate that was never given params stays
        // unused even when the base type check passes.
        if (isFor && !TextUtils.isEmpty(params)) {
            H5SuperPluginDelegateData data = (H5SuperPluginDelegateData) items.get(position);
            return this.params.equals(data.md5);
        }
        return false;
    }

    @Override
    public
    @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        H5SuperPluginWidget adWidget = new H5SuperPluginWidget(parent.getContext());
        // Full width and wrap-content height, so the widget's own content decides how tall the row
        // is.
        adWidget.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        H5PluginViewHolder holder = new H5PluginViewHolder(adWidget);
        return holder;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public static class H5PluginViewHolder extends MerchantViewHolder<H5SuperPluginDelegateData> {
        H5SuperPluginWidget adWidget;

        public H5PluginViewHolder(H5SuperPluginWidget itemView) {
            super(itemView);
            adWidget = itemView;
        }

        @Override
        protected void bindData(H5SuperPluginDelegateData data) {
            adWidget.showH5(data);
        }
    }
}
