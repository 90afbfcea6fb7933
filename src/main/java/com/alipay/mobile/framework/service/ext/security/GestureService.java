package com.alipay.mobile.framework.service.ext.security;

import android.os.Bundle;

import com.alipay.mobile.framework.service.ext.ExternalService;

import java.util.Set;

/**
 * The gesture (pattern lock) that guards the program: whether the check may be skipped now, its
 * mode and the unlock ways the user has set up, and starting the check (at a start of the client,
 * when restoring, or when needed), whose result comes to the callback. The gesture pages report
 * back through verifyCallBack and settingCallBack.
 */
public abstract class GestureService extends ExternalService {

    /** Whether the gesture check may be skipped now (it was passed a moment ago ...). */
    public abstract boolean isCanPassGesture();

    /** Marks the gesture as passed, so that checks right after are skipped. */
    public abstract void setGesturePassFlag();

    public abstract GestureMode getGestureMode();

    public abstract Set<AuthenticateMode> getRegisteredAuthModeSet();

    /** Starts the check if the user has a gesture and it is due; restart: the check follows a restart. */
    public abstract void startGestureIfNecessary(boolean restart);

    /** Starts the check at a start of the client; false when no callback will come. */
    public abstract boolean validateStartClientGesture(GestureCallBack callBack);

    public abstract boolean validateStartClientGesture(Bundle params, GestureCallBack callBack);

    /** Starts the check when the client's state is restored; false when no callback will come. */
    public abstract boolean restoreStateValidateGesture(GestureCallBack callBack);

    /** Starts the check if the user has a gesture and it is due; false when no callback will come. */
    public abstract boolean validateGestureIfNecessary(GestureCallBack callBack);

    public abstract void validateGesture();

    public abstract void validateGesture(Bundle params);

    /** The kind of the latest gesture check, for the security event log. */
    public abstract String getCTUEventGestureType();

    /** Checks the current user's gesture now (modify: to change it); the result goes to the callback. */
    public abstract void verifyGesture(boolean modify, GestureCallBack callBack);

    /** Same, before the unlock way mode (null: all) is changed. */
    public abstract void verifyGesture(AuthenticateMode mode, boolean modify, GestureCallBack callBack);

    /** Opens the gesture setting page with the params; its result goes to the callback. */
    public abstract void settingGesture(Bundle params, GestureCallBack callBack);

    /** The verify page's result. */
    public abstract void verifyCallBack(boolean passed);

    /** The setting page's result. */
    public abstract void settingCallBack(boolean success);
}
