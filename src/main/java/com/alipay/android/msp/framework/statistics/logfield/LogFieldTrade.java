/*
 * Holds trade identifiers for the "trade" log record and can derive them from an order string in
 * parseTrade. parseTrade reads known keys from '&'-separated pairs, then picks the business type
 * in a fixed priority: markers in the string, the api name, whether order numbers are present, an
 * optional scene suffix and the render forms. The getters for trade number, partner, out trade
 * number and user id pass values through the inherited getValue, while business type and channel
 * type are returned raw. LogFieldEventSpm uses getTradeNo to mask trade numbers in its content.
 */
package com.alipay.android.msp.framework.statistics.logfield;

import android.text.TextUtils;

import com.alipay.android.msp.utils.LogUtil;

import java.net.URLDecoder;

public class LogFieldTrade extends LogField
{
    private String              mBizType;
    private String              outTradeNo;
    private String              partnerId;
    private String              timeStamp;
    private String              tradeNo;
    private String              userId;
    private String channelType;

    public LogFieldTrade()
    {
        super("trade");
    }

    // parses an order string of key=value pairs joined by '&'
    public static LogFieldTrade parseTrade(String param)
    {
        LogFieldTrade ret;

        // Null or empty input returns null, not an empty trade.
        if (TextUtils.isEmpty(param))
        {
            ret = null;
        }
        else
        {
            String partnerId = null;
            String outTradeNo = null;
            String tradeNo = null;
            String bizType = null;
            String channelType = null;
            String keyValueArray[];
            String bizScene;
            String apiName;
            String userId;

            // These marker checks run before key parsing, so a biz_type key read later can still
            // override bizType; h5_route_token takes precedence over and_lite.
            if (param.contains("h5_route_token"))
            {
                bizType = "out_trade";
                channelType = "3";
            }
            else if (param.contains("and_lite"))
            {
                String h5tonative = "out_trade";
                // Within and_lite, channel type is "2" when h5tonative also appears, otherwise
                // "1".
                if (param.contains("h5tonative"))
                    channelType = "2";
                else
                    channelType = "1";
                bizType = h5tonative;
            }

            keyValueArray = param.split("&");

            if (keyValueArray != null)
            {
                bizScene = null;
                apiName = null;
                userId = null;
                int length = keyValueArray.length;

                int i = 0;
                while (i < length)
                {
                    // Only entries that split into exactly two parts are read, so a value
                    // containing '=' or an entry with no value is skipped; a later duplicate key
                    // overwrites an earlier one.
                    String[] keyValue = keyValueArray[i].split("=");

                    if ((keyValue != null) && (2 == keyValue.length))
                    {
                        // partner, out_trade_no and trade_no match case-insensitively, while the
                        // other keys must match exactly; double quotes are stripped from every
                        // stored value.
                        if (keyValue[0].equalsIgnoreCase("partner"))
                        {
                            partnerId = keyValue[1].replace("\"", "");
                        }
                        else if (keyValue[0].equalsIgnoreCase("out_trade_no"))
                        {
                            outTradeNo = keyValue[1].replace("\"", "");
                        }
                        else if (keyValue[0].equalsIgnoreCase("trade_no"))
                        {
                            tradeNo = keyValue[1].replace("\"", "");
                        }
                        else if (keyValue[0].equals("biz_type"))
                        {
                            bizType = keyValue[1].replace("\"", "");
                        }
                        else if (keyValue[0].equals("apiname"))
                        {
                            apiName = keyValue[1].replace("\"", "");
                        }
                        else if (keyValue[0].equals("biz_scene"))
                        {
                            bizScene = keyValue[1].replace("\"", "");
                        }
                        else if (keyValue[0].equals("user_id"))
                        {
                            userId = keyValue[1].replace("\"", "");
                        }
                        else if (keyValue[0].equals("ord_id_ext"))
                        {
                            // ord_id_ext fills the same out trade number slot and also sets its
                            // own business type.
                            outTradeNo = keyValue[1].replace("\"", "");
                            bizType = "out_trade_12306";
                        }
                        else
                        {
                            if (keyValue[0].equals("bizcontext"))
                            {
                                try
                                {
                                    LogUtil.record(1, "LogFieldTrade:analysis", "keyValue[1]=", keyValue[1]);
                                    String bizContext = keyValue[1];
                                    String str1;

                                    // A quoted bizcontext has its first and last characters
                                    // removed and is URL-decoded as UTF-8; the result is only
                                    // logged, not stored, and any decoding error is caught and
                                    // printed.
                                    if (keyValue[1].startsWith("\""))
                                    {
                                        str1 = keyValue[1].substring(1, keyValue[1].length() - 1);
                                        bizContext = URLDecoder.decode(str1, "UTF-8");
                                    }

                                    LogUtil.record(1, "LogFieldTrade：analysis", "bizContext=", bizContext);
                                }
                                catch (Exception localException)
                                {
                                    LogUtil.printExceptionStackTrace(localException);
                                }
                            }
                        }
                    }
                    ++i;
                }

            } else {
                bizScene = null;
                apiName = null;
                userId = null;
            }

            // This check runs after parsing, so it overrides any bizType found so far, including
            // one from a biz_type key.
            if (param.contains("h5tonative"))
            {
                bizType = "out_trade_h5tonative";
            }

            // These two api names override even the h5tonative type; other api names leave bizType
            // unchanged.
            if (!TextUtils.isEmpty(apiName)) {
                if (apiName.equals("com.alipay.paypwd.validate"))
                {
                    bizType = "openService_pwd";
                }
                else if (apiName.equals("com.alipay.account.auth"))
                {
                    bizType = "openService_auth";
                }
            }

            // The fallbacks apply only when no type is set yet: an out trade number gives
            // "out_trade", otherwise a trade number gives "trade".
            if ((TextUtils.isEmpty(bizType)) && (!TextUtils.isEmpty(outTradeNo)))
            {
                bizType = "out_trade";
            }

            if ((TextUtils.isEmpty(bizType)) && (!TextUtils.isEmpty(tradeNo)))
            {
                bizType = "trade";
            }

            String bizTypeWithScene = bizType;
            // For partner="P1"&out_trade_no="O9"&biz_scene="s" this gives partnerId P1, outTradeNo
            // O9 and bizType "out_trade#s".
            if (!TextUtils.isEmpty(bizScene))
            {
                bizTypeWithScene = bizType + "#" + bizScene;
            }

            bizType = bizTypeWithScene;
            // The render forms replace everything derived above: "render:abc" gives bizType "abc",
            // and a bare "render" gives "render".
            if (param.startsWith("render:"))
            {
                bizType = param.substring("render:".length());
            }

            if (param.equals("render"))
            {
                bizType = param;
            }

            // Parsing does not set timeStamp; callers supply it through setTimeStamp.
            LogFieldTrade trade = new LogFieldTrade();

            trade.partnerId = partnerId;
            trade.outTradeNo = outTradeNo;
            trade.tradeNo = tradeNo;
            trade.mBizType = bizType;
            trade.userId = userId;
            trade.channelType = channelType;
            ret = trade;
        }

        return ret;
    }

    public final void setTradeNo(String tradeNo)
    {
        this.tradeNo = tradeNo;
    }

    public final void setPartnerId(String partnerId)
    {
        this.partnerId = partnerId;
    }

    public final void setChannelType(String channelType)
    {
        this.channelType = channelType;
    }

    public final void setTimeStamp(long timeStamp)
    {
        // Stored as the decimal text of the long value.
        this.timeStamp = String.valueOf(timeStamp);
    }

    public final String getTradeNo()
    {
        return getValue(this.tradeNo);
    }

    public final String getPartnerId()
    {
        return getValue(this.partnerId);
    }

    public final String getChannelType()
    {
        // Returned raw, unlike the getValue-wrapped getters above.
        return this.channelType;
    }

    @Override
    public final String format()
    {
        // Unlike the getters, format passes the raw fields, without getValue.
        return formatFields(tradeNo, outTradeNo, userId, partnerId, timeStamp, mBizType, channelType);
    }

    public final String getBizType()
    {
        return this.mBizType;
    }

    public final String getOutTradeNo()
    {
        return getValue(this.outTradeNo);
    }

    @Override
    public final String getPrefix()
    {
        return "";
    }

    public final String getUserId()
    {
        return getValue(this.userId);
    }

    public final void setBizType(String bizType)
    {
        this.mBizType = bizType;
    }

    public final void setOutTradeNo(String outTradeNo)
    {
        this.outTradeNo = outTradeNo;
    }

    public final void setUserId(String userId)
    {
        this.userId = userId;
    }
}
