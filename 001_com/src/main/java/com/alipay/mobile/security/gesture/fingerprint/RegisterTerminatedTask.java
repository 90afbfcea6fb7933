package com.alipay.mobile.security.gesture.fingerprint;

/** The register attempt ended: the fingerprint dialog and the progress dialog go away. */
final class RegisterTerminatedTask implements Runnable {

    final FingerprintServiceImpl owner;

    RegisterTerminatedTask(FingerprintServiceImpl owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.isContextGone()) {
            return;
        }
        owner.activity.dismissProgressDialog();
        if (owner.fingerprintDialog != null) {
            owner.fingerprintDialog.dismiss();
        }
    }
}
