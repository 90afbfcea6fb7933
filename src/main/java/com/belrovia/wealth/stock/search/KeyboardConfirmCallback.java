package com.belrovia.wealth.stock.search;

import com.alipay.mobile.common.utils.StringUtils;
import com.belrovia.wealth.stock.search.component.StockKeyboardView;

/** The keyboard's confirm key: hides the keyboard and queries what was typed at once. */
final class KeyboardConfirmCallback implements StockKeyboardView.ConfirmCallback {
    private final SearchActivity activity;

    KeyboardConfirmCallback(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        SearchActivity.access$9600(activity);
        String query = activity.searchInput.getText().toString().trim();
        if (!StringUtils.isEmpty(query)) {
            SearchActivity.access$9700(activity, query);
        }
    }
}
