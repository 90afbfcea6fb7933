/*
 * Click handler that asks the search fragment to search its current keyword, then hides the
 * keyboard for the given edit text.
 */
package com.alipay.mobile.beehive.poiselect.ui;

import android.view.View;

import com.alipay.mobile.commonui.widget.APEditText;

final class SearchKeywordClickListener implements View.OnClickListener {
    final APEditText editText;
    final PoiSearchFragment fragment;

    SearchKeywordClickListener(PoiSearchFragment poiSearchFragment, APEditText aPEditText) {
        this.fragment = poiSearchFragment;
        this.editText = aPEditText;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.getKeyWordToSearch();
        this.fragment.hideKeyboard(this.fragment.getActivity(), this.editText);
    }
}
