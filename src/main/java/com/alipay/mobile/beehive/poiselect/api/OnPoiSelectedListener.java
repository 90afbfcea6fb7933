package com.alipay.mobile.beehive.poiselect.api;

/**
 * Told the place that the user picked in the place picker. Leaving the picker and choosing to show
 * no location do nothing unless a listener overrides them.
 */
public abstract class OnPoiSelectedListener {
    public abstract void onPoiSelected(PoiItemExt poiItem);

    public void onPoiSelectCancel() {
    }

    public void onHideLocationSelected() {
    }
}
