/*
 * Result callback that ignores both outcomes. onError and onSuccess are empty, and the stored
 * presenter is never used here.
 */
package com.alipay.android.phone.wallet.buscode;

import com.alipay.android.phone.wallet.buscode.network.SimpleRpcHelper;

final class ImaspFeedbackCallback implements SimpleRpcHelper.ResultCallback {
    final BusCodePresenter presenter;

    ImaspFeedbackCallback(BusCodePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onError(int code, String msg) {
    }

    @Override
    public final void onSuccess(Object response) {
    }
}
