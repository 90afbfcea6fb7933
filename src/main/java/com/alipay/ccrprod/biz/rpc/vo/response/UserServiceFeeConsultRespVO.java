/*
 * Response to a consultation on offsetting a service fee with points. It returns the consultation
 * number, the fee due before and after points are applied, the remaining free amount and the
 * member level text. It also gives the point figures, with flags for whether the points cover the
 * fee and whether the balance is zero. Amounts and point counts are held as strings, and the
 * inherited BaseRespVO and FollowActionResult fields carry the status and the client action.
 */
package com.alipay.ccrprod.biz.rpc.vo.response;

import com.alipay.ccrprod.biz.rpc.vo.BaseRespVO;

import java.io.Serializable;

/**
 * 消费者使用消费者服务的积分抵用响应对象
 */
public class UserServiceFeeConsultRespVO extends BaseRespVO implements Serializable {
    /**
     * 抵用处理流水号{@code consultNo}
     */
    public String consultNo;

    /**
     * 抵用消费者服务费前本期应收服务费
     */
    public String beforeConvertPointChargeAmt;

    /**
     * 抵用消费者服务费后本期应收服务费
     */
    public String afterConvertPointChargeAmt;

    /**
     * 本期享受免息服务费剩余金额
     */
    public String remainFreeAmt;

    /**
     * 会员等级描述信息
     */
    public String memberLevelMessage;

    /**
     * 积分值是否足够抵用消费者服务费
     */
    public boolean amountEnoughFlag;

    /**
     * 消费者实际使用的积分数
     */
    public String useAmount;

    /**
     * 积分是否为0的标识
     */
    public boolean pointNoneFlag;

    /**
     * 积分值
     */
    public String exchangePoint;

    /**
     * 可抵用消费者服务费
     */
    public String exchangeAmount;

    /**
     * 积分值展示文本
     */
    public String pointMessage;

    @Override
    public String toString() {
        // Prints every declared field, with memberLevelMessage moved to the end, then the
        // inherited BaseRespVO and FollowActionResult text.
        return "UserServiceFeeConsultRespVO{" +
                "consultNo='" + consultNo + '\'' +
                ", beforeConvertPointChargeAmt='" + beforeConvertPointChargeAmt + '\'' +
                ", afterConvertPointChargeAmt='" + afterConvertPointChargeAmt + '\'' +
                ", remainFreeAmt='" + remainFreeAmt + '\'' +
                ", amountEnoughFlag=" + amountEnoughFlag +
                ", useAmount='" + useAmount + '\'' +
                ", pointNoneFlag=" + pointNoneFlag +
                ", exchangePoint='" + exchangePoint + '\'' +
                ", exchangeAmount='" + exchangeAmount + '\'' +
                ", pointMessage='" + pointMessage + '\'' +
                ", memberLevelMessage='" + memberLevelMessage + '\'' +
                "} " + super.toString();
    }
}
