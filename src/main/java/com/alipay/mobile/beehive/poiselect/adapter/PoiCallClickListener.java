/*
 * Click handler that dials the phone number of one POI row, bound to a single PoiItem when it is
 * created.
 */
package com.alipay.mobile.beehive.poiselect.adapter;

import android.view.View;

import com.alipay.mobile.beehive.util.PhoneUtil;
import com.alipay.mobile.map.model.geocode.PoiItem;

final class PoiCallClickListener implements View.OnClickListener {
    final PoiItem item;
    final PoiListAdapter adapter;

    PoiCallClickListener(PoiListAdapter poiListAdapter, PoiItem poiItem) {
        this.adapter = poiListAdapter;
        this.item = poiItem;
    }

    @Override
    public final void onClick(View v) {
        // The adapter's context and the item's number are read at click time, not when the
        // listener is built.
        PhoneUtil.call(this.adapter.context, this.item.getTel());
    }
}
