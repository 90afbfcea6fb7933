/*
 * Public-field result of an apply call. It holds a success flag that starts true and a code that
 * starts as "SUCCESS", plus description, tips, a string-to-string extra map and a PointInfo.
 */
package com.alipay.imasp.biz.market.activity.rpc.resp;

import com.alipay.imasp.market.point.PointInfo;

import java.util.Map;

public class ApplyActivityResponse {
    /**
     * 是否成功
     */
    public boolean isSuccess = true;

    /**
     * 错误码
     */
    public String code = "SUCCESS";

    public Map<String, String> extInfo;

    public String desc;

    public String tips;

    /**
     * 积分信息
     */
    public PointInfo pointInfos;
}
