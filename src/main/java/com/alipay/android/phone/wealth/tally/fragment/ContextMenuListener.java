/*
 * Fills the context menu for a long-pressed category with an edit item (id 1001) and a delete item
 * (id 1000). It does so only when the view recorded by ViewLongClickListener has a tag that
 * resolves to a cached category; otherwise the menu stays empty.
 */
package com.alipay.android.phone.wealth.tally.fragment;

import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.View;
import android.view.View.OnCreateContextMenuListener;

import com.alipay.android.phone.wealth.tally.R;
import com.alipay.android.phone.wealth.tally.app.TallyMemoryCacheSingleton;

final class ContextMenuListener implements OnCreateContextMenuListener {
    final TallyInputBasicFragment fragment;

    ContextMenuListener(TallyInputBasicFragment tallyInputBasicFragment) {
        this.fragment = tallyInputBasicFragment;
    }

    @Override
    public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenuInfo contextMenuInfo) {
        // The tag is turned into a string and used as the category key in the memory cache.
        if (this.fragment.longClickedView != null && this.fragment.longClickedView.getTag() != null && TallyMemoryCacheSingleton.getInstance().getCategory(String.valueOf(this.fragment.longClickedView.getTag())) != null) {
            contextMenu.add(0, 1001, 0, R.string.tally_edit);
            contextMenu.add(0, 1000, 1, R.string.tally_delete);
        }
    }
}
