package com.youku.uplayer;

/**
 * Tells when a post-roll ad starts and ends.
 */
public interface OnPostADPlayListener {

    boolean onStartPlayPostAD(int index);

    boolean onEndPlayPostAD(int index);
}
