package com.alipay.mobile.beehive.eventbus;

/** The thread an event reaches a subscriber on: the main thread, the poster's, or a background one. */
public enum ThreadMode {
    UI,
    CURRENT,
    BACKGROUND;

    /** "ui", "current" or "background" (any case); CURRENT for anything else. */
    public static ThreadMode of(String name) {
        if (name != null) {
            for (ThreadMode mode : values()) {
                if (mode.name().equalsIgnoreCase(name)) {
                    return mode;
                }
            }
        }
        return CURRENT;
    }
}
