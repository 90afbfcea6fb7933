/*
 * RecyclerView holder that adds nothing to ViewHolder, for delegates that need only the item view.
 */
package com.alipay.android.phone.wallet.o2ointl.base.dynamic.delegate.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class CommonViewHolder extends RecyclerView.ViewHolder {
    public CommonViewHolder(View itemView) {
        super(itemView);
    }
}
