/*
 * Runs a search from the keyboard's search action. It trims the search bar's text and starts a
 * search only when that text is non-empty and differs from the last query; it closes the keyboard
 * in either case.
 */
package com.alipay.mobile.beehive.poiselect.ui;

import android.view.KeyEvent;
import android.widget.TextView;

import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APEditText;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final APEditText searchEdit;
    final PoiSearchFragment fragment;

    SearchEditorActionListener(PoiSearchFragment poiSearchFragment, APEditText aPEditText) {
        this.fragment = poiSearchFragment;
        this.searchEdit = aPEditText;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Action id 3 is EditorInfo.IME_ACTION_SEARCH; any other action returns false so default
        // handling continues.
        if (actionId != 3) {
            return false;
        }
        String query = this.fragment.searchBar.getSearchInputEdit().getText().toString().trim();
        // The text comes from the fragment's search bar, not from v; submitting "cafe" twice skips
        // doSearch the second time but still closes the keyboard.
        if (!StringUtils.isEmpty(query) && !query.equals(this.fragment.query)) {
            this.fragment.query = query;
            this.fragment.doSearch(this.fragment.query);
        }
        this.fragment.hideKeyboard(this.fragment.getActivity(), this.searchEdit);
        return true;
    }
}
