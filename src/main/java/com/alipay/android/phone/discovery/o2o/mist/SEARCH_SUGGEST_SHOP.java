package com.alipay.android.phone.discovery.o2o.mist;

/**
 * The built-in shop row template of the search suggestions (the sibling of SEARCH_SUGGEST_TEXT,
 * see SuggestBlockSystem). Its template bytes are not in this tree, so init() puts nothing into
 * the template cache and the suggestion block system gets this template the way it gets any
 * template that is not built in (its template download).
 */
public class SEARCH_SUGGEST_SHOP {

    public static final void init() {
    }
}
