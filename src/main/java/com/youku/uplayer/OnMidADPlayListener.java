package com.youku.uplayer;

/**
 * Tells when a mid-roll ad loads, starts and ends.
 */
public interface OnMidADPlayListener {

    boolean onStartPlayMidAD(int index);

    boolean onEndPlayMidAD(int index);

    void onLoadingMidADStart();
}
