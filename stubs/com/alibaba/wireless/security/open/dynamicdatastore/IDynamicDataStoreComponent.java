package com.alibaba.wireless.security.open.dynamicdatastore;

import com.alibaba.wireless.security.open.SecException;

/** Stand-in of the security SDK's data store (see SecurityGuardManager). */
public interface IDynamicDataStoreComponent {

    String getString(String key) throws SecException;

    int putString(String key, String value) throws SecException;

    void removeString(String key) throws SecException;

    String getStringDDp(String key) throws SecException;

    boolean putStringDDp(String key, String value) throws SecException;

    String getStringDDpEx(String key, int flag) throws SecException;

    boolean putStringDDpEx(String key, String value, int flag) throws SecException;

    void removeStringDDpEx(String key, int flag) throws SecException;
}
