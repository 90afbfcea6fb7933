/*
 * Turns a view into a button that opens a place picker and keeps the place chosen there. A click
 * clears any preset coordinates, asks the listener for new ones, then openSelectPoi builds a
 * Bundle from the preset and the current place and starts PoiSelectService with
 * poiSelectedListener. That listener stores a picked place in locationInfo and reports it with
 * onPoiSelect, or clears it and calls onPoiDelete when the hide-location choice is made. The
 * getters read locationInfo, so they return null until a place is picked or set with
 * setCurrentPoiItemData.
 */
package com.alipay.mobile.socialcommonsdk.api.util;

import android.os.Bundle;
import android.view.View;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.beehive.poiselect.api.OnPoiSelectedListener;
import com.alipay.mobile.beehive.poiselect.api.PoiItemExt;
import com.alipay.mobile.beehive.poiselect.service.PoiSelectService;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.map.model.LatLonPoint;
import com.alipay.mobile.personalbase.log.SocialLogger;

public class LocationSelectManager {

    public static ChangeQuickRedirect changeQuickRedirect;
    private View view;

    /**
     * The one current place; null means none chosen yet or the hide choice was made.
     */
    private PoiItemExt locationInfo;
    private PoiSelectService poiSelectService;

    /**
     * Zero in either field means no preset; see the check in openSelectPoi.
     */
    private double presetLongitude = 0;
    private double presetLatitude = 0;

    private OnPoitionSelectedListener listener;

    public LocationSelectManager(View view, OnPoitionSelectedListener listener ){
        this.view = view;
        this.listener = listener;

        init();
    }

    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "init()", new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // With a null view no click handler is attached, but openSelectPoi can still be called
        // directly.
        if(view == null){
            return;
        } else {
            view.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View arg0) {
                    if(PatchProxy.proxy(new Object[]{arg0}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported){
                        return;
                    }

                    // Reset first so a preset from an earlier click does not carry over when the
                    // listener now returns null.
                    resetPresetLocation();
                    if(listener != null){
                        LatLonPoint llp = listener.getPresetLocation();
                        if(llp != null){
                            // Longitude first, then latitude, matching setPresetLoc's parameter
                            // order.
                            setPresetLoc(llp.getLongitude(), llp.getLatitude());
                        }
                    }

                    openSelectPoi();
                }
            });
        }
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * init runs and any click uses it.
     */
    private OnPoiSelectedListener poiSelectedListener = new OnPoiSelectedListener(){
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onPoiSelected(PoiItemExt locationInfo) {
            if(PatchProxy.proxy(new Object[]{locationInfo}, this, changeQuickRedirect, false, "onPoiSelected(com.alipay.mobile.beehive.poiselect.api.PoiItemExt)", new Class[]{PoiItemExt.class}, Void.TYPE).isSupported){
                return;
            }

            LocationSelectManager.this.locationInfo = locationInfo;
            if(listener != null){
                listener.onPoiSelect(LocationSelectManager.this.locationInfo);
            }
        }

        @Override
        public void onHideLocationSelected() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onHideLocationSelected()", new Class[0], Void.TYPE).isSupported) {
                return;
            }

            // The hide choice clears the stored place, so getLocationName and getLocationScheme
            // return null afterwards.
            LocationSelectManager.this.locationInfo = null;
            if(listener != null){
                listener.onPoiDelete();
            }
        }
    };

    public PoiItemExt getLocationInfo(){
        return this.locationInfo;
    }

    public String getLocationName() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getLocationName()", new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return locationInfo != null ? locationInfo.getTitle() : null;
    }

    public String getLocationScheme() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getLocationScheme()", new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return locationInfo != null ? locationInfo.getWebsite() : null;
    }

    public void openSelectPoi() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "openSelectPoi()", new Class[0], Void.TYPE).isSupported) {
            if (poiSelectService == null) {
                // Looked up once and cached; a null result is retried on the next call.
                poiSelectService = (PoiSelectService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(PoiSelectService.class.getName());
            }

            if (poiSelectService == null) {
                SocialLogger.error("cm", "poiselectservice is null");
                return;
            }

            Bundle bundle = new Bundle();
            bundle.putBoolean("show_hide_location", true);

            // A preset is sent only when both coordinates are non-zero; for example, longitude
            // 120.1 with latitude 0 counts as no preset, and show_located_city is set true
            // instead.
            if (presetLongitude != 0 && presetLatitude != 0) {
                bundle.putDouble("longitude", presetLongitude);
                bundle.putDouble("latitude", presetLatitude);
                bundle.putBoolean("show_located_city", false);
            } else {
                bundle.putBoolean("show_located_city", true);
            }

            // The current place's title, snippet, poi id and shop id are passed so the picker
            // receives what is already selected.
            if (locationInfo != null) {
                bundle.putString("current_location_name", locationInfo.getTitle());
                bundle.putString("current_location_addr", locationInfo.getSnippet());
                bundle.putString("poi_id", locationInfo.getPoiId());
                bundle.putString("shop_id", locationInfo.getShopID());
            }

            poiSelectService.startPoiSelect(bundle, poiSelectedListener);
        }
    }

    public void setCurrentPoiItemData(PoiItemExt currentPoiData) {
        // Replaces the place without notifying the listener.
        locationInfo = currentPoiData;
    }

    public void resetPresetLocation(){
        presetLongitude = 0;
        presetLatitude = 0;
    }

    public void setPresetLoc(double longitude, double latitude){
        presetLongitude = longitude;
        presetLatitude = latitude;
    }

    public interface OnPoitionSelectedListener{
        void onPoiSelect(PoiItemExt locationInfo);

        void onPoiDelete();

        LatLonPoint getPresetLocation();
    }
}
