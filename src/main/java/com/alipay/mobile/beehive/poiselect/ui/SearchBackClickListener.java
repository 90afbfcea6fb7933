/*
 * Back button handler for the search fragment that hides the keyboard for the edit text and then
 * triggers the activity's back press.
 */
package com.alipay.mobile.beehive.poiselect.ui;

import android.view.View;

import com.alipay.mobile.commonui.widget.APEditText;

final class SearchBackClickListener implements View.OnClickListener {
    final APEditText editText;
    final PoiSearchFragment fragment;

    SearchBackClickListener(PoiSearchFragment poiSearchFragment, APEditText aPEditText) {
        this.fragment = poiSearchFragment;
        this.editText = aPEditText;
    }

    @Override
    public final void onClick(View v) {
        // Any exception here, for example from a null activity, is caught and ignored, so the
        // click then has no effect.
        try {
            this.fragment.hideKeyboard(this.fragment.getActivity(), this.editText);
            this.fragment.getActivity().onBackPressed();
        } catch (Exception e) {
        }
    }
}
