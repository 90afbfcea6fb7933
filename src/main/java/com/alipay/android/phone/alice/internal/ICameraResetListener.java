package com.alipay.android.phone.alice.internal;

/**
 * Told when the engine has finished resetting its camera, with the avatar's name.
 */
public interface ICameraResetListener {
    void onResetFinished(String avatarName);
}
