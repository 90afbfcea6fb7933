/*
 * Holds the outcome of a pay call and renders it as the string returned to the caller. Setters
 * fill resultStatus, memo and result, addExtendInfo merges JSON into extendInfo, and formatResult
 * joins 'key={value}' segments with ';'. When resultStatus is empty, the string comes from
 * Utils.getCallResult(resultCode) instead. A non-empty cachedResult takes priority over both.
 */
package com.alipay.android.app.base.model;

import android.text.TextUtils;

import com.alipay.android.app.json.JSONObject;
import com.alipay.android.app.logic.TradeLogicData;
import com.alipay.android.app.logic.TradeLogicManager;
import com.alipay.android.app.logic.util.ExternalinfoUtil;
import com.alipay.android.app.pay.ResultStatus;
import com.alipay.android.app.sys.GlobalContext;
import com.alipay.android.app.util.JsonUtils;
import com.alipay.android.app.util.LogAgent;
import com.alipay.android.app.util.LogUtils;
import com.alipay.android.app.util.Utils;

import java.util.Iterator;

public class PayResult
{
	private int resultCode = -1;// 调用pay接口返回结果的code

	private String resultStatus = "";// 判断调用接口是否成功的status码

	private String result = "";// 最终返回的结果串

	private String memo = "";// 返回的交易信息提示串

	/**
	 * Starts empty, so formatResult leaves out the extendInfo segment until addExtendInfo merges
	 * in at least one key.
	 */
	private JSONObject extendInfo = new JSONObject();

	/**
	 * formatResult returns any non-empty value here unchanged and skips all formatting.
	 */
	private String cachedResult = "";

	public PayResult(int code) {
		this.resultCode = code;
	}

	public final void setResultStatus(String status) {
		this.resultStatus = status;
	}

	public final void setResult(String result) {
		this.result = result;
	}

	public final boolean isSucceeded() {
		// Compares as text: the SUCCEEDED code is turned into its decimal string and matched
		// against resultStatus, so a null or empty status never counts as success.
		String succeeded = Integer.toString(ResultStatus.SUCCEEDED.getStatus());
		return TextUtils.equals(this.resultStatus, succeeded);
	}

	public final void setMemo(String memo) {
		this.memo = memo;
	}

	public final void addExtendInfo(JSONObject obj) {
		// A null object, or one whose keys() is null, is ignored and leaves extendInfo unchanged.
		if (null != obj && null != obj.keys()) {
			this.extendInfo = JsonUtils.merge(this.extendInfo, obj);
			LogUtils.record(4, "phonecashiermsp#PayResult",
					"PayResult.addExtendInfo", "mExtendInfo:" + this.extendInfo);
        }
    }

    /**
     * pay接口返回结果，格式为：
     * resultStatus={...};memo={...};result={...}
     * 
     * @return {@link String}
     */
    public final String formatResult() {
        String retVal = "";
        if (!TextUtils.isEmpty(cachedResult))
            retVal = cachedResult;
        else if (TextUtils.isEmpty(resultStatus)) {// 如果resultStatus是空
            LogUtils.record(4, "phonecashiermsp#PayResult", "formatResult",
							"mEndCode is empty");
            retVal = Utils.getCallResult(resultCode);// 取调用pay接口返回码
        } else {
            try {
                // Example: status A, memo m and result x="a;b" give
                // resultStatus={A};memo={m};result={x="a-b"} before any optional segments are
                // added.
                retVal += "resultStatus={";
                retVal += resultStatus;// 添加状态码信息
                retVal += "}";
                retVal += ";";

                retVal += "memo={";
                retVal += memo;// 添加memo信息
                retVal += "}";
                retVal += ";";

                // An empty result is used as it is; only non-empty text goes through
                // replaceQuotedSemicolons.
                String formattedResult = result;
                if (!TextUtils.isEmpty(result)) {
                    // 将引号内的分号替换为"-"
                    formattedResult = replaceQuotedSemicolons(result);
                }

                retVal += "result={";
                retVal += formattedResult;
                retVal += "}";

                // Both the success check and the call_back_url search read the raw result, not the
                // copy with semicolons replaced.
                if (result.contains("success=\"true\"")) { // 成功时附加callBackUrl
                    int callBackUrlIndex = result.indexOf("call_back_url");
                    if(callBackUrlIndex != -1){
                        // Example: in call_back_url="cb", the first quote after the key plus one
                        // marks where cb starts, and the next quote ends it, adding
                        // ;callBackUrl={cb}. If no quote follows, indexOf gives -1, so the start
                        // is 0 and the check below fails.
                        int callBackStartIndex = result.indexOf("\"", callBackUrlIndex) + 1;
                        int callBackEndIndex = result.indexOf("\"", callBackStartIndex);
                        // At least one character must sit between the quotes; for call_back_url=""
                        // the end equals the start, and the segment is skipped.
                        if(callBackStartIndex > 0 && callBackEndIndex > callBackStartIndex){
                            retVal += ";";
                            retVal += "callBackUrl={";
                            retVal += result.substring(callBackStartIndex, callBackEndIndex);
                            retVal += "}";
                        }
                    }
                }

                // 是否向外部接入方提供Trade_no
                if (null != GlobalContext.getInstance().getContext()
                        && ExternalinfoUtil.shouldUseExternalInfo(resultCode)) {
                    // resultCode is the key for both the external-info check above and this
                    // trade-data lookup.
                    TradeLogicData logicdata = TradeLogicManager.getInstance()
                            .getTradeLogicData(resultCode);

                    if (null != logicdata
                            && !TextUtils.isEmpty(logicdata.getTradeNo())) {
                        retVal += ";";
                        retVal += "trade_no={";
                        retVal += logicdata.getTradeNo();
                        retVal += "}";
                    }
                }

				// 附加打开耗时
                long diffopenTime = LogAgent.getFormTimeDistance();
				// Only a positive elapsed time is appended; zero or a negative value leaves out
				// the openTime segment.
				if (diffopenTime > 0) {
					retVal += ";";
					retVal += "openTime={";
					retVal += diffopenTime;
					retVal += "}";
				}

                // 外层增加扩展信息
                Iterator iter = extendInfo.keys();
                // extendInfo is serialized only when it has at least one key, so an empty object
                // never adds an empty segment.
                if (null!=iter && iter.hasNext()) {
					retVal += ";";
					retVal += "extendInfo={";
					retVal += extendInfo.toJSONString();
					retVal += "}";
					LogUtils.record(4,
								"phonecashiermsp#PayResult",
								"PayResult.formatResult", "mExtendInfo:" + extendInfo);
				}
            } catch (Exception e) {
                // Any exception while building drops the partial string and returns the raw result
                // text instead, without any segment wrapping.
                retVal = result;
                LogUtils.printExceptionStackTrace(e);
            }

            LogUtils.record(4, "phonecashiermsp#PayResult",
					"PayResult.retVal", "retVal:" + retVal);
        }
        return retVal;
    }

    /**
     * Flips a flag at each double quote and turns ';' into '-' only while the flag is set. Quotes
     * are kept, and there is no escape handling, so every '"' flips the flag. Example: a="1;2";b=3
     * becomes a="1-2";b=3.
     */
    private static String replaceQuotedSemicolons(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        boolean inQuotes = false;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"') {
                inQuotes = !inQuotes;
            }
            sb.append(inQuotes && c == ';' ? '-' : c);
        }
        return sb.toString();
    }

}
