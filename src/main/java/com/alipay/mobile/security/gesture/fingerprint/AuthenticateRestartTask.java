package com.alipay.mobile.security.gesture.fingerprint;

import com.alipay.mobile.gesturebiz.R;

/** The finger was not recognized: the dialog tells so, and the user puts the finger on again. */
class AuthenticateRestartTask implements Runnable {

    final FingerprintServiceImpl owner;

    AuthenticateRestartTask(FingerprintServiceImpl owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.isContextGone() || owner.fingerprintDialog == null) {
            return;
        }
        owner.fingerprintDialog.showNotMatched(owner.activity.getString(R.string.fingerprint_dialog_notpass));
    }
}
