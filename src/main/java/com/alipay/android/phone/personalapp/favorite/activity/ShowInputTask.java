/*
 * Timer task that asks the input method to show the soft keyboard for the activity's content
 * field; flag 1 is SHOW_IMPLICIT.
 */
package com.alipay.android.phone.personalapp.favorite.activity;

import java.util.TimerTask;

final class ShowInputTask extends TimerTask {
    final FavoriteTextItemModifiedActivity activity;

    ShowInputTask(FavoriteTextItemModifiedActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.inputMethodManager.showSoftInput(this.activity.contentEdit, 1);
    }
}
