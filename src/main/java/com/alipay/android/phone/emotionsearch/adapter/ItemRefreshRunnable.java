/*
 * Redraws one search-result row, but only if that row's item is still loading when the runnable
 * runs.
 */
package com.alipay.android.phone.emotionsearch.adapter;

import com.alipay.android.phone.emotionsearch.model.EmotionItem;

public final class ItemRefreshRunnable implements Runnable {

    final EmotionItem item;
    final int position;
    final SearchResultAdapter2 adapter;

    public ItemRefreshRunnable(SearchResultAdapter2 searchresultadapter2, EmotionItem emotionitem, int i)
    {
        adapter = searchresultadapter2;
        item = emotionitem;
        position = i;

    }

    public final void run()
    {
        // The status is checked when the runnable runs, not when it was posted, so a row that has
        // finished or failed in the meantime is not redrawn again.
        if (item.status == EmotionItem.STATUS_LOADING)
        {
            adapter.notifyItemChanged(position);
        }
    }
}
