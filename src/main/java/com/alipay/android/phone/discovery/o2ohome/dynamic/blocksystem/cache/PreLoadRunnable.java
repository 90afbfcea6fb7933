/*
 * Runnable that loads BlockCache's load cache at most once under a lock on its flag, then starts a
 * location pre-fetch only if this run did the loading.
 */
package com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.cache;

import com.alipay.android.phone.o2o.o2ocommon.util.LBSLocationWrap;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

public class PreLoadRunnable implements Runnable{
    @Override
    public void run() {
        try {
            // Forces the log class to load before it is used below; any failure here is swallowed.
            Class.forName("com.lorrezo.android.o2oadapter.api.log.O2OLog");
        }catch (Throwable e){
        }
        // Locking on the flag makes the check and the load one step, so two concurrent runs cannot
        // both enter initLoadCache.
        synchronized (BlockCache.mLoadCache) {
            if (BlockCache.mLoadCache.get()) {
                O2OLog.getInstance().debug("MIST-Home", "Cache Has loaded by BlockCache.");
                // The early return also skips the pre-locate call below.
                return;
            }
            BlockCache.initLoadCache();
        }
        //预定位
        LBSLocationWrap.getInstance().startPreLocate();
    }
}
