package com.alipay.mobile.framework.service;

import com.alipay.mobile.map.model.geocode.PoiItem;

import java.util.List;

/**
 * Receives one page of a place search: the places found, the page number and the page count.
 */
public interface OnPoiSearchListener {

    void onPoiSearched(List<PoiItem> items, int pageNum, int pageCount);
}
