/*
 * RPC request for setting up an appointed deduction on a credit card. It carries the card id,
 * deduction day and amount, the token, business and verification ids, and two charge flags. Every
 * field is public and is read or written directly.
 */
package com.alipay.ccrprod.biz.rpc.vo.request;

import com.alipay.ccrprod.biz.rpc.vo.BaseReqVO;

import java.io.Serializable;

/**
 * 设置约定还款的RPC请求对象
 */
public class SetupAppointDeductReqVO extends BaseReqVO implements Serializable {

    /**
     * 信用卡的外部卡编号
     */
    public String cardId;

    /**
     * 扣款日期
     */
    public String deductDay;

    /**
     * 扣款金额
     */
    public String deductAmount;

    /**
     * 安全令牌
     */
    public String token;

    /**
     * 业务号
     */
    public String bizId;

    /**
     * 验证号
     */
    public String verifyId;

    /**
     * 是否收费
     */
    public boolean chargeOpenFlag;

    /**
     * 是否符合收费产品的规则标识
     */
    public boolean accordWithChargeVersionFlag;

    /**
     * uuid
     */
    public String uuid;

    @Override
    public String toString() {
        // Prints the listed fields followed by whatever BaseReqVO.toString returns; uuid is not
        // among them, so it does not appear in this text.
        return "SetupAppointDeductReqVO{" +
                "cardId='" + cardId + '\'' +
                ", deductDay='" + deductDay + '\'' +
                ", deductAmount='" + deductAmount + '\'' +
                ", token='" + token + '\'' +
                ", bizId='" + bizId + '\'' +
                ", verifyId='" + verifyId + '\'' +
                ", chargeOpenFlag=" + chargeOpenFlag +
                ", accordWithChargeVersionFlag=" + accordWithChargeVersionFlag +
                "} " + super.toString();
    }

}
