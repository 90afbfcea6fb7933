/*
 * Builds the AnimationDrawable for one sticker list item on whatever thread runs it, stores it on
 * the item, and reports the item through AnimMakeTaskCallback. It acts as a one-shot
 * RunStatusTask. run marks it started, and cancel sets a flag and drops the callback. get always
 * returns null and isDone is always false, so callers track progress through isStarted and
 * isCancelled.
 */
package com.alipay.android.phone.emotionmaker.util;

import android.graphics.drawable.AnimationDrawable;

import com.alipay.android.phone.emotionmaker.model.EmotionStickerListItem;

import java.util.concurrent.TimeUnit;

public class AnimMakeTask implements RunStatusTask {
    private boolean cancelled = false;
    private AnimMakeTaskCallback callback;
    private EmotionStickerListItem listItem;
    private boolean started = false;
    private String stickerDir;

    public AnimMakeTask(String stickerDir, EmotionStickerListItem listItem, AnimMakeTaskCallback callback) {
        this.stickerDir = stickerDir;
        this.callback = callback;
        this.listItem = listItem;
    }

    @Override
    public final boolean isStarted() {
        return this.started;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        this.callback = null;
        this.cancelled = true;
        return true;
    }

    @Override
    public Object get() {
        return null;
    }

    @Override
    public Object get(long timeout, TimeUnit unit) {
        return null;
    }

    @Override
    public boolean isCancelled() {
        return this.cancelled;
    }

    @Override
    public boolean isDone() {
        return false;
    }

    @Override
    public void run() {
        AnimationDrawable animationDrawable = null;
        this.started = true;
        // If cancelled before run, the animation is never built and listItem.animation is left
        // untouched.
        if (!this.cancelled) {
            animationDrawable = StickerComposedUtils.createAnimation(this.listItem, this.stickerDir);
            this.listItem.animation = animationDrawable;
            // The callback is read once into a local, so a cancel that nulls the field between the
            // check and the call cannot cause a NullPointerException.
            AnimMakeTaskCallback animMakeTaskCallback = this.callback;
            if (animMakeTaskCallback != null) {
                animMakeTaskCallback.onAnimationReady(this.listItem);
            }
        }
    }

    public interface AnimMakeTaskCallback {
        void onAnimationReady(EmotionStickerListItem emotionStickerListItem);
    }
}
