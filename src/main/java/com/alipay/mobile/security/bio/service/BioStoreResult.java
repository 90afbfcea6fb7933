package com.alipay.mobile.security.bio.service;

/** The bio store's encryption: the encrypted content and the wrapped key (its seed). */
public class BioStoreResult {
    public byte[] encodeContext;
    public byte[] encodeSeed;
}
