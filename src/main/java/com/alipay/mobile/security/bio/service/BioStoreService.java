package com.alipay.mobile.security.bio.service;

/**
 * The bio pages' small key-value store (settings such as the sound state), and the encryption of
 * their uploads: a random key, and content encrypted with it, the key wrapped by the public key.
 */
public interface BioStoreService {

    String getValue(String key);

    void store(String key, String value);

    byte[] getRandom();

    BioStoreResult encryptWithRandom(BioStoreParameter parameter);
}
