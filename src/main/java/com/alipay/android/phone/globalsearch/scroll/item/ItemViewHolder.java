/*
 * Plain holder for each ItemAdapter row view, adding nothing to RecyclerView.ViewHolder.
 */
package com.alipay.android.phone.globalsearch.scroll.item;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public ItemViewHolder(View itemView) {
        super(itemView);
    }
}
