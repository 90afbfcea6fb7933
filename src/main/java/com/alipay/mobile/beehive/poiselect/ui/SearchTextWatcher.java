/*
 * Debounces search typing: each text change cancels the search fragment's pending rpcTask and
 * reposts it 300 ms later, so it runs only once the text has stayed unchanged for 300 ms. For
 * example, three keystrokes 100 ms apart give one run 300 ms after the last one.
 */
package com.alipay.mobile.beehive.poiselect.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {
    final PoiSearchFragment fragment;

    SearchTextWatcher(PoiSearchFragment poiSearchFragment) {
        this.fragment = poiSearchFragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        this.fragment.mHandler.removeCallbacks(this.fragment.rpcTask);
        this.fragment.mHandler.postDelayed(this.fragment.rpcTask, 300);
    }
}
