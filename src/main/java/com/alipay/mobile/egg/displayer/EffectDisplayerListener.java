package com.alipay.mobile.egg.displayer;

import com.alipay.mobile.egg.EggEffectGroup;

/**
 * Hears when an egg effect group starts, finishes, or is cancelled by the next one.
 */
public interface EffectDisplayerListener {
    void onPreEffectDisplay(EggEffectGroup group);

    void onFinishEffectDisplay(EggEffectGroup group);

    void onCancelEffectDisplay(EggEffectGroup group);
}
