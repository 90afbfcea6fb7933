package com.alipay.android.phone.fulllinktracker.api.diagnosis;

import android.support.annotation.Keep;

/**
 * 诊断相关API
 *
 */
@Keep
public interface IFLDiagnosisApi {

    /**
     * 页面开始时调用
     * @param pageId
     * @param linkId
     */
    void onPageStart(String pageId, String linkId);

    /**
     * 页面准备完毕时调用
     * @param pageId
     * @param linkId
     */
    void onPageReady(String pageId, String linkId);

    /**
     * shadow页面开始时调用
     * @param pageId
     * @param linkId
     */
    void onShadowPageStart(String pageId, String linkId);
}
