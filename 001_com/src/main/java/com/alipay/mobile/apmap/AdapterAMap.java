package com.alipay.mobile.apmap;

public interface AdapterAMap {

    Object getCameraPosition();

    Object getUiSettings();

    void moveCamera(Object arg0);

    void setInfoWindowAdapter(Object arg0);

    void setInfoWindowAdapter(com.alipay.android.mapassist.ui.MapMainActivity mapMainActivity);

    void setLocationSource(Object arg0);

    void setLocationSource(com.alipay.android.mapassist.ui.MapAssistActivity mapAssistActivity);

    void setLocationSource(com.alipay.android.mapassist.ui.MapMainActivity mapMainActivity);

    void setMyLocationEnabled(boolean arg0);

    void setMyLocationStyle(com.alipay.mobile.apmap.model.AdapterMyLocationStyle adapterMyLocationStyle);

    void setOnCameraChangeListener(com.alipay.android.mapassist.ui.MapAssistActivity mapAssistActivity);

    void setOnInfoWindowClickListener(Object arg0);

    void setOnInfoWindowClickListener(com.alipay.android.mapassist.ui.MapMainActivity mapMainActivity);

    void setOnMapClickListener(Object arg0);

    void setOnMapClickListener(com.alipay.android.mapassist.ui.MapMainActivity mapMainActivity);

    void setOnMarkerClickListener(Object arg0);

    void setOnMarkerClickListener(com.alipay.android.mapassist.ui.MapMainActivity mapMainActivity);

    public static class AdapterInfoWindowAdapter {

    }


    public static interface OnAdapterCameraChangeListener {

    }


    public static class OnAdapterInfoWindowClickListener {

    }


    public static class OnAdapterMapClickListener {

    }


    public static class OnAdapterMapLoadedListener {

    }


    public static class OnAdapterMapScreenShotListener {

    }


    public static class OnAdapterMarkerClickListener {

    }

}
