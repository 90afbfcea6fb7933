package com.alipay.android.phone.discovery.o2o.detail.blocksystem.delegate;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** A row holder of the merchant page's native delegates: binds one item of its data class. */
public abstract class MerchantViewHolder<T> extends RecyclerView.ViewHolder {

    public MerchantViewHolder(View itemView) {
        super(itemView);
    }

    protected abstract void bindData(T data);
}
