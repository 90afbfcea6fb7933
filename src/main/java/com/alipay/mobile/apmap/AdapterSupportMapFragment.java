package com.alipay.mobile.apmap;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The map's fragment: its view is a blank surface (the map's renderer is not rebuilt here) and the
 * map layer it carries keeps the map's state from the start, so a page can set it up at once.
 */
public class AdapterSupportMapFragment extends Fragment {
    /** No page shoots this map, so its size is left to the layer's least. */
    private final AdapterAMap adapterMap = new AdapterAMap(0, 0);

    public AdapterAMap getAdapterMap() {
        return adapterMap;
    }

    public Fragment getSupportMapFragment() {
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new View(inflater.getContext());
    }
}
