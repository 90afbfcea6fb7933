/*
 * Callback interface with one method that takes a stage code string.
 */
package com.alipay.mobile.appstoreapp.biz;

public interface OnStageChangedListener {
    void onStageChanged(String stageCode);
}
