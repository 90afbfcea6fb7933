/*
 * Click listener for one chip in a pile-up row: it forwards the tap to the shared HotWordItem2
 * with the list item at finalI, and discards the boolean that isItemClickable returns.
 */
package com.alipay.android.phone.globalsearch.pileup;

import android.view.View;

import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.globalsearch.item.SearchListAdapter;

import java.util.List;

final class ItemClickListener implements View.OnClickListener {
    final PileUpAdapter outer;
    final SearchListAdapter adapter;
    final List list;
    final int finalI;

    ItemClickListener(PileUpAdapter outer, SearchListAdapter adapter, List list, int finalI) {
        this.outer = outer;
        this.adapter = adapter;
        this.list = list;
        this.finalI = finalI;
    }

    @Override
    public void onClick(View v) {
        outer.hotWordAdapter.isItemClickable(adapter, (GlobalSearchModel) list.get(finalI), finalI);
    }
}
