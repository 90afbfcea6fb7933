package com.alipay.ccrprod.biz.shared.vo;

import java.io.Serializable;

/**
 * <p/>
 * 订单配置信息
 */
public class OrderInfo extends BaseModel implements Serializable {

    /**
     * 分期流水号
     */
    public String applyInstalFlowId;

    /**
     * 账单号
     */
    public String billNo;

    /**
     * <p/>
     * 账单还款状态
     */
    public String repayStatus;

    /**
     * 到账提示展示
     */
    public String status;

    /**
     * 还款时间描述
     */
    public String arriveTimeTips;

    /**
     * 信用卡列表的还款状态描述
     */
    public String cardListRepayStatusDesc;

    /**
     * 信用卡列表的账单信息描述
     */
    public String cardListBillInfoDesc;

    /**
     * 信用卡详情的还款状态描述
     */
    public String cardDetailRepayStatusDesc;

    /**
     * 账单链接
     */
    public LinkInfo billLink;
}
