package com.alipay.android.phone.fulllinktracker.lifecycle;

import com.alipay.android.phone.fulllinktracker.api.component.IFLLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;

/** The tracker's log in the host: lines go to the trace logger. */
public class LinkLogger implements IFLLog {

    @Override
    public void d(String tag, String msg) {
        LoggerFactory.getTraceLogger().debug(tag, msg);
    }

    @Override
    public void w(String tag, String msg) {
        LoggerFactory.getTraceLogger().warn(tag, msg);
    }

    @Override
    public void w(String tag, String msg, Throwable t) {
        LoggerFactory.getTraceLogger().warn(tag, msg, t);
    }

    @Override
    public void e(String tag, String msg) {
        LoggerFactory.getTraceLogger().error(tag, msg);
    }

    @Override
    public void e(String tag, String msg, Throwable t) {
        LoggerFactory.getTraceLogger().error(tag, msg, t);
    }
}
