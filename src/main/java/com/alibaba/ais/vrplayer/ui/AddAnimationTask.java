/*
 * A Runnable that appends an animation to the manager's animations unless it is already there, so
 * posting the same one twice adds it once.
 */
package com.alibaba.ais.vrplayer.ui;

final class AddAnimationTask implements Runnable {

    final UIManager manager;
    final AbstractAnimation animation;

    AddAnimationTask(UIManager manager, AbstractAnimation animation) {
        this.manager = manager;
        this.animation = animation;
    }

    @Override
    public final void run() {
        if (!manager.animations.contains(animation)) {
            manager.animations.add(animation);
        }
    }

}
