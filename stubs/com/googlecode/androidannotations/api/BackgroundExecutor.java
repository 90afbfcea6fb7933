/*
 * Stand-in for the background executor of the annotation library's runtime, in the package the
 * tree's generated classes import. The served 2.7.1 jar has no Task, serial or cancel support,
 * so this one (written from its callers) takes its place: tasks run on a thread pool after their
 * delay; tasks of one serial key run one at a time in order; tasks of an id can be cancelled.
 */
package com.googlecode.androidannotations.api;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class BackgroundExecutor {

    private static final ScheduledExecutorService EXECUTOR =
            Executors.newScheduledThreadPool(2 * Runtime.getRuntime().availableProcessors());

    private static final List<Task> TASKS = new ArrayList<Task>();

    private BackgroundExecutor() {
    }

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    /** Runs the runnable after the delay (ms). */
    public static void execute(Runnable runnable, int delay) {
        EXECUTOR.schedule(runnable, delay, TimeUnit.MILLISECONDS);
    }

    public static void execute(final Runnable runnable, String id, String serial) {
        execute(new Task(id, 0, serial) {
            @Override
            public void execute() {
                runnable.run();
            }
        });
    }

    public static synchronized void execute(Task task) {
        if (task.serial != null && hasRunningSerial(task.serial)) {
            // waits in TASKS until the running task of its serial key is done
            TASKS.add(task);
            return;
        }
        task.executionAsked = true;
        if (task.id != null || task.serial != null) {
            TASKS.add(task);
        }
        task.future = EXECUTOR.schedule(task, task.remainingDelay, TimeUnit.MILLISECONDS);
    }

    private static boolean hasRunningSerial(String serial) {
        for (Task task : TASKS) {
            if (task.executionAsked && serial.equals(task.serial)) {
                return true;
            }
        }
        return false;
    }

    /** Cancels the tasks of {@code id}; a running one is interrupted if asked. */
    public static synchronized void cancelAll(String id, boolean mayInterruptIfRunning) {
        List<String> freedSerials = new ArrayList<String>();
        for (Iterator<Task> it = TASKS.iterator(); it.hasNext(); ) {
            Task task = it.next();
            if (!id.equals(task.id)) {
                continue;
            }
            if (task.future != null) {
                task.future.cancel(mayInterruptIfRunning);
            }
            // a running task leaves the list itself when it ends
            if (!task.managed) {
                it.remove();
                if (task.executionAsked && task.serial != null) {
                    freedSerials.add(task.serial);
                }
            }
        }
        for (String serial : freedSerials) {
            startNext(serial);
        }
    }

    private static synchronized void taskDone(Task done) {
        TASKS.remove(done);
        if (done.serial != null) {
            startNext(done.serial);
        }
    }

    private static void startNext(String serial) {
        for (Task next : TASKS) {
            if (!next.executionAsked && serial.equals(next.serial)) {
                TASKS.remove(next);
                execute(next);
                return;
            }
        }
    }

    /** A task: its id (for cancelling), the delay before it runs (ms) and its serial key. */
    public abstract static class Task implements Runnable {
        private final String id;
        private final String serial;
        private final long remainingDelay;
        private boolean executionAsked;
        private boolean managed;
        private Future<?> future;

        public Task(String id, int delay, String serial) {
            this(id, (long) delay, serial);
        }

        public Task(String id, long delay, String serial) {
            this.id = "".equals(id) ? null : id;
            this.serial = "".equals(serial) ? null : serial;
            this.remainingDelay = delay;
        }

        /** A task that runs at once. */
        public Task(String id, String serial) {
            this(id, 0L, serial);
        }

        @Override
        public void run() {
            synchronized (BackgroundExecutor.class) {
                managed = true;
            }
            try {
                execute();
            } finally {
                taskDone(this);
            }
        }

        public abstract void execute();
    }
}
