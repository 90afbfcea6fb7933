/*
 * Finishes the add-to-card-bag request. The progress dialog is closed for both outcomes. Success
 * shows a short toast saying the card was added to the card bag, and failure goes to the
 * presenter's shared RPC error handling.
 */
package com.alipay.android.phone.wallet.buscode;

import android.widget.Toast;

import com.alipay.android.phone.wallet.buscode.network.SimpleRpcHelper;
import com.alipay.mobile.antui.basic.AUToast;

final class AddToCardBagCallback implements SimpleRpcHelper.ResultCallback {
    final BusCodePresenter presenter;

    AddToCardBagCallback(BusCodePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onError(int code, String msg) {
        presenter.activity.dismissProgressDialog();
        presenter.handleRpcError(code, msg);
    }

    @Override
    public final void onSuccess(Object response) {
        presenter.activity.dismissProgressDialog();
        AUToast.showToastWithSuper(presenter.activity, 0, "已添加到卡包",
                Toast.LENGTH_SHORT);
    }
}
