/*
 * Click handler for the word search screen that opens the date selection window through
 * showDateWindow on the owning activity.
 */
package com.alipay.mobile.bill.list.ui;

import android.view.View;

final class WordSearchClickListener implements View.OnClickListener {
    final BillWordSearchActivity activity;

    WordSearchClickListener(BillWordSearchActivity activityVar) {
        this.activity = activityVar;
    }

    @Override
    public final void onClick(View v) {
        this.activity.showDateWindow();
    }
}
