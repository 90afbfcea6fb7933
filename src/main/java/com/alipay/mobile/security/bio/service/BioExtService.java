package com.alipay.mobile.security.bio.service;

/**
 * A service that a bio module adds to the bio framework (BioMetaInfo.addExtService): created by
 * the service manager on the first lookup by its interface, told onCreate with the manager, and
 * onDestroy when the manager is released.
 */
public interface BioExtService {

    void onCreate(BioServiceManager bioServiceManager);

    void onDestroy();

    /** Loads what the service needs before its first use. */
    void loadingResource();

    /** Whether the service is still getting ready. */
    boolean isPreparing();
}
