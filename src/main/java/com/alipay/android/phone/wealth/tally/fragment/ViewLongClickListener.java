/*
 * On long press, records the pressed view as fragment.longClickedView and opens the context menu
 * of the view given at construction. Returning true consumes the long press. ContextMenuListener
 * and EditCategoryClickListener later read the recorded view.
 */
package com.alipay.android.phone.wealth.tally.fragment;

import android.view.View;
import android.view.View.OnLongClickListener;

final class ViewLongClickListener implements OnLongClickListener {
    final TallyInputBasicFragment fragment;
    final View view;

    ViewLongClickListener(TallyInputBasicFragment tallyInputBasicFragment, View view) {
        this.fragment = tallyInputBasicFragment;
        this.view = view;
    }

    @Override
    public final boolean onLongClick(View view) {
        this.fragment.longClickedView = view;
        this.view.showContextMenu();
        return true;
    }
}
