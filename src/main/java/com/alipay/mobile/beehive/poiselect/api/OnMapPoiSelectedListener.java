package com.alipay.mobile.beehive.poiselect.api;

/** The map picker's listener: besides a pick, it hears a cancel and the choice to show no location. */
public abstract class OnMapPoiSelectedListener extends OnPoiSelectedListener {
    @Override
    public abstract void onPoiSelectCancel();

    @Override
    public abstract void onHideLocationSelected();
}
