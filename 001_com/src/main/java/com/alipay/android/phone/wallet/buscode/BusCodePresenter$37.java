package com.alipay.android.phone.wallet.buscode;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.offlinepay.callback.OfflinepayIdentityVerifyCallback;
import com.alipay.android.phone.offlinepay.response.OfflinepayIdentityVerifyResponse;
import com.alipay.android.phone.wallet.buscode.dao.response.BCBaseResponse;
import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * Identity verify callback. Both outcomes switch to the main thread. Both always dismiss progress
 * and reset the verify state in finally, even when handling throws.
 */
final class BusCodePresenter$37 implements OfflinepayIdentityVerifyCallback {
    final BusCodePresenter presenter;

    BusCodePresenter$37(BusCodePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onVerifyFail(OfflinepayIdentityVerifyResponse response) {
        presenter.activity.runOnMainThread(new Runnable() {
            @Override
            public final void run() {
                try {
                    LoggerFactory.getTraceLogger().error("BusCodePresenter",
                            "Identity verify error, error: " + response.getErrorIndicator());
                    // An empty error indicator shows the generic failure. Otherwise the indicator
                    // is parsed as JSON, and a parse failure is only logged.
                    if (TextUtils.isEmpty(response.getErrorIndicator())) {
                        BusCodePresenter.showIdentityVerifyFailed(presenter);
                        return;
                    }
                    BCBaseResponse.ErrorIndicator errorIndicator = JSON.parseObject(
                            response.getErrorIndicator(),
                            BCBaseResponse.ErrorIndicator.class);
                    BusCodePresenter.handleErrorIndicator(presenter, errorIndicator);
                } catch (Throwable t) {
                    LoggerFactory.getTraceLogger().error("BusCodePresenter", t);
                } finally {
                    BusCodePresenter.dismissProgress(presenter);
                    BusCodePresenter.resetVerifyState(presenter);
                }
            }
        });
    }

    @Override
    public final void onVerifySuccess(OfflinepayIdentityVerifyResponse response) {
        presenter.activity.runOnMainThread(new Runnable() {
            @Override
            public final void run() {
                try {
                    // A success callback whose response is not marked successful is still treated
                    // as a verify failure.
                    if (!response.isSuccess()) {
                        LoggerFactory.getTraceLogger().error("BusCodePresenter",
                                "Identity verify error but in onVerifySuccess callback.");
                        BusCodePresenter.showIdentityVerifyFailed(presenter);
                        return;
                    }
                    LoggerFactory.getTraceLogger().info("BusCodePresenter",
                            "Identity verify successful.");
                    // A new QR code is requested only after a verified success.
                    BusCodePresenter.requestQrCode(presenter, true);
                } catch (Throwable t) {
                    LoggerFactory.getTraceLogger().error("BusCodePresenter", t);
                } finally {
                    BusCodePresenter.dismissProgress(presenter);
                    BusCodePresenter.resetVerifyState(presenter);
                }
            }
        });
    }
}
