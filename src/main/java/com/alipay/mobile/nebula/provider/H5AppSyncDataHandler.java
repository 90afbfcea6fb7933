package com.alipay.mobile.nebula.provider;

/** Handles the server's pushes of app updates. */
public interface H5AppSyncDataHandler {

    void handleNotLoginSyncData();
}
