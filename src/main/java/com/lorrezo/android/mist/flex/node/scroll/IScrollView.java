/*
 * Declares a scroll-view contract through which a container's width and height are passed in.
 */
package com.lorrezo.android.mist.flex.node.scroll;

import com.alipay.android.hackbyte.ClassVerifier;

public interface IScrollView {
    Class sInjector = Boolean.TRUE.booleanValue() ? String.class : ClassVerifier.class;

    void setContainerSize(int width, int height);
}
