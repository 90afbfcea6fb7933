package com.alipay.mobile.bill.list.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/** The keyboard's search key searches as the search button does. */
final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final BillWordSearchActivity activity;

    SearchEditorActionListener(BillWordSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            return false;
        }
        new WordSearchHideInputClickListener(activity).onClick(v);
        return true;
    }
}
