package com.alipay.mobile.bill.list.ui;

import android.text.Editable;
import android.text.TextWatcher;

/** The words typed become the search's keyword; the search button works once there are some. */
final class SearchTextWatcher implements TextWatcher {
    final BillWordSearchActivity activity;

    SearchTextWatcher(BillWordSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        activity.keyword = s == null ? "" : s.toString().trim();
        activity.searchBar.getSearchButton().setEnabled(activity.keyword.length() > 0);
    }
}
