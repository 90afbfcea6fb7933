package com.alipay.mobile.commonui.widget.keyboard;

/**
 * Told how a use of the safe keyboard went, when the editing ends: whether the keyboard came up,
 * how much of the page it covered, how long it took to show, and the edit's text length.
 */
public interface KeyboardBehavor {
    void onEditEnd(boolean activated, float paperContentRatio, long showDelayMillis, int textLength);
}
