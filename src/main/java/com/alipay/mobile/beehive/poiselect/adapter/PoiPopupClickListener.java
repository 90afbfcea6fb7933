/*
 * Click handler for one POI row that opens the map action dialog for that POI, using its
 * coordinates and snippet.
 */
package com.alipay.mobile.beehive.poiselect.adapter;

import android.view.View;

import com.alipay.mobile.beehive.util.MapUtil;
import com.alipay.mobile.map.model.geocode.PoiItem;

final class PoiPopupClickListener implements View.OnClickListener {
    final PoiItem item;
    final PoiListAdapter adapter;

    PoiPopupClickListener(PoiListAdapter poiListAdapter, PoiItem poiItem) {
        this.adapter = poiListAdapter;
        this.item = poiItem;
    }

    @Override
    public final void onClick(View view) {
        // Longitude is passed before latitude, the order popupActionDialog takes here; the item's
        // LatLonPoint must be non-null when the row is clicked.
        MapUtil.popupActionDialog(this.adapter.context, this.item.getLatLonPoint().getLongitude(), this.item.getLatLonPoint().getLatitude(), this.item.getSnippet());
    }
}
