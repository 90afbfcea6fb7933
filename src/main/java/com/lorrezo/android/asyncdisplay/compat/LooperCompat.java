package com.lorrezo.android.asyncdisplay.compat;

import android.os.Build;
import android.os.Looper;
import android.os.MessageQueue;

import java.lang.reflect.Method;

/**
 * Looper compat class for AsyncDisplay
 *
 */
public class LooperCompat {
    /**
     * Posts a synchronization barrier to the Looper's message queue.
     *
     * @see android.os.Looper#postSyncBarrier()
     * @see android.os.MessageQueue#postSyncBarrier()
     *
     * @param looper
     *            the looper
     * @return the barrier token that can be passed to
     *         {@link #removeSyncBarrier} to remove the barrier
     *         <p />
     *         Fallback to be always return <code>-1</code>
     */
    public static int postSyncBarrier(Looper looper) {
        // The result stays -1 below API 16, or when the reflective call does not return an
        // Integer. Callers must not treat -1 as a real token.
        int result = -1;
        // From API 23 the barrier method is reached through the looper's MessageQueue. From API 16
        // to 22 it is called on Looper itself.
        if (Build.VERSION.SDK_INT >= 23) {
            Method getQueueMethod = ReflectionUtil.getMethod("Looper.getQueue", Looper.class, "getQueue");
            // If getQueue yields null, the next invoke receives a null target.
            MessageQueue messageQueue = (MessageQueue) ReflectionUtil.invoke(looper, getQueueMethod);
            Method postSyncBarrierMethod = ReflectionUtil.getMethod("MessageQueue.postSyncBarrier", MessageQueue.class, "postSyncBarrier");
            Object obj = ReflectionUtil.invoke(messageQueue, postSyncBarrierMethod);
            if (obj instanceof Integer) {
                result = (Integer) obj;
            }
        } else if (Build.VERSION.SDK_INT >= 16) {
            Method method = ReflectionUtil.getMethod("Looper.postSyncBarrier", Looper.class, "postSyncBarrier");
            Object obj = ReflectionUtil.invoke(looper, method);
            if (obj instanceof Integer) {
                result = (Integer) obj;
            }
        }
        return result;
    }

    /**
     * Removes a synchronization barrier.
     *
     * @see android.os.Looper#removeSyncBarrier(int)
     * @see android.os.MessageQueue#removeSyncBarrier(int)
     *
     * @param looper
     *            the looper
     * @param token
     *            The synchronization barrier token that was returned by
     *            {@link #postSyncBarrier}.
     */
    public static void removeSyncBarrier(Looper looper, int token) {
        // This follows the same API split as postSyncBarrier. The token must come from that
        // method, or the barrier stays posted and blocks synchronous messages.
        if (Build.VERSION.SDK_INT >= 23) {
            Method getQueueMethod = ReflectionUtil.getMethod("Looper.getQueue", Looper.class, "getQueue");
            MessageQueue messageQueue = (MessageQueue) ReflectionUtil.invoke(looper, getQueueMethod);
            Method removeSyncBarrierMethod = ReflectionUtil.getMethod("MessageQueue.removeSyncBarrier", MessageQueue.class, "removeSyncBarrier", int.class);
            ReflectionUtil.invoke(messageQueue, removeSyncBarrierMethod, token);
        } else if (Build.VERSION.SDK_INT >= 16) {
            Method method = ReflectionUtil.getMethod("Looper.removeSyncBarrier", Looper.class, "removeSyncBarrier", int.class);
            ReflectionUtil.invoke(looper, method, token);
        }
    }
}
