package com.alipay.mobile.security.gesture.fingerprint;

import android.os.Bundle;

import com.alipay.mobile.framework.app.ui.BaseActivity;

/**
 * The fingerprint check of the gesture pages: registers the user's fingerprint, or authenticates
 * it with a dialog, for the activity it was got for. The one implementation is
 * FingerprintServiceImpl, a process-wide instance bound to the last activity.
 */
public abstract class FingerPrintVerifier {

    /** The verifier bound to the activity (options: showVerifyGesture, isGesturePage). */
    public static FingerPrintVerifier getInstance(BaseActivity activity, Bundle options) {
        return FingerprintServiceImpl.getInstance(activity, options);
    }

    /** Same as getInstance. */
    public static FingerPrintVerifier create(BaseActivity activity, Bundle options) {
        return getInstance(activity, options);
    }

    public abstract void refreshFingerprintBase();

    public abstract void clearContext(BaseActivity activity);

    public abstract void queryAvailable(AuthResultCallback<Boolean> callback);

    public abstract void startRegister(FingerPrintAuthCallback callback);

    public abstract void startAuthenticate(FingerPrintAuthCallback callback, CancelAction cancelAction);

    public abstract void cancel();

    /** The page's callback, for a register asked without one of its own. */
    protected FingerPrintAuthCallback callback;

    public void setCallback(FingerPrintAuthCallback callback) {
        this.callback = callback;
    }

    /** Registers the user's fingerprint (with the page's callback when none is given). */
    public void register(FingerPrintAuthCallback callback) {
        startRegister(callback != null ? callback : this.callback);
    }

    /** Authenticates the user's fingerprint; the cancel action hears a cancel or another choice. */
    public void authenticate(FingerPrintAuthCallback callback, CancelAction cancelAction) {
        startAuthenticate(callback, cancelAction);
    }

    /** Stops the attempt under way (the page left the screen). */
    public void stop() {
        cancel();
    }

    /** Unbinds the activity (the page is destroyed). */
    public void release(BaseActivity activity) {
        clearContext(activity);
    }
}
