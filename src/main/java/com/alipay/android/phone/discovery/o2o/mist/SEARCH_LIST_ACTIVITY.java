package com.alipay.android.phone.discovery.o2o.mist;

/**
 * The built-in activity row template of the search result list (the sibling of SEARCH_LIST, see
 * SearchResultPreProcess). Its template bytes are not in this tree, so init() puts nothing into
 * the template cache and the result block system gets this template the way it gets any template
 * that is not built in (its template download).
 */
public class SEARCH_LIST_ACTIVITY {

    public static final void init() {
    }
}
