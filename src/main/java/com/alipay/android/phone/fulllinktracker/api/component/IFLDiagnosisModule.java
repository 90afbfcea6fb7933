/*
 * Declares a named diagnosis module with an environment type that receives shadow page start, page
 * start and page ready callbacks keyed by page id.
 */
package com.alipay.android.phone.fulllinktracker.api.component;

import android.support.annotation.Keep;

@Keep
public interface IFLDiagnosisModule {
    public String getName();

    public long getEnvType();

    public void onShadowPageStart(String pageId, String extra);

    public void onPageStart(String pageId, String extra);

    public void onPageReady(String pageId, String extra);
}
