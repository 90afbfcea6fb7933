/*
 * A Runnable that removes an animation from the manager's animations; one that is not present
 * leaves the collection unchanged.
 */
package com.alibaba.ais.vrplayer.ui;

final class RemoveAnimationTask implements Runnable {

    final UIManager manager;
    final AbstractAnimation animation;

    RemoveAnimationTask(UIManager manager, AbstractAnimation animation) {
        this.manager = manager;
        this.animation = animation;
    }

    @Override
    public final void run() {
        manager.animations.remove(animation);
    }

}
