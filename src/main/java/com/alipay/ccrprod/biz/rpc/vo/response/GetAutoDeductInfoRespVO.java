/*
 * Response describing a user's automatic repayment signup: the agreement id and date, the debit
 * type with its config, and the reminder and bound phone numbers. It also gives the deduction day
 * and whether it may be edited, the real-name status, an alert with its repeat flag, and the
 * charge flag and description. It inherits resultStatus and memo from BaseRespVO and the success
 * and follow-action fields from FollowActionResult, so one object carries both the data and the
 * client instruction.
 */
package com.alipay.ccrprod.biz.rpc.vo.response;

import com.alipay.ccrprod.biz.rpc.vo.BaseRespVO;

import java.io.Serializable;

/**
 * 获得自动还款签约信息的RPC响应对象
 */
public class GetAutoDeductInfoRespVO extends BaseRespVO implements Serializable {
    /**
     * 签约号
     */
    public String deductId;

    /**
     * 签约日期
     */
    public String signedDate;

    /**
     * 扣款账户类型; FULL=全额自动还款; MIN=最低自动还款
     */
    public String debitType;

    /**
     * 扣款账户类型配置,为了做互斥配置
     */
    public String debitTypeConfig;

    /**
     * 提醒手机号
     */
    public String remindMobilePhoneNo;

    /**
     * 绑定的手机号码
     */
    public String bindingMobilePhoneNo;

    /**
     * 扣款日
     */
    public String deductDay;

    /**
     * 扣款日是否可以编辑
     */
    public boolean deductDayEditable;

    /**
     * 密码类型
     */
    public String passwordType;

    /**
     * 实名认证中间标志
     */
    public String acauthUUID;

    /**
     * 实名认证标志
     */
    public boolean realNameAuth;

    /**
     * 实名认证描述
     */
    public String realNameAuthDesc;

    /**
     * 自动还款满足条件时提醒
     */
    public String autoDeductSignAlert;

    /**
     * 每次执行还是只有第一次执行时alert
     */
    public boolean alertEachTime;

    /**
     * 是否收费;true收费;false否
     */
    public boolean chargeOpenFlag;

    /**
     * 扣款收费描述
     */
    public String deductChargeDesc;


    @Override
    public String toString() {
        // Builds three blocks joined by spaces. A freshly created object prints as
        // GetAutoDeductInfoRespVO{deductId='null', ...} BaseRespVO{resultStatus=0, memo='null'}
        // FollowActionResult{success=false, ...}, because unset strings print as null and
        // primitives print their default values.
        return "GetAutoDeductInfoRespVO{" +
                "deductId='" + deductId + '\'' +
                ", signedDate='" + signedDate + '\'' +
                ", debitType='" + debitType + '\'' +
                ", debitTypeConfig='" + debitTypeConfig + '\'' +
                ", remindMobilePhoneNo='" + remindMobilePhoneNo + '\'' +
                ", bindingMobilePhoneNo='" + bindingMobilePhoneNo + '\'' +
                ", deductDay='" + deductDay + '\'' +
                ", deductDayEditable=" + deductDayEditable +
                ", passwordType='" + passwordType + '\'' +
                ", acauthUUID='" + acauthUUID + '\'' +
                ", realNameAuth=" + realNameAuth +
                ", realNameAuthDesc='" + realNameAuthDesc + '\'' +
                ", autoDeductSignAlert='" + autoDeductSignAlert + '\'' +
                ", alertEachTime=" + alertEachTime +
                ", chargeOpenFlag=" + chargeOpenFlag +
                ", deductChargeDesc='" + deductChargeDesc + '\'' +
                "} " + super.toString();
    }
}
