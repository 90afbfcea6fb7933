/*
 * Retry action for the category error tip: it starts a fresh network load, not a refresh behind a
 * cache, and hides the tip.
 */
package com.alipay.mobile.publicadd.ui;

import android.view.View;

final class RetryClickListener
    implements android.view.View.OnClickListener {
    final SearchCategoryFragment fragment;

    RetryClickListener(SearchCategoryFragment searchcategoryfragment) {
        fragment = searchcategoryfragment;
    }

    @Override
    public final void onClick(View view) {
        SearchCategoryFragment searchcategoryfragment = fragment;
        boolean flag = false;
        // Passing false means a network error shows the error tip again instead of being
        // swallowed.
        searchcategoryfragment.loadCategories(flag);
        fragment.errorTip.setVisibility(View.GONE);
    }
}
