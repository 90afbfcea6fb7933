/*
 * RPC request for signing up to automatic repayment on a card. It carries the card id, token and
 * ids, the debit type (FULL or MIN per the field comment), the deduction day and both charge
 * flags. It also holds the payment password, password type and reminder phone number entered by
 * the user.
 */
package com.alipay.ccrprod.biz.rpc.vo.request;

import com.alipay.ccrprod.biz.rpc.vo.BaseReqVO;

import java.io.Serializable;

/**
 * 设置自动还款的RPC请求对象
 */
public class SignupAutoDeductReqVO extends BaseReqVO implements Serializable {

    /**
     * 信用卡的外部卡编号
     */
    public String cardId;

    /**
     * 安全令牌
     */
    public String token;

    /**
     * 业务号
     */
    public String bizId;

    /**
     * 扣款账户类型; FULL=全额自动还款; MIN=最低自动还款
     */
    public String debitType;

    /**
     * 扣款日期
     */
    public String deductDay;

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
    /**
     * 验证号
     */
    public String verifyId;

    /**
     * 输入的付款密码
     */
    public String paymentPassword;

    /**
     * 密码类型
     */
    public String passwordType;

    /**
     * 用户输入的提醒手机号
     */
    public String remindMobilePhoneNo;


    @Override
    public String toString() {
        // Lists the card, token, ids, debit type, reminder phone, deduction day and both flags,
        // then BaseReqVO's text; uuid, paymentPassword and passwordType are not printed.
        return "SignupAutoDeductReqVO{" +
                "cardId='" + cardId + '\'' +
                ", token='" + token + '\'' +
                ", bizId='" + bizId + '\'' +
                ", verifyId='" + verifyId + '\'' +
                ", debitType='" + debitType + '\'' +
                ", remindMobilePhoneNo='" + remindMobilePhoneNo + '\'' +
                ", deductDay='" + deductDay + '\'' +
                ", chargeOpenFlag=" + chargeOpenFlag +
                ", accordWithChargeVersionFlag=" + accordWithChargeVersionFlag +
                "} " + super.toString();
    }
}
