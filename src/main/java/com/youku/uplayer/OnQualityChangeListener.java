package com.youku.uplayer;

/**
 * Tells the outcome of a quality change.
 */
public interface OnQualityChangeListener {

    void onQualityChangeSuccess();

    void onQualitySmoothChangeFail();

}
