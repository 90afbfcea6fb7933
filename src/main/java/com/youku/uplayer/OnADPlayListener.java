package com.youku.uplayer;

/**
 * Tells when a pre-roll ad starts and ends; the index is the ad's place in the list.
 */
public interface OnADPlayListener {

    boolean onStartPlayAD(int index);

    boolean onEndPlayAD(int index);
}
