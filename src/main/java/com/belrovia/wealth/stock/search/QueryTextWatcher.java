package com.belrovia.wealth.stock.search;

import android.text.Editable;
import android.text.TextWatcher;

import com.alipay.mobile.common.utils.StringUtils;

/**
 * Typing: an empty input shows the history again; a new query becomes lastQuery and is asked for
 * after searchDelay, unless the input changed again by then.
 */
final class QueryTextWatcher implements TextWatcher {
    private final SearchActivity activity;

    QueryTextWatcher(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        final String query = s.toString().trim();
        if (StringUtils.isEmpty(query)) {
            activity.lastQuery = null;
            SearchActivity.access$10400(activity);
        } else if (SearchActivity.access$9200(activity, new Object[]{query})) {
            activity.lastQuery = query;
            SearchActivity.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SearchActivity.access$9400(activity, query);
                }
            }, SearchActivity.searchDelay);
        }
    }
}
