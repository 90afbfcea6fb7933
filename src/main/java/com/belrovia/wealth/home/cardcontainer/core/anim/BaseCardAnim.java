/*
 * Template for card animations: startAnim runs prepare and then render, and does nothing when the
 * view or AnimInfo is null. The listener is stored for subclasses to use.
 */
package com.belrovia.wealth.home.cardcontainer.core.anim;

import android.view.View;

/**
 * 基础动画封装类
 *
 */
public abstract class BaseCardAnim implements ICardAnim {

    protected CardAnimListener listener;

    @Override
    public void startAnim(View view, AnimInfo animInfo) {
        if (view != null && animInfo != null) {
            prepare(animInfo);
            render(view, animInfo);
        }
    }

    @Override
    public void setAnimListener(CardAnimListener listener) {
        this.listener = listener;
    }

    /**
     * 一系列前置操作
     */
    protected abstract void prepare(AnimInfo animInfo);

    /**
     * 开动
     */
    protected abstract void render(View view, AnimInfo animInfo);
}
