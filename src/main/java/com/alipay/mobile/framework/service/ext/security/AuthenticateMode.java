package com.alipay.mobile.framework.service.ext.security;

/**
 * A way the user can unlock the program: the gesture (pattern), or the fingerprint. Each has an id
 * for bundles, and a priority: of the modes the user registered, the one of the highest priority
 * is offered first (the fingerprint), the others after it fails.
 */
public enum AuthenticateMode {
    GESTURE(1, 1),
    FINGERPRINT(2, 2);

    private final int id;
    private final int priority;

    AuthenticateMode(int id, int priority) {
        this.id = id;
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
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
