package com.alipay.mobile.apmap;

import android.graphics.Bitmap;
import android.view.View;

import com.alipay.mobile.apmap.model.AdapterCameraPosition;
import com.alipay.mobile.apmap.model.AdapterLatLng;
import com.alipay.mobile.apmap.model.AdapterMarker;
import com.alipay.mobile.apmap.model.AdapterMarkerOptions;
import com.alipay.mobile.apmap.model.AdapterMyLocationStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * The map layer the pages draw on: its camera, its markers and their listeners. The map SDK's
 * renderer is a device that can't be had here: this layer keeps the map's state itself, counts
 * the map as loaded at once, moves the camera at once (the camera listener hears the move and its
 * end) and shoots the map as a blank image of the given size.
 */
public class AdapterAMap {
    private static final float DEFAULT_ZOOM = 16.0f;

    private final List<AdapterMarker> markers = new ArrayList<AdapterMarker>();
    private AdapterCameraPosition cameraPosition;
    private OnAdapterCameraChangeListener onCameraChangeListener;
    private final AdapterUiSettings uiSettings = new AdapterUiSettings();
    private AdapterLocationSource locationSource;
    private boolean myLocationEnabled;
    private AdapterMyLocationStyle myLocationStyle;
    private AdapterInfoWindowAdapter infoWindowAdapter;
    private final int width;
    private final int height;

    public AdapterAMap(int width, int height) {
        this.width = Math.max(1, width);
        this.height = Math.max(1, height);
    }

    public AdapterCameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /** The map loads once the page's current step is done, as a shown map does. */
    public void setOnMapLoadedListener(final OnAdapterMapLoadedListener listener) {
        if (listener != null) {
            new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onMapLoaded();
                }
            });
        }
    }

    public void setOnCameraChangeListener(OnAdapterCameraChangeListener listener) {
        this.onCameraChangeListener = listener;
    }

    /** Moves the camera onto the point, keeping the zoom. */
    public void moveCamera(AdapterLatLng target) {
        moveCamera(AdapterCameraUpdateFactory.changeLatLng(target));
    }

    /** Applies the move: a null target or zoom in it keeps the current one. */
    public void moveCamera(AdapterCameraUpdate update) {
        AdapterLatLng target = update.target != null ? update.target : (cameraPosition == null ? null : cameraPosition.target);
        float zoom = update.zoom != null ? update.zoom : (cameraPosition == null ? DEFAULT_ZOOM : cameraPosition.zoom);
        cameraPosition = new AdapterCameraPosition(target, zoom);
        // A camera that has no place yet has nothing to tell.
        if (onCameraChangeListener != null && target != null) {
            onCameraChangeListener.onCameraChange(cameraPosition);
            onCameraChangeListener.onCameraChangeFinish(cameraPosition);
        }
    }

    public void setLocationSource(AdapterLocationSource source) {
        this.locationSource = source;
    }

    /** Turning my location on activates the location source; turning it off deactivates it. */
    public void setMyLocationEnabled(boolean enabled) {
        if (locationSource != null && enabled) {
            locationSource.activate(new AdapterLocationSource.OnAdapterLocationChangedListener() {
                @Override
                public void onLocationChanged(android.location.Location location) {
                    // The layer draws no location dot: the source's owner shows the fix itself.
                }
            });
        } else if (locationSource != null && myLocationEnabled) {
            locationSource.deactivate();
        }
        myLocationEnabled = enabled;
    }

    public void setMyLocationStyle(AdapterMyLocationStyle style) {
        this.myLocationStyle = style;
    }

    public AdapterUiSettings getUiSettings() {
        return uiSettings;
    }

    /** The layer has no touch surface, so no tap reaches the map, marker and info window listeners. */
    public void setOnMapClickListener(OnAdapterMapClickListener listener) {
    }

    public void setOnMarkerClickListener(OnAdapterMarkerClickListener listener) {
    }

    public void setOnInfoWindowClickListener(OnAdapterInfoWindowClickListener listener) {
    }

    public void setInfoWindowAdapter(AdapterInfoWindowAdapter adapter) {
        this.infoWindowAdapter = adapter;
    }

    /** Makes the marker's info window with the adapter: its own window, else the contents for the default one. */
    public void showInfoWindow(AdapterMarker marker) {
        if (infoWindowAdapter != null && infoWindowAdapter.getInfoWindow(marker) == null) {
            infoWindowAdapter.getInfoContents(marker);
        }
    }

    public AdapterMarker addMarker(AdapterMarkerOptions options) {
        AdapterMarker marker = new AdapterMarker(options, this, markers);
        markers.add(marker);
        return marker;
    }

    public AdapterMarker addMarker(AdapterLatLng position) {
        AdapterMarker marker = new AdapterMarker(position);
        markers.add(marker);
        return marker;
    }

    /** Takes every marker off the map. */
    public void clear() {
        markers.clear();
    }

    public void getMapScreenShot(OnAdapterMapScreenShotListener listener) {
        listener.onMapScreenShot(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
    }

    public interface OnAdapterMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnAdapterCameraChangeListener {
        void onCameraChange(AdapterCameraPosition adapterCameraPosition);

        void onCameraChangeFinish(AdapterCameraPosition adapterCameraPosition);
    }

    public interface OnAdapterMapClickListener {
        void onMapClick(AdapterLatLng latLng);
    }

    public interface OnAdapterMarkerClickListener {
        boolean onMarkerClick(AdapterMarker marker);
    }

    public interface AdapterInfoWindowAdapter {
        View getInfoWindow(AdapterMarker marker);

        View getInfoContents(AdapterMarker marker);
    }

    public interface OnAdapterInfoWindowClickListener {
        void onInfoWindowClick(AdapterMarker marker);
    }

    public interface OnAdapterMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);
    }
}
