package com.alipay.mobile.nebula.provider;

/** The server's time. */
public interface H5TimeService {

    long getServerTime();
}
