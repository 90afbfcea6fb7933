package com.alipay.mobile.framework.service;

import com.alipay.mobile.map.model.geocode.PoiItem;

import java.util.List;

/** Receives the places a map's search found and their page number (-1 when the search failed). */
public interface OnSearchListener {

    void onPoiSearched(List<PoiItem> items, int pageNum);
}
