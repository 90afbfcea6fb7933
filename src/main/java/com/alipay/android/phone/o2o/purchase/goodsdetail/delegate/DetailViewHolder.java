package com.alipay.android.phone.o2o.purchase.goodsdetail.delegate;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** A row holder of the goods detail page's native delegates: binds one item of its data class. */
public abstract class DetailViewHolder<T> extends RecyclerView.ViewHolder {

    public DetailViewHolder(View itemView) {
        super(itemView);
    }

    protected abstract void bindData(T data);
}
