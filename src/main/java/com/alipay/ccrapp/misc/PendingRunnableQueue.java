/*
 * Holds at most one pending Runnable and runs it on demand; enqueue and post both replace whatever
 * was waiting, and runAll runs the held task, if any, then empties the list.
 */
package com.alipay.ccrapp.misc;

import com.alipay.mobile.beehive.util.ListUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 待执行跑动队列
 */

public final class PendingRunnableQueue {
    /**
     * Created lazily by the first enqueue and null until then; runAll handles both null and empty.
     */
    private List<Runnable> tasks;

    /**
     * 顺序的执行所有跑动过程，然后清空队列
     */
    public final void runAll() {
        if (!ListUtil.isEmpty(tasks)) {
            for (Runnable task : tasks) {
                // Null entries are skipped, so enqueue(null) leads to no call.
                if (task != null) {
                    task.run();
                }
            }
        }
        if (!ListUtil.isEmpty(tasks)) {
            tasks.clear();
        }
    }

    /**
     * 清空队列后放入一个Runnable，队列里只保留最后一个。
     */
    public final void enqueue(Runnable runner) {
        if (tasks != null) {
            tasks.clear();
        }

        if (tasks == null) {
            tasks = new ArrayList<Runnable>();
        }
        tasks.add(runner);
    }

    /** Same as enqueue: the runner waits for the screen's next resume. */
    public final void post(Runnable runner) {
        enqueue(runner);
    }

}
