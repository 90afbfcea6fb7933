package com.alipay.android.phone.home.market.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The holder of a division row of the app center list (its layout only, no data).
 */
public class DivisionViewHolder extends RecyclerView.ViewHolder {

    public DivisionViewHolder(View itemView) {
        super(itemView);
    }
}
