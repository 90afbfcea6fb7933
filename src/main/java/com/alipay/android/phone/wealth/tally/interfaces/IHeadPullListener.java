package com.alipay.android.phone.wealth.tally.interfaces;

/**
 * Hears the vertical pull of a page's head.
 */
public interface IHeadPullListener {

    /** The head was pulled by the distance; true when the pull was taken. */
    boolean onHeadPulled(float distance);
}
