/*
 * Names the frequently used entries of AppInfo's value map, pairing each wire field name with its
 * expected value type, which is String unless given.
 */
package com.alipay.mobile.nebulax.resource.api.appinfo;

/**
 * AppInfo.values Key, frequently-used field
 *
 */
public enum AppInfoKey {
    NAME("name"),
    DESC("app_desc"),
    ICON_URL("icon_url"),
    SYSTEM_MAX("system_max"),
    SYSTEM_MIN("system_min"),
    LOCAL_REPORT("local_report"),
    THIRD_PLATFORM("third_platform"),
    SLOGAN("slogan"),
    CDN_URL("fallback_base_url"),
    VIRTUAL_HOST("vhost"),
    MAIN_URL("main_url"),
    SUB_URL("sub_url"),
    /**
     * Only PACKAGE_SIZE declares Long. Declaration order fixes each key's slot in the array that
     * AppInfo writes to a Parcel.
     */
    PACKAGE_SIZE("size", Long.class),
    PACKAGE_URL("package_url"),
    ;

    private String key;
    private Class<?> type;

    AppInfoKey(String key) {
        this.key = key;
        this.type = String.class;
    }

    AppInfoKey(String key, Class<?> type) {
        this.key = key;
        this.type = type;
    }

    public String getName() {
        return this.key;
    }

    public Class<?> getType() {
        return this.type;
    }

}
