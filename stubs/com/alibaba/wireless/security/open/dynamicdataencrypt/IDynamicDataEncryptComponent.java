package com.alibaba.wireless.security.open.dynamicdataencrypt;

import com.alibaba.wireless.security.open.SecException;

/** Stand-in of the security SDK's device-bound encryption (see SecurityGuardManager). */
public interface IDynamicDataEncryptComponent {

    String dynamicEncryptDDp(String data) throws SecException;

    String dynamicDecryptDDp(String data) throws SecException;
}
