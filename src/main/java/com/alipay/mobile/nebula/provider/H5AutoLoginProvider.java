package com.alipay.mobile.nebula.provider;

/** Logs the user in to sites that pages open. */
public interface H5AutoLoginProvider {

    boolean canAutoLogin(String url);
}
