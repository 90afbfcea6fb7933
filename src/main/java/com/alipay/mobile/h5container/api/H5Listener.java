package com.alipay.mobile.h5container.api;

/** Told of the sessions and pages a start of the container creates and destroys. */
public interface H5Listener {

    void onPageCreated(H5Page page);

    void onPageDestroyed(H5Page page);

    void onSessionCreated(H5Session session);

    void onSessionDestroyed(H5Session session);
}
