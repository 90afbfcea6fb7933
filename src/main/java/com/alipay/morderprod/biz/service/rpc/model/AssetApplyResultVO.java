/*
 * A serializable result object with only public string fields, no logic, and a toString over all
 * six fields.
 */
package com.alipay.morderprod.biz.service.rpc.model;

import java.io.Serializable;

public class AssetApplyResultVO implements Serializable {


    public String errorCode;
    public String errorMsg;
    public String orderApplyId;
    public String statusCode;
    public String statusDesc;
        /**
            支付宝中使用的订单号
         */
    public String tradeNO;

    @Override
    public String toString() {
        // Prints fields in declaration order, each in single quotes, so an unset field shows as
        // 'null'.
        return "AssetApplyResultVO{" +
                "errorCode='" + errorCode + '\'' +
                ", errorMsg='" + errorMsg + '\'' +
                ", orderApplyId='" + orderApplyId + '\'' +
                ", statusCode='" + statusCode + '\'' +
                ", statusDesc='" + statusDesc + '\'' +
                ", tradeNO='" + tradeNO + '\'' +
                '}';
    }
}
