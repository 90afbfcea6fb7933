package com.alibaba.wireless.security.open.staticdatastore;

import com.alibaba.wireless.security.open.SecException;

/** Stand-in of the security SDK's built-in values (see SecurityGuardManager). */
public interface IStaticDataStoreComponent {

    String getAppKeyByIndex(int index) throws SecException;

    String getExtraData(String key) throws SecException;
}
