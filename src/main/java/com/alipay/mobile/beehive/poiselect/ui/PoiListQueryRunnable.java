/*
 * Starts a fresh nearby-POI search for the list fragment. It calls reverse when asked, empties the
 * list, and builds a first-page request around the fragment's latitude and longitude. It then
 * hands the request to the geocode service, which reports results to mLoadListener.
 */
package com.alipay.mobile.beehive.poiselect.ui;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.GeocodeService;
import com.alipay.mobile.map.model.LatLonPoint;
import com.alipay.mobile.map.model.SearchPoiRequest;

import java.util.ArrayList;

final class PoiListQueryRunnable implements Runnable {
    final boolean reverse;
    final PoiListFragment fragment;

    PoiListQueryRunnable(PoiListFragment poiListFragment, boolean z) {
        this.fragment = poiListFragment;
        this.reverse = z;
    }

    @Override
    public final void run() {
        if (this.reverse) {
            this.fragment.reverse();
        }
        // The list is emptied before the service check, so a missing service still leaves an empty
        // list.
        this.fragment.updateList(new ArrayList(), false);
        LoggerFactory.getTraceLogger().debug("poiselect_PoiListFragment", "queryNearbyLocations()");
        GeocodeService geocodeService = this.fragment.getGeocodeService();
        // Without a geocode service the refresh indicator is ended and canRefresh keeps its
        // earlier value.
        if (geocodeService == null) {
            this.fragment.finishRefresh();
            return;
        }
        // canRefresh stays false until a search listener sets it back to true when results arrive.
        this.fragment.canRefresh = false;
        this.fragment.resetState();
        MicroApplicationContext microAppContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        LatLonPoint point = new LatLonPoint(this.fragment.latitude, this.fragment.longitude);
        SearchPoiRequest searchPoiRequest = new SearchPoiRequest();
        searchPoiRequest.setByfoursquare(this.fragment.isOverseas);
        // Type and radius are set only when given: an empty poiType, or a radius of 0 or less,
        // leaves them unset on the request.
        if (!TextUtils.isEmpty(this.fragment.params.poiType)) {
            searchPoiRequest.setTypes(this.fragment.params.poiType);
        }
        if (this.fragment.params.radius > 0) {
            searchPoiRequest.setRadius(this.fragment.params.radius);
        }
        // Asks for page 0 with 20 items, the page size that the listeners assume in their hasMore
        // check.
        searchPoiRequest.setPagesize(20);
        searchPoiRequest.setPagenum(0);
        this.fragment.addLatLngByCity(point, searchPoiRequest);
        geocodeService.searchpoi(microAppContext.getApplicationContext(), this.fragment.appKey, this.fragment.mLoadListener, searchPoiRequest);
    }
}
