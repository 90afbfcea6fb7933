/*
 * Holds one shared HandlerThread at display priority: acquire creates and starts it on first use,
 * and release quits it and clears the reference so the next acquire starts a new one. All three
 * static methods synchronize on the class, so they always see the same TheThread.
 */
package com.lorrezo.android.asyncdisplay.node;

import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import com.alipay.android.hackbyte.ClassVerifier;
import com.lorrezo.android.asyncdisplay.util.LG;

public class ADThread extends HandlerThread {

    private static final String NAME = "ADThread";

    /**
     * Null until acquire runs, and null again after release.
     */
    static ADThread TheThread;

    public static synchronized boolean isCurrentADThread() {
        // Returns false when no thread currently exists.
        return Thread.currentThread() == TheThread;
    }

    ADThread() {
        super(NAME, Process.THREAD_PRIORITY_DISPLAY);
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    static synchronized ADThread acquire() {
        if (TheThread == null) {
            TheThread = new ADThread();
            TheThread.start();
            // HandlerThread.getLooper waits until the started thread has prepared its looper, so
            // callers can post to it as soon as acquire returns.
            Looper looper = TheThread.getLooper();
            LG.w(NAME, "ADThread.acquire create TheThread: " 
                    + (TheThread.hashCode()) + ", isAlive: " + TheThread.isAlive() + ", looper: " 
                    + (looper == null ? "null" : looper.hashCode()));
        }
        Looper looper = TheThread.getLooper();
        LG.w(NAME, "ADThread.acquire return cached TheThread: " 
                + (TheThread.hashCode()) + ", isAlive: " + TheThread.isAlive() + ", looper: " 
                + (looper == null ? "null" : looper.hashCode()));
        return TheThread;
    }

    static synchronized void release() {
        if (TheThread != null) {
            // quit drops any messages still queued on the looper.
            TheThread.quit();
            Looper looper = TheThread.getLooper();
            LG.w(NAME, "ADThread.release TheThread: " 
                    + (TheThread.hashCode()) + ", isAlive: " + TheThread.isAlive() + ", looper: " 
                    + (looper == null ? "null" : looper.hashCode()));
            TheThread = null;
        }
    }

}
