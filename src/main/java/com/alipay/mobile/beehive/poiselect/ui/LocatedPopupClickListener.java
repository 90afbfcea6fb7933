/*
 * Click handler that opens the map action dialog for the list fragment's mLocatedData, read when
 * clicked so it reflects the latest located POI.
 */
package com.alipay.mobile.beehive.poiselect.ui;

import android.view.View;

import com.alipay.mobile.beehive.util.MapUtil;

final class LocatedPopupClickListener implements View.OnClickListener {
    final PoiListFragment fragment;

    LocatedPopupClickListener(PoiListFragment poiListFragment) {
        this.fragment = poiListFragment;
    }

    @Override
    public final void onClick(View view) {
        MapUtil.popupActionDialog(this.fragment.getContext(), this.fragment.mLocatedData.getLatLonPoint().getLongitude(), this.fragment.mLocatedData.getLatLonPoint().getLatitude(), this.fragment.mLocatedData.getSnippet());
    }
}
