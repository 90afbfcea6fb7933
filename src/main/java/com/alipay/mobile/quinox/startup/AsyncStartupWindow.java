package com.alipay.mobile.quinox.startup;

/**
 * The window shown over the launcher while an asynchronous start finishes its work. The state
 * says whether it is used: 0 off, 1 on, 2 or more on and the start's post-init runs at once.
 * It is off unless a start enables it; show and hideIfNot track whether it is up.
 */
public final class AsyncStartupWindow {

    private static volatile int sState = 0;
    private static volatile boolean sShowing;

    private AsyncStartupWindow() {
    }

    public static int getState() {
        return sState;
    }

    public static void setState(int state) {
        sState = state;
    }

    public static void show() {
        sShowing = true;
    }

    public static void hideIfNot() {
        sShowing = false;
    }

    public static boolean isShowing() {
        return sShowing;
    }
}
