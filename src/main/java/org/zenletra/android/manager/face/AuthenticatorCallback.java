/*
 * Stand-in for the device's face-authentication manager of the IFAA framework, which the phone's
 * system provides (not served by any registry): written from the callers only.
 */
package org.zenletra.android.manager.face;

/** Receives the outcome of an enrolment or an authentication of the system's face manager. */
public abstract class AuthenticatorCallback {
}
