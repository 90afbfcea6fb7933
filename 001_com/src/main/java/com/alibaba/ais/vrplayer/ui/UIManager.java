package com.alibaba.ais.vrplayer.ui;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the scene's top nodes and running animations. Changes are posted as tasks and run on the
 * render thread at the start of the next frame (runPendingTasks), so the lists are only touched
 * there.
 */
public class UIManager {
    /** When false, nodes skip the sight-ray focus test. */
    public static volatile boolean focusEnabled = true;

    final List<AbstractNode> nodes = new CopyOnWriteArrayList<AbstractNode>();
    final List<AbstractAnimation> animations = new CopyOnWriteArrayList<AbstractAnimation>();
    private final ConcurrentLinkedQueue<Runnable> pending = new ConcurrentLinkedQueue<Runnable>();

    /** Queues a task for the render thread. */
    public final void post(Runnable task) {
        if (task != null) {
            pending.add(task);
        }
    }

    public final void removeNode(AbstractNode node) {
        post(new RemoveNodeTask(this, node));
    }

    public final void removeAnimation(AbstractAnimation animation) {
        post(new RemoveAnimationTask(this, animation));
    }

    /** Runs the queued tasks in order; called by the renderer once a frame. */
    public final void runPendingTasks() {
        Runnable task;
        while ((task = pending.poll()) != null) {
            task.run();
        }
    }
}
