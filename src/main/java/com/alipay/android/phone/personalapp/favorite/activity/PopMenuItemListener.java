/*
 * Handles the pop-up menu for the favorite item: position 0 deletes the item through the activity,
 * and any other position is ignored.
 */
package com.alipay.android.phone.personalapp.favorite.activity;

import com.alipay.mobile.commonui.widget.APPopMenu;

final class PopMenuItemListener implements APPopMenu.OnItemClickListener {
    final FavoriteVocItemActivity activity;

    PopMenuItemListener(FavoriteVocItemActivity activity) {
        this.activity = activity;
    }

    public final void onItemClick(int position) {
        switch(position) {
            case 0:
                FavoriteVocItemActivity.deleteItem(this.activity);
                break;
            default:
                return;
        }

    }
}
