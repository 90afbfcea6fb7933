package com.alipay.mobile.security.gesture.fingerprint;

/** Cancels the unlocker's operation, off the main thread. */
final class CancelUnlockerTask implements Runnable {

    final FingerprintServiceImpl owner;

    CancelUnlockerTask(FingerprintServiceImpl owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.unlocker != null) {
            owner.unlocker.cancel();
        }
    }
}
