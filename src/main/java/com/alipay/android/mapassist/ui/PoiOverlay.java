package com.alipay.android.mapassist.ui;

import android.graphics.Bitmap;

import com.alipay.mobile.apmap.AdapterAMap;
import com.alipay.mobile.apmap.AdapterCameraUpdateFactory;
import com.alipay.mobile.apmap.model.AdapterBitmapDescriptorFactory;
import com.alipay.mobile.apmap.model.AdapterLatLng;
import com.alipay.mobile.apmap.model.AdapterLatLngBounds;
import com.alipay.mobile.apmap.model.AdapterMarker;
import com.alipay.mobile.apmap.model.AdapterMarkerOptions;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.map.model.LatLonPoint;
import com.alipay.mobile.map.model.LatLonPointEx;
import com.alipay.mobile.map.model.geocode.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The markers of the map page: one for each place found, or one for a given point, with the
 * camera put over them. isCurrentCity tells that the places lie in the city of the user's fix, so
 * the view takes in the user's position as well.
 */
public class PoiOverlay {
    private final AdapterAMap map;
    private final List<AdapterMarker> markers = new ArrayList<AdapterMarker>();
    boolean isCurrentCity;

    public PoiOverlay(AdapterAMap map) {
        this.map = map;
    }

    /** Takes this overlay's markers off the map. */
    public void clearOverlay() {
        for (AdapterMarker marker : markers) {
            marker.remove();
        }
        markers.clear();
    }

    public void addPoiMarkers(Bitmap icon, List<PoiItem> pois, LBSLocation location) {
        AdapterLatLngBounds bounds = new AdapterLatLngBounds();
        for (PoiItem poi : pois) {
            AdapterLatLng point = toLatLng(poi.getLatLonPoint());
            addMarker(point, icon, poi.getTitle(), poi.getSnippet());
            bounds.include(point);
        }
        if (isCurrentCity && location != null) {
            bounds.include(new AdapterLatLng(location.getLatitude(), location.getLongitude()));
        }
        map.moveCamera(AdapterCameraUpdateFactory.newLatLngBounds(bounds.build(), 0));
    }

    public void addPointMarker(Bitmap icon, LatLonPoint point, int zoom) {
        AdapterLatLng latLng = toLatLng(point);
        addMarker(latLng, icon, null, null);
        map.moveCamera(AdapterCameraUpdateFactory.newLatLngZoom(latLng, zoom));
    }

    /** The point's marker carries its title and snippet; showInfoWindow opens its info window. */
    public void addPointExMarker(LatLonPointEx point, int zoom, boolean showInfoWindow) {
        AdapterLatLng latLng = toLatLng(point);
        AdapterMarker marker = addMarker(latLng, point.getIcon(), point.getTitle(), point.getSnippet());
        map.moveCamera(AdapterCameraUpdateFactory.newLatLngZoom(latLng, zoom));
        if (showInfoWindow) {
            marker.showInfoWindow();
        }
    }

    private AdapterMarker addMarker(AdapterLatLng point, Bitmap icon, String title, String snippet) {
        AdapterMarker marker = map.addMarker(new AdapterMarkerOptions().position(point)
                .icon(AdapterBitmapDescriptorFactory.fromBitmap(icon)).title(title).snippet(snippet));
        markers.add(marker);
        return marker;
    }

    private static AdapterLatLng toLatLng(LatLonPoint point) {
        return new AdapterLatLng(point.getLatitude(), point.getLongitude());
    }
}
