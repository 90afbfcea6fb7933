/*
 * Handles the keyboard's search action on the search field: it searches at once through
 * getKeyWordToSearch and hides the keyboard.
 */
package com.alipay.mobile.beehive.poiselect.ui;

import android.view.KeyEvent;
import android.widget.TextView;

import com.alipay.mobile.antui.basic.AUEditText;

final class SearchEditorActionListener2 implements TextView.OnEditorActionListener {
    final PoiListFragment fragment;
    final AUEditText searchText;

    SearchEditorActionListener2(PoiListFragment poiListFragment, AUEditText aUEditText) {
        this.fragment = poiListFragment;
        this.searchText = aUEditText;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // 3 is the IME "search" action
        if (actionId != 3) {
            // Returning false leaves other editor actions to default handling.
            return false;
        }
        // Cancelling first stops KeywordTextWatcher's delayed rpcTask from also running after this
        // immediate search.
        this.fragment.mHandler.removeCallbacks(this.fragment.rpcTask);
        this.fragment.getKeyWordToSearch();
        this.fragment.hideKeyboard(this.fragment.getActivity(), this.searchText);
        return true;
    }
}
