package com.taobao.wireless.security.sdk.staticdatastore;

/** Stand-in of the older security SDK's built-in values (see SecurityGuardManager). */
public interface IStaticDataStoreComponent {
    String getAppKeyByIndex(int index);

    String getExtraData(String key);
}
