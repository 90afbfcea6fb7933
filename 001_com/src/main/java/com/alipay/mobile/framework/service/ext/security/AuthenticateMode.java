package com.alipay.mobile.framework.service.ext.security;

/** A way the user can unlock the program: the gesture (pattern), or the fingerprint. Each has an id for bundles. */
public enum AuthenticateMode {
    GESTURE(1),
    FINGERPRINT(2);

    private final int id;

    AuthenticateMode(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /** The mode of that id, or null. */
    public static AuthenticateMode getAuthenticateModeById(int id) {
        for (AuthenticateMode mode : values()) {
            if (mode.id == id) {
                return mode;
            }
        }
        return null;
    }
}
