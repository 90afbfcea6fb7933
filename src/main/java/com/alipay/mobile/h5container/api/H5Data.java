package com.alipay.mobile.h5container.api;

/** A small key-value store kept by a node (a session's shared data, for one). */
public interface H5Data {

    void set(String name, String value);

    String get(String name);

    String remove(String name);

    boolean has(String name);
}
