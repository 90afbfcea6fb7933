package com.alipay.mobile.framework.service.ext.security;

import com.alipay.mobile.framework.service.ext.ExternalService;

/**
 * Encrypts secrets (passwords) with the server's RSA public key before they are sent.
 */
public abstract class RSAService extends ExternalService {

    /**
     * The RSA-encrypted text of original; with timeStampFlag the key's time stamp is put in
     * front, so the server knows which key was used.
     */
    public abstract String RSAEncrypt(String original, boolean timeStampFlag);

    /** The time offset (ms) the secure time stamps add to the device clock. */
    public abstract long getSafeRSATS();
}
