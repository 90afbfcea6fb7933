package com.taobao.wireless.security.sdk.staticdataencrypt;

/** Stand-in of the older security SDK's encryption with built-in keys (see SecurityGuardManager). */
public interface IStaticDataEncryptComponent {
    String staticSafeEncrypt(int mode, String key, String data);

    String staticSafeDecrypt(int mode, String key, String data);
}
