package com.belrovia.wealth.stock.search;

import android.view.View;

/** The search bar's clear button: empties the input. */
final class ClearInputClickListener implements View.OnClickListener {
    private final SearchActivity activity;

    ClearInputClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchInput.setText("");
    }
}
