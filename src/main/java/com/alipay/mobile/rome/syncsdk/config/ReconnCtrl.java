package com.alipay.mobile.rome.syncsdk.config;

/**
 * The long link's reconnect control: why the next connect happens (the connect action: "active"
 * when the app asks for it, "switch" after a tunnel switch), the count of connects since the link
 * was last stopped and of failed connects.
 */
public final class ReconnCtrl {

    private static volatile String connAction = "";
    private static volatile int connSeq = 0;
    private static volatile int failCount = 0;
    private static volatile boolean forceStopped = false;

    private ReconnCtrl() {
    }

    /** Whether the link was stopped for good (it is then not connected again). */
    public static boolean isForceStopped() {
        return forceStopped;
    }

    public static void setConnAction(String action) {
        connAction = action;
    }

    public static String getConnAction() {
        return connAction;
    }

    public static void setConnActionActive() {
        connAction = "active";
        forceStopped = false;
    }

    public static void addFailCount() {
        failCount++;
    }

    public static void resetConnSeq() {
        connSeq = 0;
        failCount = 0;
    }
}
