package com.alipay.mobile.security.gesture.fingerprint;

/** The sensor is done with the finger of a registration: the dialog goes and the progress shows while the server registers it. */
final class RegisterFallbackTask implements Runnable {

    final FingerprintServiceImpl owner;

    RegisterFallbackTask(FingerprintServiceImpl owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.isContextGone()) {
            return;
        }
        if (owner.fingerprintDialog != null) {
            owner.fingerprintDialog.dismiss();
        }
        owner.activity.showProgressDialog(null, false, null);
    }
}
