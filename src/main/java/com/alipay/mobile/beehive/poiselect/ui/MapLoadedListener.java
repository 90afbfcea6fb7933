/*
 * Calls the fragment's initData once the map has loaded, but only while the fragment is in map
 * mode; otherwise the load event is ignored.
 */
package com.alipay.mobile.beehive.poiselect.ui;

import com.alipay.mobile.apmap.AdapterAMap;

final class MapLoadedListener implements AdapterAMap.OnAdapterMapLoadedListener {
    final PoiListFragment fragment;

    MapLoadedListener(PoiListFragment poiListFragment) {
        this.fragment = poiListFragment;
    }

    @Override
    public final void onMapLoaded() {
        if (this.fragment.isMapMode()) {
            this.fragment.initData();
        }
    }
}
