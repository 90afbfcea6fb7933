package com.alipay.mobile.framework.pipeline;

/**
 * A named list of tasks that modules add for a moment of the program's start (the launcher
 * shown, the program idle ...); start() runs them in the order added, once.
 */
public interface Pipeline {

    /** Adds a task; a task added after start runs at once. */
    void addTask(Runnable task, String name);

    /** Runs when every task of a started pipeline has run (at once if that is already so). */
    void addIdleListener(Runnable listener);

    void start();

    boolean isStarted();
}
