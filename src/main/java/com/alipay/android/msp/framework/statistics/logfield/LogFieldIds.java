/*
 * Produces the "ids" log record: setters store a tid, a device id, a user id and a key pair, and
 * format() adds the session id read from StatisticCache at the time of the call.
 */
package com.alipay.android.msp.framework.statistics.logfield;

import android.text.TextUtils;

import com.alipay.android.msp.framework.statistics.cache.StatisticCache;
import com.alipay.android.msp.plugin.manager.PhoneCashierMspEngine;

public class LogFieldIds extends LogField
{
    private String keyPair;
    private String mUserId;
    private String tid;
    private String utdid;

    public LogFieldIds()
    {
        super("ids");
    }

    @Override
    public final String format()
    {
        // The account provider is asked only when mUserId is null or empty; its answer is stored,
        // so later calls reuse it.
        if (TextUtils.isEmpty(this.mUserId))
        {
            this.mUserId = PhoneCashierMspEngine.getAccountProvider().getUserId();
        }

        String str = StatisticCache.getValue("KeySessionId");
        return formatFields(new String[]{this.tid, this.utdid, this.mUserId, str, this.keyPair });
    }

    @Override
    public final String getPrefix()
    {
        return "";
    }

    public final void setKeyPair(String paramString1, String paramString2)
    {
        // Null parts become the text "null"; for example, ("k", null) gives "k|null".
        this.keyPair = (paramString1 + "|" + paramString2);
    }

    public final void setTid(String paramString)
    {
        this.tid = paramString;
    }

    public final void setUserId(String paramString)
    {
        this.mUserId = paramString;
    }

    public final void setUtdid(String paramString)
    {
        this.utdid = paramString;
    }
}
