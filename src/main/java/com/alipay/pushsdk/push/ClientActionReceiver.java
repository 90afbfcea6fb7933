package com.alipay.pushsdk.push;

/**
 * The push SDK's periodic check of the client (every {@link #checkIntervalSeconds} seconds). A
 * delayed message due before the next check gets an alarm of its own (DelayedPushMessageManager).
 */
public class ClientActionReceiver {

    /** Seconds between two checks. */
    public static int checkIntervalSeconds = 60;
}
