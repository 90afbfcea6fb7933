/*
 * Callback for passing an integer progress value on to the user.
 */
package com.calnelio.tsm.agentlibrary.notification;

public abstract interface UserNotification {

    void notifyProgress(int progress);
}
