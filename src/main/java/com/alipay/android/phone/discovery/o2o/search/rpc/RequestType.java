package com.alipay.android.phone.discovery.o2o.search.rpc;

/**
 * Why a search request is made: a new query, a pull to refresh, the next page, a tip or tag the
 * user tapped, a menu (category or other filter), a navigation entry, an activity filter, or a
 * changed address.
 */
public enum RequestType {
    NEW,
    PULL,
    MORE,
    TIP,
    EMPTY_TIP,
    TAG,
    NAV,
    MENU_CATEGORY,
    MENU_OTHER,
    ACTIVITY_FILTER,
    ADDRESS_UPDATE;

    /** The type a template names (its constant's name, in any case), or null for none. */
    public static RequestType transform(String name) {
        if (name == null) {
            return null;
        }
        for (RequestType type : values()) {
            if (type.name().equalsIgnoreCase(name.trim())) {
                return type;
            }
        }
        return null;
    }
}
