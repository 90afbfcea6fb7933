/*
 * When run, registers a CloudFixExceptionFilter as an exception handler agent on the launcher's
 * micro application context, logging the registration first.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.quinox.utils.TraceLogger;

public class ExceptionFilterValve implements Runnable {
    @Override
    public void run() {
        TraceLogger.d("DynamicRelease", "Register CloudFix Exception Filter.");
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().registerExceptionHandlerAgent(new CloudFixExceptionFilter());
    }
}
