package com.alipay.mobile.apmap;

public class AdapterAMap {
    private Object cameraPosition;
    private Object infoWindowAdapter;
    private Object locationSource;
    private boolean myLocationEnabled;
    private com.alipay.mobile.apmap.model.AdapterMyLocationStyle myLocationStyle;
    private com.alipay.android.mapassist.ui.MapAssistActivity onCameraChangeListener;
    private Object onInfoWindowClickListener;
    private Object onMapClickListener;
    private Object onMarkerClickListener;
    private Object uiSettings;

    public Object getCameraPosition() {
        return cameraPosition;
    }

    public Object getUiSettings() {
        return uiSettings;
    }

    public void setInfoWindowAdapter(Object arg0) {
        this.infoWindowAdapter = arg0;
    }

    public void setInfoWindowAdapter(com.alipay.android.mapassist.ui.MapMainActivity mapMainActivity) {
        this.infoWindowAdapter = mapMainActivity;
    }

    public void setLocationSource(Object arg0) {
        this.locationSource = arg0;
    }

    public void setLocationSource(com.alipay.android.mapassist.ui.MapAssistActivity mapAssistActivity) {
        this.locationSource = mapAssistActivity;
    }

    public void setLocationSource(com.alipay.android.mapassist.ui.MapMainActivity mapMainActivity) {
        this.locationSource = mapMainActivity;
    }

    public void setMyLocationEnabled(boolean arg0) {
        this.myLocationEnabled = arg0;
    }

    public void setMyLocationStyle(com.alipay.mobile.apmap.model.AdapterMyLocationStyle adapterMyLocationStyle) {
        this.myLocationStyle = adapterMyLocationStyle;
    }

    public void setOnCameraChangeListener(com.alipay.android.mapassist.ui.MapAssistActivity mapAssistActivity) {
        this.onCameraChangeListener = mapAssistActivity;
    }

    public void setOnInfoWindowClickListener(Object arg0) {
        this.onInfoWindowClickListener = arg0;
    }

    public void setOnInfoWindowClickListener(com.alipay.android.mapassist.ui.MapMainActivity mapMainActivity) {
        this.onInfoWindowClickListener = mapMainActivity;
    }

    public void setOnMapClickListener(Object arg0) {
        this.onMapClickListener = arg0;
    }

    public void setOnMapClickListener(com.alipay.android.mapassist.ui.MapMainActivity mapMainActivity) {
        this.onMapClickListener = mapMainActivity;
    }

    public void setOnMarkerClickListener(Object arg0) {
        this.onMarkerClickListener = arg0;
    }

    public void setOnMarkerClickListener(com.alipay.android.mapassist.ui.MapMainActivity mapMainActivity) {
        this.onMarkerClickListener = mapMainActivity;
    }

    public static class AdapterInfoWindowAdapter {

    }


    public static interface OnAdapterCameraChangeListener {

        Object activate(com.alipay.mobile.apmap.AdapterLocationSource.OnAdapterLocationChangedListener onAdapterLocationChangedListener);

        Object deactivate();

        Object getMapScreen();

        Object moveToLatLng(com.alipay.mobile.map.model.LatLonPoint latLonPoint);

        Object moveToLatLng(com.alipay.mobile.map.model.LatLonPoint latLonPoint, boolean arg1, boolean arg2);

        Object moveToLatLng(com.alipay.mobile.map.model.LatLonPoint latLonPoint, int arg1);

        Object onCameraChange(com.alipay.mobile.apmap.model.AdapterCameraPosition adapterCameraPosition);

        Object onCameraChangeFinish(com.alipay.mobile.apmap.model.AdapterCameraPosition adapterCameraPosition);

        Object onCreateView(android.os.Bundle bundle);

        Object onLocationFail(int arg0);

        Object onLocationFailed(int arg0);

        Object onLocationSuccess(com.alipay.mobile.common.lbs.LBSLocation lBSLocation);

        Object onLocationUpdate(com.alipay.mobile.common.lbs.LBSLocation lBSLocation);

        Object onMapClick(com.alipay.mobile.apmap.model.AdapterLatLng adapterLatLng);

        Object onMapLoaded();

        Object onMapScreenShot(android.graphics.Bitmap bitmap);

        Object onMarkerClick(com.alipay.mobile.apmap.model.AdapterMarker adapterMarker);

        Object onResumeView();

        Object poiAroundSearch(int arg0);

        Object search(String arg0, int arg1);

        Object search(String arg0, int arg1, int arg2);

        Object setAPOnMapLoadedListener(com.alipay.mobile.framework.service.APOnMapLoadedListener aPOnMapLoadedListener);

        Object setAppKey(String arg0);

        Object setCenterAnchor(int arg0, int arg1);

        Object setLimitDistance(double arg0, Object arg1);

        Object setMyAvatar(String arg0);

        Object setMyAvatar(android.graphics.Bitmap bitmap);

        Object setMyLocationEnabled(boolean arg0);

        Object setMyLocationIcon(android.graphics.Bitmap bitmap);

        Object setOnCameraChangeListener(com.alipay.mobile.framework.service.OnCameraChangeListener onCameraChangeListener);

        Object setOnDragGeocodeListener(Object arg0);

        Object setOnGetMapScreenListener(Object arg0);

        Object setOnMapClickListener(com.alipay.mobile.map.widget.APShareMapView.OnMapClickListener onMapClickListener);

        Object setOnSearchListener(com.alipay.mobile.framework.service.OnSearchListener onSearchListener);

        Object setPoiSearchEnable(boolean arg0);

        Object setReGeocodeEnable(boolean arg0);

        Object setSearchPOICategory(String arg0);

        Object setUpMap();

        Object showMyPosition();

        Object showPoints(java.util.List list);

        Object startLocate();

        Object stopLocate();
    }


    public static class OnAdapterInfoWindowClickListener {

    }


    public static class OnAdapterMapClickListener {

    }


    public static class OnAdapterMapLoadedListener {

    }


    public static interface OnAdapterMapScreenShotListener {

    }


    public static class OnAdapterMarkerClickListener {

    }

}
