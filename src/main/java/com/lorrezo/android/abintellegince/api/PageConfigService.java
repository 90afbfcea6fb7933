/*
 * An abstract framework external service whose subclasses accept one PageConfig at a time through
 * addPageConfig.
 */
package com.lorrezo.android.abintellegince.api;

import com.alipay.mobile.framework.service.ext.ExternalService;
import com.lorrezo.android.abintellegince.model.PageConfig;

public abstract class PageConfigService extends ExternalService {
    public abstract void addPageConfig(PageConfig config);
}
