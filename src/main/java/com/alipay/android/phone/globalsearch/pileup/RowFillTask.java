/*
 * Fills one pile-up row with as many chips as fit. It starts at the holder's nextIndex and
 * advances it by the number placed, so successive tasks for the same holder continue through
 * modelList.
 */
package com.alipay.android.phone.globalsearch.pileup;

import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.globalsearch.item.SearchListAdapter;

import java.util.List;

final class RowFillTask implements Runnable {
    final PileUpAdapter.PileUpHolder holder;
    final ViewGroup[] rows;
    final int rowIndex;
    final int availableWidth;
    final SearchListAdapter adapter;
    final PileUpAdapter outer;
    final GlobalSearchModel model;

    RowFillTask(PileUpAdapter outer, PileUpAdapter.PileUpHolder holder, GlobalSearchModel model, SearchListAdapter adapter, ViewGroup[] rows, int rowIndex, int availableWidth) {
        this.outer = outer;
        this.holder = holder;
        this.model = model;
        this.adapter = adapter;
        this.rows = rows;
        this.rowIndex = rowIndex;
        this.availableWidth = availableWidth;
    }

    @Override
    public void run() {
        // A row starts only while fewer than 10 items have been placed by earlier rows and items
        // remain.
        if (holder.nextIndex < 10 && holder.nextIndex < model.modelList.size()) {// 最多只显示前10个
            int startIndex = holder.nextIndex;
            int hasViewCount = 0;
            int remainTotalWidth = availableWidth;
            ViewGroup currentRow = rows[rowIndex];
            final List list = model.modelList;
            for (int i = startIndex; i < list.size(); ++i) {
                currentRow.setVisibility(View.VISIBLE);
                View view;//复用view
                // Views are reused by item position; a chip that did not fit was bound but not
                // added, and the next row binds it again.
                if (i >= holder.rowViews.size()) {
                    view = outer.hotWordAdapter.createContentView(null, null);
                    holder.rowViews.add(view);
                } else {
                    view = holder.rowViews.get(i);
                }
                outer.hotWordAdapter.bindView(view, (GlobalSearchModel) list.get(i));
                // measure(0, 0) passes UNSPECIFIED specs, giving the chip's natural width.
                view.measure(0, 0);
                int thisWidth = view.getMeasuredWidth();
                // The first chip is always added even if wider than the row, so a started row is
                // never empty. E.g. with width 972 and chips of 300, three fit (72 left), the
                // fourth breaks the loop, and nextIndex becomes start + 3.
                if (remainTotalWidth >= thisWidth || hasViewCount == 0) {
                    ++hasViewCount;
                    currentRow.addView(view);
                    remainTotalWidth -= thisWidth;
                    final int finalI = i;
                    view.setOnClickListener(new ItemClickListener(outer, adapter, list, finalI));
                } else {
                    break;
                }
            }
            holder.nextIndex = startIndex + hasViewCount;
        }
    }
}
