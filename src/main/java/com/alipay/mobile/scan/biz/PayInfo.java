/*
 * Holds the payment fields that CodeHandler reads from a route's JSON and rebuilds into the
 * cashier order string, along with a JSON factory and a log-friendly toString. Any field is null
 * when its key is absent from the JSON, and the order builder skips such fields.
 */
package com.alipay.mobile.scan.biz;

import com.alibaba.fastjson.JSON;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.bqcscanservice.Logger;

import java.util.Map;

public class PayInfo {
    private static final String TAG = "PayInfo";
    /**
     * createFromJson and toString first pass their call to PatchProxy.proxy with this field; when
     * the returned result is marked isSupported, that result is returned instead of running the
     * method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    String tradeNo;
    String bizType;  // 业务类型
    String subBizType;  // 子业务类型
    String bizcontext;  // 业务上下文
    /**
     * Each entry may be added to the order string as an extra key, but only after CodeHandler's
     * key and value checks.
     */
    Map<String, String> extInfos; // 扩展参数

    /**
     * Parses with fastjson, logs the parsed object through toString, and returns it without
     * checking any field.
     */
    public static PayInfo createFromJson(String jsonStr) {
    	PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{jsonStr}, null, changeQuickRedirect, true, "createFromJson(java.lang.String)", new Class[]{String.class}, PayInfo.class);
    	if (proxyResult.isSupported) {
			return (PayInfo) proxyResult.result;
		}
        PayInfo payInfo = JSON.parseObject(jsonStr, PayInfo.class);
        Logger.d(TAG, "create payinfo from json " + payInfo);

        return payInfo;
    }

    public String getBizType() {
        return bizType;
    }

    public String getBizcontext() {
        return bizcontext;
    }

    public Map<String, String> getExtInfos() {
        return extInfos;
    }

    public String getSubBizType() {
        return subBizType;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public void setBizcontext(String bizcontext) {
        this.bizcontext = bizcontext;
    }

    public void setExtInfos(Map<String, String> extInfos) {
        this.extInfos = extInfos;
    }

    public void setSubBizType(String subBizType) {
        this.subBizType = subBizType;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    @Override
    public String toString() {
    	PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "toString()", new Class[0], String.class);
    	if (proxyResult.isSupported) {
			return (String) proxyResult.result;
		}
        // Null fields print as the word null; for example, tradeNo T1 with nothing else set gives
        // "tradeNo=T1, bizType=null, subBizType=null, bizcontext=null, extInfos=null".
        StringBuilder sb = new StringBuilder();
        sb.append("tradeNo=");
        sb.append(tradeNo);
        sb.append(", bizType=");
        sb.append(bizType);
        sb.append(", subBizType=");
        sb.append(subBizType);
        sb.append(", bizcontext=");
        sb.append(bizcontext);
        sb.append(", extInfos=");
        sb.append(extInfos);

        return sb.toString();
    }
}
