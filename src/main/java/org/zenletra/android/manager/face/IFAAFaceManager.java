/*
 * Stand-in for the device's face-authentication manager of the IFAA framework, which the phone's
 * system provides (not served by any registry): written from the callers only.
 */
package org.zenletra.android.manager.face;

/** A face manager of the system; each level says its version. */
public abstract class IFAAFaceManager {
    public abstract int getVersion();
}
