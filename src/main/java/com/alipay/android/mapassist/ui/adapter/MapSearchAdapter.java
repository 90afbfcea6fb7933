package com.alipay.android.mapassist.ui.adapter;

import android.view.View;

import com.alipay.android.mapassist.ui.MapAssistActivity;
import com.alipay.mobile.map.model.geocode.PoiItem;

/** The places a keyword search found; a tapped place closes the results and the map moves onto it. */
public class MapSearchAdapter extends MapAssistAdapter {

    public MapSearchAdapter(MapAssistActivity activity) {
        super(activity);
    }

    @Override
    void pick(int position, PoiItem poi) {
        activity.searchContainer.setVisibility(View.GONE);
        activity.mapContainer.setVisibility(View.VISIBLE);
        activity.selectedPoi = poi;
        activity.moveToPoi(poi);
    }
}
