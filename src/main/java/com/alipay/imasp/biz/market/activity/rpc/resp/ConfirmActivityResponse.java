/*
 * Public-field result of a confirm call. It holds a MarketRecord, a success flag that starts true
 * and a code that starts as "SUCCESS", plus description, tips and a string-to-string extra map.
 */
package com.alipay.imasp.biz.market.activity.rpc.resp;

import com.alipay.imasp.market.model.record.MarketRecord;

import java.util.Map;

public class ConfirmActivityResponse {

    public MarketRecord marketRecordVo;

    /**
     * 是否成功
     */
    public boolean isSuccess = true;

    /**
     * 错误码
     */
    public String code = "SUCCESS";

    public String desc;

    public String tips;

    public Map<String, String> extInfo;

}
