/*
 * Creates the media upload model from the shared SyncWork's image, audio and RPC services, stores
 * it on that SyncWork and runs it, logging a MyInvokeException under "MySync" so the sync step
 * that follows in SyncWork still runs.
 */
package com.alipay.android.phone.personalapp.favorite.work;

import com.alipay.android.phone.personalapp.favorite.model.FavoriteUploadMultiMediaModel;
import com.alipay.android.phone.personalapp.favorite.model.MyInvokeException;
import com.alipay.mobile.common.logging.LogCatLog;

public final class UploadMediaRunnable implements Runnable {
    final SyncWork work;

    public UploadMediaRunnable(SyncWork syncWork) {
        work = syncWork;
    }

    @Override
    public final void run() {
        // A new model is built on every run, replacing the one left by any earlier run.
        work.uploadModel = new FavoriteUploadMultiMediaModel(work.imageService, work.audioService, work.rpcService);
        try {
            // keeps the catch clause valid for the checked exception
            if (false) {
                throw (MyInvokeException) null;
            }
            work.uploadModel.execute();
        } catch (MyInvokeException e) {
            LogCatLog.d("MySync", e.getMessage());
        }
    }
}
