package com.cmic.sso.sdk;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;

/**
 * The carrier login SDK's log: its lines go to the app's trace log; null turns them off.
 */
public class SdkLog {

    public static TraceLogger logger = LoggerFactory.getTraceLogger();
}
