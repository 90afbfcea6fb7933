/*
 * Creates a sync model from the shared SyncWork's RPC service, stores it on that SyncWork and runs
 * it, logging any MyInvokeException under the "MySync" tag instead of passing it on.
 */
package com.alipay.android.phone.personalapp.favorite.work;

import com.alipay.android.phone.personalapp.favorite.model.FavoriteSyncRpcModel;
import com.alipay.android.phone.personalapp.favorite.model.MyInvokeException;
import com.alipay.mobile.common.logging.LogCatLog;

public final class SyncModelRunnable implements Runnable {
    final SyncWork work;

    public SyncModelRunnable(SyncWork syncWork) {
        work = syncWork;
    }

    @Override
    public final void run() {
        // Each run replaces the previous model on the shared SyncWork.
        work.syncModel = new FavoriteSyncRpcModel(work.rpcService);
        try {
            // keeps the catch clause valid for the checked exception
            if (false) {
                throw (MyInvokeException) null;
            }
            work.syncModel.execute();
        } catch (MyInvokeException e) {
            LogCatLog.d("MySync", e.getMessage());
        }
    }

}
