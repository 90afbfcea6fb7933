package com.alipay.mobile.framework.service;

import android.content.Context;

import com.alipay.mobile.framework.service.ext.ExternalService;
import com.alipay.mobile.map.exception.GeocodeException;
import com.alipay.mobile.map.model.LatLonPoint;
import com.alipay.mobile.map.model.SearchPoiRequest;
import com.alipay.mobile.map.model.geocode.ReGeocodeResult;

import java.util.List;

/**
 * Addresses and places for the modules: the addresses near a point (reverse geocoding, on the
 * caller's thread or to a listener) and a search for places, one page at a time to a listener.
 * appKey names the calling business.
 */
public abstract class GeocodeService extends ExternalService {

    /** The addresses within radius meters of the point, nearest first; empty when none. */
    public abstract List<ReGeocodeResult> reGeocode(LatLonPoint point, float radius) throws GeocodeException;

    public abstract List<ReGeocodeResult> reGeocode(LatLonPoint point, float radius, String appKey);

    /** Finds the address of the point and hands it (or null) to the listener. */
    public abstract void reverse(LatLonPoint point, float radius, String appKey, OnReGeocodeListener listener);

    /** Searches the places the request asks for and hands the page found to the listener. */
    public abstract void searchpoi(Context context, String appKey, OnPoiSearchListener listener, SearchPoiRequest request);

    /** Searches the places near the point whose names match the keywords (all when empty). */
    public abstract void searchpoi(Context context, String appKey, LatLonPoint point, String keywords,
                                   int pageNum, int pageSize, OnPoiSearchListener listener);
}
