/*
 * Abstract second-version face manager: getVersion reports 2, and subclasses supply raw command
 * invocation, upgrade, an int-returning cancel, and enroll and authenticate, which report through
 * an AuthenticatorCallback.
 */
package org.zenletra.android.manager.face;

import android.content.Context;

public abstract class IFAAFaceManagerV2 extends IFAAFaceManager {

    @Override
    public int getVersion() {
        return 2;
    }

    public abstract byte[] invokeCommand(Context context, byte[] params);

    public abstract void upgrade(String userId);

    public abstract int cancel(String userName);

    public abstract void enroll(String userName, int faceid, AuthenticatorCallback callback);

    public abstract void authenticate(String userName, int faceid, AuthenticatorCallback callback);
}
