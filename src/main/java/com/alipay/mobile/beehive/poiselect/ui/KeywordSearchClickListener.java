/*
 * Search button handler that calls the fragment's getKeyWordToSearch and then hides the soft
 * keyboard for the given field; unlike SearchEditorActionListener2, it leaves any pending rpcTask
 * in place.
 */
package com.alipay.mobile.beehive.poiselect.ui;

import android.view.View;

import com.alipay.mobile.antui.basic.AUEditText;

final class KeywordSearchClickListener implements View.OnClickListener {
    final PoiListFragment fragment;
    final AUEditText searchText;

    KeywordSearchClickListener(PoiListFragment poiListFragment, AUEditText aUEditText) {
        this.fragment = poiListFragment;
        this.searchText = aUEditText;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.getKeyWordToSearch();
        this.fragment.hideKeyboard(this.fragment.getActivity(), this.searchText);
    }
}
