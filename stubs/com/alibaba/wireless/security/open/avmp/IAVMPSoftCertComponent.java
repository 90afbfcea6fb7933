package com.alibaba.wireless.security.open.avmp;

import com.alibaba.wireless.security.open.SecException;

/** Stand-in of the security SDK's soft certificate (see SecurityGuardManager). */
public interface IAVMPSoftCertComponent {

    boolean initAVMPSoftCert(String authCode) throws SecException;

    byte[] generateCSR(String index, String subject, int flag) throws SecException;

    String getCert(String key) throws SecException;

    boolean installCert(String key, String cert) throws SecException;

    byte[] signWithCert(String index, byte[] data, int flag) throws SecException;

    boolean verifyWithCert(String index, byte[] sign, byte[] data, int flag) throws SecException;
}
