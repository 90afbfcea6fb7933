package com.alipay.mobile.security.senative;

/**
 * The Java face of the native security engine (secure storage, encryption, the STUN lookup, OTP
 * generation). Creating one loads the engine's native library; where the library is not on the
 * device (as in this build, which carries no native code) creating one throws
 * UnsatisfiedLinkError, and the callers take their engine-not-loaded paths.
 */
public class APSE {

    private static final String LIBRARY = "APSE";

    public APSE(int mode) {
        // mode: the engine's working mode (1 for the callers here), given to the native side.
        System.loadLibrary(LIBRARY);
    }

    /** A call into the engine that does nothing: it tells that the library is usable. */
    public native void doNothing();

    /**
     * The HOTP digits (RFC 4226) of the seed at the counter, the given number of digits long.
     */
    public native String nativeHOTP(android.content.Context context, byte[] seed, long counter, int digits);

    /**
     * The same digits, checked: the result carries the OTP, or null with the reason code of the
     * engine's risk check.
     */
    public native otpResult nativeHOTPSafe(android.content.Context context, byte[] seed, long counter, int digits);

    /** The result of a checked OTP computation. */
    public static class otpResult {
        public String otp;
        public String reasonCode;
    }
}
