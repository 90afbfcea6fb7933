/*
 * Wraps a PendingCmds save into the given DiskLruCacheService as a Runnable, so the write can be
 * handed to an executor.
 */
package com.alipay.mobile.group.proguard.presenter;

import com.alipay.mobile.group.proguard.community.PendingCmds;
import com.alipay.mobile.group.util.DiskLruCacheService;

public final class DiskCacheTask implements Runnable {

    final PendingCmds cmds;
    final DiskLruCacheService service;

    public DiskCacheTask(PendingCmds cmds, DiskLruCacheService service) {
        this.cmds = cmds;
        this.service = service;
    }

    @Override
    public final void run() {
        this.cmds.save(this.service);
    }
}
