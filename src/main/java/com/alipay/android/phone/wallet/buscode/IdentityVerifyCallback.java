/*
 * Receives the result of offline-pay identity verification and reacts on the UI thread. A failure
 * that carries an error indicator is parsed into BCBaseResponse.ErrorIndicator and handed to the
 * presenter. A failure without one, or a success callback with an unsuccessful response, shows a
 * load error. A real success asks the presenter for a new QR code. Every path ends by closing the
 * progress dialog and resetting the verify state.
 */
package com.alipay.android.phone.wallet.buscode;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.offlinepay.callback.OfflinepayIdentityVerifyCallback;
import com.alipay.android.phone.offlinepay.response.OfflinepayIdentityVerifyResponse;
import com.alipay.android.phone.wallet.buscode.dao.response.BCBaseResponse;
import com.alipay.mobile.common.logging.api.LoggerFactory;

final class IdentityVerifyCallback implements OfflinepayIdentityVerifyCallback {
    final BusCodePresenter presenter;

    IdentityVerifyCallback(BusCodePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onVerifyFail(OfflinepayIdentityVerifyResponse response) {
        // All of the work, including the presenter calls, is posted to the activity's UI thread.
        presenter.activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                try {
                    LoggerFactory.getTraceLogger().error("BusCodePresenter",
                            "Identity verify error, error: " + response.getErrorIndicator());
                    // A null or empty indicator leaves nothing to parse, so the generic load error
                    // is shown.
                    if (TextUtils.isEmpty(response.getErrorIndicator())) {
                        presenter.showLoadError(0);
                        return;
                    }
                    // If the indicator string does not parse as an ErrorIndicator, the exception
                    // is only logged and the finally block still runs.
                    BCBaseResponse.ErrorIndicator errorIndicator = JSON.parseObject(
                            response.getErrorIndicator(),
                            BCBaseResponse.ErrorIndicator.class);
                    presenter.handleErrorIndicator(errorIndicator);
                } catch (Throwable t) {
                    LoggerFactory.getTraceLogger().error("BusCodePresenter", t);
                } finally {
                    presenter.activity.dismissProgressDialog();
                    presenter.resetVerifyState();
                }
            }
        });
    }

    @Override
    public final void onVerifySuccess(OfflinepayIdentityVerifyResponse response) {
        presenter.activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                try {
                    // The success callback can still carry a failed response, so isSuccess is
                    // checked again. That case is handled like a failure with no indicator.
                    if (!response.isSuccess()) {
                        LoggerFactory.getTraceLogger().error("BusCodePresenter",
                                "Identity verify error but in onVerifySuccess callback.");
                        presenter.showLoadError(0);
                        return;
                    }
                    LoggerFactory.getTraceLogger().info("BusCodePresenter",
                            "Identity verify successful.");
                    presenter.requestQrCode(true);
                } catch (Throwable t) {
                    LoggerFactory.getTraceLogger().error("BusCodePresenter", t);
                } finally {
                    presenter.activity.dismissProgressDialog();
                    presenter.resetVerifyState();
                }
            }
        });
    }
}
