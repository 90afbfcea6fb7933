package com.alipay.android.phone.discovery.o2o.detail.blocksystem.delegate;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.alipay.android.phone.discovery.o2o.detail.blocksystem.delegatedata.BaseDelegateData;
import com.lorrezo.android.block.DynamicDelegate;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.List;

/**
 * A native delegate of the merchant page's list: it takes the items of its data class (a
 * BaseDelegateData) and hands each to its row holder (a MerchantViewHolder) to bind.
 */
public abstract class AbstractBlockDelegate extends DynamicDelegate {

    public AbstractBlockDelegate(TemplateModel model, int viewType) {
        super(model, viewType);
    }

    @Override
    public abstract Class<? extends BaseDelegateData> getVerifiedClass();

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull List<IDelegateData> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        ((MerchantViewHolder<Object>) holder).bindData(items.get(position));
    }
}
