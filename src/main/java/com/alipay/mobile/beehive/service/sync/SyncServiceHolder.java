/*
 * Creates one SyncServiceHelper instance when this holder class is first initialized.
 */
package com.alipay.mobile.beehive.service.sync;

final class SyncServiceHolder {
    static SyncServiceHelper helper = SyncServiceHelper.getInstance();
}
