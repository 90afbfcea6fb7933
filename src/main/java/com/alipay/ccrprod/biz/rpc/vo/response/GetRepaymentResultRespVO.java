package com.alipay.ccrprod.biz.rpc.vo.response;

import com.alipay.ccrprod.biz.rpc.vo.BaseRespVO;

import java.io.Serializable;

/**
 * 获取还款结果RPC响应对象
 */
public class GetRepaymentResultRespVO extends BaseRespVO implements Serializable {

    /**
     * 创建时间
     */
    public String createTime;

    /**
     * 支付时间
     */
    public String payTime;

    /**
     * 提醒日
     */
    public String remindDay;

    /**
     * <p/>
     * 账单还款状态
     */
    public String billStatus;

    /**
     * 提醒状态
     */
    public String remindStatus;

    /**
     * 还款金额
     */
    public String repayAmount;

    /**
     * 收费金额
     */
    public String chargeAmount;

    /**
     * 还款状态
     */
    public String repayStatus;

    /**
     * 执行结果描述
     */
    public String failureReason;

    /**
     * 到账时间
     */
    public String arriveTime;

    /**
     * 到账时间描述
     */
    public String arriveTimeDesc;

    /**
     * 当前账户网银还款的渠道和描述
     */
    public String ebankTips;

    /**
     * 还款结果推荐主题
     */
    public RepaymentResultRecommendRespVO recommendInfo;

}
