package com.alipay.mobile.egg.displayer;

import android.view.View;
import android.view.animation.Animation;

import com.alipay.mobile.egg.EggEffect;

/**
 * Makes the animation of one egg image. Effects fall from the top of the screen; the other
 * directions are there for creators that draw them.
 */
public abstract class AnimationCreator {

    public Animation getEggEffectAnimation(int drawableWidth, int drawableHeight, EggEffect eggEffect) {
        return createTopToBottomAnimation(drawableWidth, drawableHeight, eggEffect);
    }

    protected abstract Animation createBottomToTopAnimation(int duration, int dx, EggEffect eggEffect);

    protected abstract Animation createLeftToRightAnimation(int duration, int dx, EggEffect eggEffect);

    protected abstract Animation createRightToLeftAnimation(int duration, int dx, EggEffect eggEffect);

    protected abstract Animation createTopToBottomAnimation(int dx, int dy, EggEffect eggEffect);

    public abstract void setReferenceView(View topReferenceView, View bottomReferenceView);
}
