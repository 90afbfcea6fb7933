package com.alipay.mobile.nebula.provider;

import com.alipay.mobile.h5container.api.H5Page;

/** The behaviour logs of pages: page starts (with their spm) and logged user actions. */
public interface H5LogProvider {

    /** Whether the start of the page of this token is logged already. */
    boolean isPageStarted(String pageToken);

    void logAutoBehavorPageStart(String spm, String pageToken);

    void h5BehaviorLogger(String behaviorName, String seedId, String ucId, String param1, String param2,
                          String param3, String param4, String abTestInfo, String elementId, String extParams,
                          String pageId, int pageRelate, String actionId, H5Page h5Page);
}
