package com.alipay.mobile.rome.syncservice.mpaas;

/**
 * The sync service's registration with the mPaaS sync API ({@code SyncMpaasApi}): it tells the
 * API that the sync service is up, so that the API's calls go to it.
 */
public class MpaasSyncCallback {
}
