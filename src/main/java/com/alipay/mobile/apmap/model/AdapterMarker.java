package com.alipay.mobile.apmap.model;

import com.alipay.mobile.apmap.AdapterAMap;

import java.util.ArrayList;
import java.util.List;

/** A marker on the map layer, at a point that can be moved; it carries its image, texts and a caller's object. */
public class AdapterMarker {
    private AdapterLatLng position;
    private final List<AdapterBitmapDescriptor> icons = new ArrayList<AdapterBitmapDescriptor>();
    private String title;
    private String snippet;
    private boolean visible = true;
    private Object object;
    private List<AdapterMarker> owner;
    private AdapterAMap map;
    private boolean infoWindowShown;

    public AdapterMarker(AdapterLatLng position) {
        this.position = position;
    }

    /** A marker made from the options, held in the map's marker list until removed. */
    public AdapterMarker(AdapterMarkerOptions options, AdapterAMap map, List<AdapterMarker> owner) {
        this(options.position);
        if (options.icon != null) {
            icons.add(options.icon);
        }
        this.title = options.title;
        this.snippet = options.snippet;
        this.owner = owner;
        this.map = map;
    }

    public AdapterLatLng getPosition() {
        return position;
    }

    public void setPosition(AdapterLatLng position) {
        this.position = position;
    }

    /** Pins the marker to a screen pixel; the layer has no projection, so the point stays. */
    public void setPositionByPixels(int x, int y) {
    }

    public ArrayList<AdapterBitmapDescriptor> getIcons() {
        return new ArrayList<AdapterBitmapDescriptor>(icons);
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    /** Turns the marker's image; the layer draws nothing, so there is nothing to turn. */
    public void setRotateAngle(float rotateAngle) {
    }

    /** Opens the marker's info window, made by its map's info window adapter. */
    public void showInfoWindow() {
        if (map != null) {
            map.showInfoWindow(this);
        }
        infoWindowShown = true;
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    /** Takes the marker off its map. */
    public void remove() {
        if (owner != null) {
            owner.remove(this);
        }
    }
}
