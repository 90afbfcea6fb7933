/*
 * Builds the "time" record from a timestamp given by the caller and a trace id read once from the
 * account provider at construction.
 */
package com.alipay.android.msp.framework.statistics.logfield;

import com.alipay.android.msp.plugin.manager.PhoneCashierMspEngine;

public class LogFieldTime extends LogField
{
    private String timeStamp;
    private String traceId;

    public LogFieldTime(String time)
    {
        super("time");
        this.timeStamp = time;
        this.traceId = PhoneCashierMspEngine.getAccountProvider().getTrId();
    }

    @Override
    public final String format()
    {
        return formatFields(new String[]{this.traceId, this.timeStamp });
    }

    @Override
    public final String getPrefix()
    {
        return "";
    }
}
