/*
 * Holds one repeatable "pageUpdate" record for a window update: window name, network type, update
 * source, status code, time and extra text, formatted in that order.
 */
package com.alipay.android.msp.framework.statistics.logfield;

public class LogFieldWinUpdate extends LogField
{
    private String netType;
    private String time;
    private String updateExtra;
    private String updateSource;
    private String windowName;
    private String status;

    public LogFieldWinUpdate()
    {
        super("pageUpdate");
        repeatable = true;
    }

    public LogFieldWinUpdate(String winName, String netType, String source, String errCode, String time, String extra)
    {
        this();
        windowName = winName;
        this.netType = netType;
        updateSource = source;
        // The error code argument is stored as the status field.
        status = errCode;
        this.time = time;
        updateExtra = extra;
    }

    @Override
    public final String format()
    {
        return formatFields(windowName, netType, updateSource, status, time, updateExtra);
    }

    @Override
    public final String getPrefix()
    {
        return "";
    }
}
