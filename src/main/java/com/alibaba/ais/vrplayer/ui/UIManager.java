package com.alibaba.ais.vrplayer.ui;

import android.opengl.GLES20;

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

    /**
     * A new render surface means a new GL context: GLManager's cached GL state is read again from
     * it.
     */
    public static void onSurfaceCreated() {
        GLManager.saveState();
    }

    /** The surface got its size: the scene is drawn over all of it. */
    public final void onSurfaceChanged(int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    public final void onSurfaceDestroyed() {
    }

    /** Runs the queued tasks in order; called by the renderer once a frame. */
    public final void runPendingTasks() {
        Runnable task;
        while ((task = pending.poll()) != null) {
            task.run();
        }
    }
}
