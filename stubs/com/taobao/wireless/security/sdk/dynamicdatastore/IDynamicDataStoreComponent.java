package com.taobao.wireless.security.sdk.dynamicdatastore;

/** Stand-in of the older security SDK's data store (see SecurityGuardManager). */
public interface IDynamicDataStoreComponent {
    String getStringDDp(String key);

    boolean putStringDDp(String key, String value);
}
