/*
 * Runnable queued by handleTinyAppCreate after a tiny app id is stored; running it makes the
 * database cache singleton check its space data with the flag true.
 */
package com.alipay.android.phone.businesscommon.advertisement.biz2;

import com.alipay.android.phone.businesscommon.advertisement.db.AdDBCacheSingleton;

final class SpaceDataRefreshTask implements Runnable {
    final TinyAppCreateReceiver receiver;

    SpaceDataRefreshTask(TinyAppCreateReceiver tinyAppCreateReceiver) {
        this.receiver = tinyAppCreateReceiver;
    }

    @Override
    public final void run() {
        AdDBCacheSingleton.getInstance().checkSpaceData(true);
    }
}
