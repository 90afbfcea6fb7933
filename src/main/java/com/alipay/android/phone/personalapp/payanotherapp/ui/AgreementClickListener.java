package com.alipay.android.phone.personalapp.payanotherapp.ui;
import com.alipay.mobile.commonui.widget.SendResultCallback;

/** Tells the code box, on the UI thread, that the resend failed on the network. */
final class AgreementClickListener implements Runnable {
    private final PASMSVerificationActivity activity;
    private final SendResultCallback callback;

    AgreementClickListener(final PASMSVerificationActivity activity, final SendResultCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onFail();
    }
}
