package com.alipay.mobile.framework.service.impl;

import android.content.Context;
import android.os.Bundle;

import com.alipay.mobile.framework.service.GeocodeService;
import com.alipay.mobile.framework.service.OnPoiSearchListener;
import com.alipay.mobile.framework.service.OnReGeocodeListener;
import com.alipay.mobile.map.model.LatLonPoint;
import com.alipay.mobile.map.model.SearchPoiRequest;
import com.alipay.mobile.map.model.geocode.PoiItem;
import com.alipay.mobile.map.model.geocode.ReGeocodeResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the geocoding server, which can't be had: it finds no address and no place
 * (empty lists, a null address, an empty first page), so callers take their "nothing found" path.
 */
public class GeocodeServiceImpl extends GeocodeService {

    @Override
    protected void onCreate(Bundle params) {
    }

    @Override
    protected void onDestroy(Bundle params) {
    }

    @Override
    public List<ReGeocodeResult> reGeocode(LatLonPoint point, float radius) {
        return new ArrayList<ReGeocodeResult>();
    }

    @Override
    public List<ReGeocodeResult> reGeocode(LatLonPoint point, float radius, String appKey) {
        return reGeocode(point, radius);
    }

    @Override
    public void reverse(LatLonPoint point, float radius, String appKey, OnReGeocodeListener listener) {
        if (listener != null) {
            listener.onReGeocoded(null);
        }
    }

    @Override
    public void searchpoi(Context context, String appKey, OnPoiSearchListener listener, SearchPoiRequest request) {
        if (listener != null) {
            listener.onPoiSearched(new ArrayList<PoiItem>(), 0, 0);
        }
    }

    @Override
    public void searchpoi(Context context, String appKey, LatLonPoint point, String keywords, int pageNum,
                          int pageSize, OnPoiSearchListener listener) {
        searchpoi(context, appKey, listener, null);
    }
}
