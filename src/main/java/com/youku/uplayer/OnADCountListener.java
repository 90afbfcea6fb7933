package com.youku.uplayer;

/**
 * Tells the count-down of a playing ad.
 */
public interface OnADCountListener {

    void onCountUpdate(int count);
}
