package com.alibaba.wireless.security.open.staticdataencrypt;

import com.alibaba.wireless.security.open.SecException;

/** Stand-in of the security SDK's encryption with its built-in keys (see SecurityGuardManager). */
public interface IStaticDataEncryptComponent {

    String staticSafeEncrypt(int mode, String key, String data) throws SecException;

    String staticSafeEncrypt(int mode, String data, String key, String keyId) throws SecException;

    String staticSafeDecrypt(int mode, String key, String data) throws SecException;
}
