package com.alipay.mobile.security.bio.service;

/** The bio pages' small key-value store (settings such as the sound state). */
public interface BioStoreService {

    String getValue(String key);

    void store(String key, String value);
}
