package com.alipay.mobile.framework.pipeline;

/**
 * A pause switch shared by the tasks of one kind: while it is paused, a task that starts waits
 * until resume, at most the await time (so a forgotten resume never stops the work for good).
 */
public final class PauseGate {

    private final Object lock = new Object();
    private volatile boolean paused;
    private volatile long awaitTimeMillis = 3000;

    public void pause() {
        paused = true;
    }

    public void resume() {
        synchronized (lock) {
            paused = false;
            lock.notifyAll();
        }
    }

    public boolean isPaused() {
        return paused;
    }

    public void setAwaitTime(long millis) {
        awaitTimeMillis = millis;
    }

    /** Waits while paused, up to the await time from now. */
    public void await() {
        if (!paused) {
            return;
        }
        long end = System.currentTimeMillis() + awaitTimeMillis;
        synchronized (lock) {
            long left;
            while (paused && (left = end - System.currentTimeMillis()) > 0) {
                try {
                    lock.wait(left);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }
}
