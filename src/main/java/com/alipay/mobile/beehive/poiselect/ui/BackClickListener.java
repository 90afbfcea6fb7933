/*
 * Handles a tap on the back control of the POI screen by hiding the soft keyboard for the search
 * field and then passing the tap to the host activity's back handling; any exception it throws is
 * swallowed.
 */
package com.alipay.mobile.beehive.poiselect.ui;

import android.view.View;

import com.alipay.mobile.antui.basic.AUEditText;

final class BackClickListener implements View.OnClickListener {
    final PoiListFragment fragment;
    final AUEditText searchText;

    BackClickListener(PoiListFragment poiListFragment, AUEditText aUEditText) {
        this.fragment = poiListFragment;
        this.searchText = aUEditText;
    }

    @Override
    public final void onClick(View v) {
        try {
            this.fragment.hideKeyboard(this.fragment.getActivity(), this.searchText);
            this.fragment.getActivity().onBackPressed();
        } catch (Exception e) {
        }
    }
}
