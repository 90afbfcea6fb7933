package com.alipay.mobile.apmap;

public class AdapterUiSettings {
    private boolean scaleControlsEnabled;
    private boolean myLocationButtonEnabled = true;
    private boolean zoomControlsEnabled = true;

    public void setScaleControlsEnabled(boolean arg0) {
        this.scaleControlsEnabled = arg0;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        this.myLocationButtonEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        this.zoomControlsEnabled = enabled;
    }
}
