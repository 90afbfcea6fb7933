/*
 * H5 plugin that, just before a payment starts from a page, finds a trade number and reports a
 * trade click with the publicId and sourceId held in paramMap. onPrepare registers the
 * pay-before-intercept action. handleEvent takes the number from the event, or parses it from the
 * order string or the request URL. addParams lets callers fill paramMap beforehand.
 */
package com.alipay.mobile.pubsvc.life.plugin;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.publicsvc.ppchat.proguard.util.LifeLogUtil;

import java.util.HashMap;
import java.util.Map;

public class LifeTradeLoggerH5Plugin extends H5SimplePlugin {
    /**
     * Filled only through addParams; handleEvent reads its publicId and sourceId entries, which
     * are null if they were never added.
     */
    private Map<String, String> paramMap = new HashMap<String, String>(); //链接参数

    /**
     * Handles three cases: a "trade_no=" key, a "request_token" inside an http URL, or else the
     * whole string as given. Example: a=1&trade_no="123"&b=2 is cut to "123"&b=2, stops at the
     * first & to give "123", then loses its quotes to give 123. If no & follows the key, the
     * result is null.
     */
    private static String parseTradeNo(String orderStr) {
        String logTradeNoStr = null;
        int index = orderStr.indexOf("trade_no=");
        int index2 = orderStr.indexOf("request_token");
        if (index > 0) {
            String subTradeNoStr = orderStr.substring(index).replace("trade_no=", "");
            if (!TextUtils.isEmpty(subTradeNoStr)) {
                int index2Inner = subTradeNoStr.indexOf("&");
                if (index2Inner > 0) {
                    logTradeNoStr = subTradeNoStr.substring(0, index2Inner);
                    if (!TextUtils.isEmpty(logTradeNoStr) && logTradeNoStr.contains("\"")) {
                        logTradeNoStr = logTradeNoStr.replace("\"", "");
                    }
                } else {
                    LogCatUtil.error("LifeTradeLoggerH5Plugin", "subTradeNoStr are empty");
                }
            } else {
                LogCatUtil.error("LifeTradeLoggerH5Plugin", "subTradeNoStr are empty");
            }
        } else if(index2 > 0 && orderStr.startsWith("http")) {
            try {
                // The URL is decoded first. Then req_data is read from its query, and the text
                // between the opening and closing request_token tags is returned.
                Uri uri = Uri.parse(Uri.decode(orderStr));
                String req_data = uri.getQueryParameter("req_data");
                LogCatUtil.debug("LifeTradeLoggerH5Plugin", "get req_data SUCCESS, req_data = "+req_data);
                if(!TextUtils.isEmpty(req_data)) {
                    int index3 = req_data.indexOf("<request_token>");
                    int index4 = req_data.indexOf("</request_token>" );
                    if(index3 > 0 && index4 > 0) {
                        logTradeNoStr = req_data.substring(index3, index4).replace("<request_token>", "");
                    }
                }
            } catch (Exception e) {
                LogCatUtil.error("LifeTradeLoggerH5Plugin", "get request_token FAIL", e);
            }
        } else {
            logTradeNoStr = orderStr;
        }
        LogCatUtil.debug("LifeTradeLoggerH5Plugin", "logTradeNoStr = " + logTradeNoStr);
        return logTradeNoStr;
    }

    /**
     * 增加参数
     * @param newParamMap
     */
    public final void addParams(final Map<String, String> newParamMap) {
        // Recreates the map if it has been set to null. Existing keys are overwritten by the new
        // map's values.
        if (paramMap == null) {
            paramMap = new HashMap<String, String>();
        }
        paramMap.putAll(newParamMap);
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext bridgeContext) {
        String action = event.getAction();
        LogCatUtil.debug("LifeTradeLoggerH5Plugin", "action = " + action);
        if (TextUtils.equals(action, H5Plugin.CommonEvents.H5_AL_PAY_BEFORE_INTERCEPT)) {
            JSONObject parameterObject = event.getParam();
            String tradeNo = parameterObject.getString("tradeNo");
            String orderStr = parameterObject.getString("orderStr");
            String requestUrl = parameterObject.getString("requestUrl");
            LogCatUtil.debug("LifeTradeLoggerH5Plugin", "has event params, size = " + parameterObject.size());
            // An explicit tradeNo wins. Otherwise orderStr is tried before requestUrl, and when
            // both are empty the number becomes an empty string, so nothing is logged.
            if (TextUtils.isEmpty(tradeNo)) {
                if (!TextUtils.isEmpty(orderStr)) {
                    tradeNo = parseTradeNo(orderStr);
                } else if (!TextUtils.isEmpty(requestUrl)) {
                    tradeNo = parseTradeNo(requestUrl);
                } else {
                    LogCatUtil.info("LifeTradeLoggerH5Plugin", "handle GuidePay Action Event error, params are empty");
                    tradeNo = "";
                }
            }

            if(!TextUtils.isEmpty(tradeNo)) {
                LogCatUtil.info("LifeTradeLoggerH5Plugin", "logTradeNoStr = " + tradeNo);
                LifeLogUtil.clickTrade(event.getActivity(), paramMap.get("publicId"), paramMap.get("sourceId"), tradeNo, "", "", "");
            }
        }
        // Returns false for every action, so the event is reported as not handled here and this
        // plugin only observes it.
        return false;
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        filter.addAction(H5Plugin.CommonEvents.H5_AL_PAY_BEFORE_INTERCEPT);
    }

    @Override
    public void onRelease() {

    }
}
