package com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegateData;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** A holder that only keeps its item view. */
public class CommonViewHolder extends RecyclerView.ViewHolder {

    public CommonViewHolder(View itemView) {
        super(itemView);
    }
}
