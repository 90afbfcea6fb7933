package com.lorrezo.android.asyncdisplay.node;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * Callback for a node's window attach and detach; the existing sInjector comment already covers
 * the ClassVerifier reference.
 */
public interface ADNodeTreeObserver$OnWindowAttachListener {
    // References ClassVerifier for the hackbyte class injection
    Class sInjector = Boolean.TRUE.booleanValue() ? String.class : ClassVerifier.class;

    void onWindowAttached();

    void onWindowDetached();
}
