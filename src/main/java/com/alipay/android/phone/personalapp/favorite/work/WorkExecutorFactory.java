package com.alipay.android.phone.personalapp.favorite.work;

import com.alipay.android.phone.personalapp.favorite.model.BaseBackExecutorModel;

/**
 * Makes the executor that runs a piece of favorite work (a DB or RPC model) in the background and
 * tells its listener on the main thread.
 */
public final class WorkExecutorFactory {

    private WorkExecutorFactory() {
    }

    public static BaseExecutor createExecutor(BaseBackExecutorModel model) {
        return new MyBackExecutor(model);
    }
}
