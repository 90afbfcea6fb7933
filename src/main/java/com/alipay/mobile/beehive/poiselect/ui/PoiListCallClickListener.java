/*
 * Click handler that dials the telephone number of the fragment's mCurrLocationData, using the
 * fragment's activity as context and reading the data at click time.
 */
package com.alipay.mobile.beehive.poiselect.ui;

import android.view.View;

import com.alipay.mobile.beehive.util.PhoneUtil;

final class PoiListCallClickListener implements View.OnClickListener {
    final PoiListFragment fragment;

    PoiListCallClickListener(PoiListFragment poiListFragment) {
        this.fragment = poiListFragment;
    }

    @Override
    public final void onClick(View view) {
        PhoneUtil.call(this.fragment.getActivity(), this.fragment.mCurrLocationData.getTel());
    }
}
