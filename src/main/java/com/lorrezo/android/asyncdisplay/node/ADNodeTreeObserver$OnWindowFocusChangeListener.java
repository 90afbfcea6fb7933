package com.lorrezo.android.asyncdisplay.node;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * Callback receiving the new window focus state, true when the window gained focus and false when
 * it lost it.
 */
public interface ADNodeTreeObserver$OnWindowFocusChangeListener {
    // References ClassVerifier for the hackbyte class injection
    Class sInjector = Boolean.TRUE.booleanValue() ? String.class : ClassVerifier.class;

    void onWindowFocusChanged(boolean hasWindowFocus);
}
