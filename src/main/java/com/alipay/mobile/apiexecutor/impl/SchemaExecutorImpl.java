/*
 * Hands a URI to the framework SchemeService, looked up on every call, and returns the service's
 * int result.
 */
package com.alipay.mobile.apiexecutor.impl;

import android.net.Uri;

import com.alipay.mobile.beehive.api.SchemaExecutor;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.SchemeService;

public class SchemaExecutorImpl implements SchemaExecutor {
    /* (non-Javadoc)
     * @see com.alipay.mobile.beehive.api.SchemaExecutor#process(android.net.Uri)
     */
    public int process(Uri uri) {
        // No null check: the service must be registered, or the null from the lookup is
        // dereferenced.
        return ((SchemeService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(SchemeService.class.getName())).process(uri);
    }
}
