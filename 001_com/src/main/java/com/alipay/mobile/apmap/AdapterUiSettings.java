package com.alipay.mobile.apmap;

public class AdapterUiSettings {
    private boolean scaleControlsEnabled;

    public void setScaleControlsEnabled(boolean arg0) {
        this.scaleControlsEnabled = arg0;
    }
}
