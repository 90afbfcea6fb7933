/*
 * Builds one repeatable "event" log record: callers fill the event fields through the constructors
 * and setters, and format() masks identifying values, then passes every field in a fixed order to
 * the inherited formatFields. A static counter shared by all instances gives each record its
 * order, and reset() sets it back to 1000. The creation time is captured as text when the object
 * is built, not when it is formatted. format() rewrites eventId, sessionId, pageUrl, refer and
 * content in place, so after a call these fields hold the masked values.
 */
package com.alipay.android.msp.framework.statistics.logfield;

import android.net.Uri;
import android.text.TextUtils;

import com.alipay.android.msp.framework.helper.GlobalHelper;
import com.alipay.android.msp.framework.statistics.cache.StatisticCache;
import com.alipay.android.msp.plugin.manager.PhoneCashierMspEngine;
import com.alipay.android.msp.utils.LogUtil;
import com.alipay.android.msp.utils.MspContextUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogFieldEventSpm extends LogField
{
    /**
     * Shared by all instances and advanced by the constructors; after reset() the first
     * no-argument construction gets order 1001.
     */
    private static int count          = 1000;
    private String     action         = "-";
    private String     bizInfo        = "-";
    private int        mBizId;
    private String     content        = "-";
    private String     eventCode      = "-";
    private String     eventId        = "-";
    private String     eventName      = "-";
    private String     eventParam     = "-";
    private String     memo           = "-";
    private int        order          = 0;
    private String     pageUrl        = "-";
    private String     refer          = "-";
    private String     sessionId      = "-";
    private String     sessionTag     = "-";
    private long       startTime      = -1L;
    /**
     * Optional; when set, its trade number is replaced with a placeholder in content during
     * format().
     */
    private LogFieldTrade trade;
    private String        timeText = "";

    public LogFieldEventSpm()
    {
        super("event");
        this.repeatable = true;
        ++count;
        this.order = count;
        Date date = new Date();

        // The timestamp is fixed here with millisecond precision, so formatting the record later
        // does not change it.
        this.timeText = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.CHINA).format(date);
    }

    public LogFieldEventSpm(String paramString1, String paramString2, String paramString3, int bizId)
    {
        this();
        this.eventId = paramString1;
        this.eventName = paramString2;
        this.eventParam = paramString3;
        this.mBizId = bizId;
        // this() has already taken one counter value, and this takes the next, so a record built
        // this way right after reset() gets order 1002, not 1001.
        ++count;
        this.order = count;
    }

    /**
     * Any Throwable from the provider lookup, including one from a missing provider, is logged,
     * and the method returns "-".
     */
    private static String getSessionId()
    {
        String str = "-";

        try
        {
            str = PhoneCashierMspEngine.getSpmProvider().getSpmSessionId();
        }
        catch (Throwable localThrowable)
        {
            LogUtil.printExceptionStackTrace(localThrowable);
        }

        return str;
    }

    public static void reset()
    {
        count = 1000;
    }

    public final void setTrade(LogFieldTrade trade)
    {
        this.trade = trade;
    }

    public final void setEventName(String eventName)
    {
        this.eventName = eventName;
    }

    public final void setEventCode(String eventCode)
    {
        this.eventCode = eventCode;
    }

    public final void setPageUrl(String pageUrl)
    {
        this.pageUrl = pageUrl;
    }

    public final void setContent(String content)
    {
        this.content = content;
    }

    public final void setAction(String action)
    {
        this.action = action;
    }

    public final void setBizInfo(String bizInfo)
    {
        this.bizInfo = bizInfo;
    }

    @Override
    public final String format()
    {
        String paramsResult;

        if (!TextUtils.isEmpty(this.eventId))
        {
            paramsResult = this.eventId;

            // replace removes every occurrence, not only the leading one; "QUICKPAY@pay" becomes
            // "pay".
            if (paramsResult.startsWith("QUICKPAY@"))
            {
                this.eventId = paramsResult.replace("QUICKPAY@", "");
            }
        }

        // mask the session id, utdid, user id and trade number with placeholders
        paramsResult = StatisticCache.getValue("KeySessionId");

        // Masking is skipped when the cache holds nothing or only "-"; with cached value "42", a
        // sessionId of "web-42" becomes "web-$s$".
        if ((!TextUtils.isEmpty(paramsResult)) && (!TextUtils.equals(paramsResult, "-")))
        {
            paramsResult = this.sessionId.contains(paramsResult) ? this.sessionId.replace(paramsResult, "$s$") : this.sessionId;
            this.sessionId = paramsResult;
        }

        // The same device id is replaced with $u$ in both pageUrl and refer, and each check
        // rejects empty values before it calls contains.
        String utdid = GlobalHelper.getInstance().getUtdid(GlobalHelper.getInstance().getContext());

        if ((!TextUtils.isEmpty(this.pageUrl)) && (!TextUtils.isEmpty(utdid)) && (this.pageUrl.contains(utdid)))
        {
            this.pageUrl = this.pageUrl.replace(utdid, "$u$");
        }

        if ((!TextUtils.isEmpty(this.refer)) && (!TextUtils.isEmpty(utdid)) && (this.refer.contains(utdid)))
        {
            this.refer = this.refer.replace(utdid, "$u$");
        }

        String tradeNo = "";

        if (this.trade != null)
        {
            tradeNo = this.trade.getTradeNo();
        }

        // Turns a null trade number from an absent trade into "", so the isEmpty check below skips
        // trade masking.
        if (TextUtils.isEmpty(tradeNo))
        {
            tradeNo = "";
        }

        String userId = MspContextUtil.getUserId();

        // An exception here, such as one from a null content, is printed, and the record is still
        // produced with whatever content was set by then.
        try
        {
            if ((!TextUtils.isEmpty(userId)) && (this.content.contains(userId)))
            {
                this.content = this.content.replace(userId, "$uid$");
            }

            if ((!TextUtils.isEmpty(tradeNo)) && (this.content.contains(tradeNo)))
            {
                this.content = this.content.replace(tradeNo, "$tn$");
            }

            // Characters outside the listed set are percent-encoded; '%' and '$' are allowed, so
            // existing escapes and the $uid$/$tn$ placeholders stay as they are.
            this.content = Uri.encode(this.content, "-!.:/%?&$={}\"");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // The second session value is fetched from the provider on every call and is not masked;
        // fields are passed to formatFields in exactly this order.
        return formatFields(this.eventId, this.eventName, this.eventParam, this.eventCode, this.sessionId, this.pageUrl, this.refer, this.bizInfo, this.action, this.content, this.memo, getSessionId(), this.sessionTag, this.timeText);
    }

    @Override
    public final int getOrder()
    {
        // Returns the counter value that the constructor assigned.
        return this.order;
    }

    @Override
    public final String getPrefix()
    {
        return "";
    }

    public final void setRefer(String refer)
    {
        this.refer = refer;
    }

    public final void setSessionId(String sessionId)
    {
        this.sessionId = sessionId;
    }
}
