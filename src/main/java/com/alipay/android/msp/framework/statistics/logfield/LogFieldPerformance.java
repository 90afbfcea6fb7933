/*
 * Holds one repeatable "pref" record of page name, page stage and performance data, formatted with
 * a fixed "-" extra field and marked by the "@@pref@@" prefix.
 */
package com.alipay.android.msp.framework.statistics.logfield;

public class LogFieldPerformance extends LogField
{
    private String  extra;
    private String  pageName;
    private String  pageStage;
    private String  perfData;

    public LogFieldPerformance()
    {
        super("pref");
        this.repeatable = true;
        this.extra = "-";
    }

    public LogFieldPerformance(String pageName, String pageStage, String perfData)
    {
        this();
        this.pageName = pageName;
        this.pageStage = pageStage;
        // Only perfData goes through the inherited formatValue; pageName and pageStage are stored
        // as given.
        this.perfData = formatValue(perfData);
    }

    @Override
    public final String format()
    {
        return formatFields(new String[]{this.pageName, this.pageStage, this.perfData, this.extra });
    }

    @Override
    public final String getPrefix()
    {
        return "@@pref@@";
    }
}
