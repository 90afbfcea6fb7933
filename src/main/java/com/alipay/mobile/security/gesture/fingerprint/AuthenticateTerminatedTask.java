package com.alipay.mobile.security.gesture.fingerprint;

/** An attempt (authenticate or register) ended: the fingerprint dialog and the progress dialog go away. */
class AuthenticateTerminatedTask implements Runnable {

    final FingerprintServiceImpl owner;

    AuthenticateTerminatedTask(FingerprintServiceImpl owner) {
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
