package com.alipay.mobile.rapidsurvey;

/**
 * Told how a survey that was asked for ended (shown, answered, closed, or not shown at all).
 */
public interface RapidSurveyCallback {
    void onResult(RapidSurveyResult result);
}
