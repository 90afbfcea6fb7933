/*
 * Caches the title text view and the selection indicator of each inflated tab item, so the adapter
 * can restyle them on every bind without looking them up again.
 */
package com.belrovia.wealth.stock.common.tabLayout;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belrovia.wealth.stock.R;

public class AFWSTabLayoutHolder extends RecyclerView.ViewHolder {

    public View itemView;
    public TextView titleView;
    public View selectionView;
    public AFWSTabLayoutHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        this.titleView = (TextView)itemView.findViewById(R.id.tablayout_item_title_tv);
        this.selectionView  = itemView.findViewById(R.id.tablayout_item_selection_view);
    }

}
