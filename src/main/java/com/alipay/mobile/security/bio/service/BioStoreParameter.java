package com.alipay.mobile.security.bio.service;

/** What the bio store encrypts: the content, with the random key and the public key that wraps it. */
public class BioStoreParameter {
    public byte[] content;
    public String publicKey;
    public byte[] random;
}
