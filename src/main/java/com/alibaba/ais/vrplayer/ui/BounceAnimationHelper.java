package com.alibaba.ais.vrplayer.ui;

/**
 * The task AbstractAnimation.start posts: on the render thread it (re)enters the animation into
 * the manager's running list, at its end so it runs after those already running.
 */
final class BounceAnimationHelper implements Runnable {

    final UIManager manager;
    final AbstractAnimation animation;

    BounceAnimationHelper(UIManager manager, AbstractAnimation animation) {
        this.manager = manager;
        this.animation = animation;
    }

    @Override
    public final void run() {
        manager.animations.remove(animation);
        manager.animations.add(animation);
    }
}
