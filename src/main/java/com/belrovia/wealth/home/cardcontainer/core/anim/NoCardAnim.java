package com.belrovia.wealth.home.cardcontainer.core.anim;

import android.view.View;

/**
 * The card takes its shown or hidden state at once, without animating its height.
 */
public class NoCardAnim extends BaseCardAnim {

    @Override
    protected void prepare(AnimInfo animInfo) {
    }

    @Override
    protected void render(View view, AnimInfo animInfo) {
        AnimatorUtil.applyCardState(view, animInfo, listener);
    }
}
