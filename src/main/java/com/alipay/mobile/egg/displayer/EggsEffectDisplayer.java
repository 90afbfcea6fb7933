package com.alipay.mobile.egg.displayer;

import android.graphics.Canvas;
import android.view.ViewGroup;

/**
 * Shows the falling "egg" effects of a chat or group page over its view: fired by an argument
 * (the icon of the effect), drawn on every frame of the hosting view.
 */
public interface EggsEffectDisplayer<T> {
    void fireEggs(ViewGroup viewGroup, T args);

    void drawEggs(ViewGroup viewGroup, Canvas canvas);

    void setEffectDisplayerListener(EffectDisplayerListener effectDisplayerListener);

    /** Makes the animation of each egg of an effect. */
    AnimationCreator getAnimationCreator();
}
