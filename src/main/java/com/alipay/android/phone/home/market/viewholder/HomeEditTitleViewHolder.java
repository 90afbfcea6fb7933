package com.alipay.android.phone.home.market.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The holder of the title row of the home apps being edited (its layout sets the text).
 */
public class HomeEditTitleViewHolder extends RecyclerView.ViewHolder {

    public HomeEditTitleViewHolder(View itemView) {
        super(itemView);
    }
}
