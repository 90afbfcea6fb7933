/*
 * Builds the "result" log record: setResult stores a raw status code, setResultData stores the
 * result text and setCostTime stores an elapsed time. format() maps the raw code to a coarse end
 * code through toEndCode, then emits the raw code, the result text, the mapped code and the cost
 * time.
 */
package com.alipay.android.msp.framework.statistics.logfield;

import android.text.TextUtils;

import com.alipay.android.msp.framework.statistics.StatisticManager;
import com.alipay.android.msp.framework.statistics.value.LogFieldEndCode;
import com.alipay.android.msp.pay.results.ResultStatus;
import com.alipay.android.msp.utils.LogUtil;

public class LogFieldResult extends LogField
{
    private long costTime = 0L;
    private String endCode;
    private String result;

    public LogFieldResult()
    {
        super("result");
    }

    /**
     * Empty input gives "". SUCCEEDED and PAY_WAITING map to SUCCESS, and FAILED and PARAMS_ERROR
     * map to FAILED. Any other code uses StatisticManager's end code, or OTHER when that value is
     * not positive.
     */
    private static String toEndCode(String paramString)
    {
        String str = "";

        if (!TextUtils.isEmpty(paramString))
        {
            int i = 0;

            try
            {
                i = Integer.parseInt(paramString);
            }
            catch (Exception localException)
            {
                // Non-numeric text leaves i at 0, and 0 then goes through the same comparisons.
                LogUtil.printExceptionStackTrace(localException);
            }

            if ((i != ResultStatus.SUCCEEDED.getStatus()) && (i != ResultStatus.PAY_WAITING.getStatus()))
            {
                if ((i != ResultStatus.FAILED.getStatus()) && (i != ResultStatus.PARAMS_ERROR.getStatus()))
                {
                    i = StatisticManager.getEndCode();

                    if (i > 0)
                    {
                        str = String.valueOf(i);
                    }
                    else
                    {
                        str = String.valueOf(LogFieldEndCode.OTHER);
                    }
                }
                else
                {
                    str = String.valueOf(LogFieldEndCode.FAILED);
                }
            }
            else
            {
                str = String.valueOf(LogFieldEndCode.SUCCESS);
            }
        }

        return str;
    }

    public final void setResultData(String paramString)
    {
        this.result = paramString;
    }

    @Override
    public final String format()
    {
        String str = toEndCode(this.endCode);
        // costTime is still 0 if setCostTime was never called.
        return formatFields(this.endCode, this.result, str, "" + this.costTime);
    }

    @Override
    public final String getPrefix()
    {
        return "";
    }

    public final void setCostTime(long paramLong)
    {
        // Takes a start time in milliseconds and stores the elapsed span; a start of 1000 with the
        // clock at 1500 stores 500.
        this.costTime = System.currentTimeMillis() - paramLong;
    }

    public final void setResult(String paramString)
    {
        this.endCode = paramString;
    }
}
