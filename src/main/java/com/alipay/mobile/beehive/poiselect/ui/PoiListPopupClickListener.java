/*
 * Opens the map action dialog for the list fragment's mCurrLocationData, passing its longitude,
 * latitude and snippet, which are read at click time, with the fragment's activity as context.
 */
package com.alipay.mobile.beehive.poiselect.ui;

import android.view.View;

import com.alipay.mobile.beehive.util.MapUtil;

final class PoiListPopupClickListener implements View.OnClickListener {
    final PoiListFragment fragment;

    PoiListPopupClickListener(PoiListFragment poiListFragment) {
        this.fragment = poiListFragment;
    }

    @Override
    public final void onClick(View view) {
        MapUtil.popupActionDialog(this.fragment.getActivity(), this.fragment.mCurrLocationData.getLatLonPoint().getLongitude(), this.fragment.mCurrLocationData.getLatLonPoint().getLatitude(), this.fragment.mCurrLocationData.getSnippet());
    }
}
