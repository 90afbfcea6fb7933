/*
 * Debounces search input by posting the fragment's rpcTask 300 ms after the last text change.
 */
package com.alipay.mobile.beehive.poiselect.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class KeywordTextWatcher implements TextWatcher {
    final PoiListFragment fragment;

    KeywordTextWatcher(PoiListFragment poiListFragment) {
        this.fragment = poiListFragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Removing first keeps at most one pending run, so keys typed at 0, 100 and 200 ms give
        // one run near 500 ms.
        this.fragment.mHandler.removeCallbacks(this.fragment.rpcTask);
        this.fragment.mHandler.postDelayed(this.fragment.rpcTask, 300);
    }
}
