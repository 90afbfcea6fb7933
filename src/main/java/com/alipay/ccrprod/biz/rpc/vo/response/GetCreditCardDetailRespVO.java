package com.alipay.ccrprod.biz.rpc.vo.response;

import com.alipay.ccrprod.biz.rpc.vo.BaseRespVO;
import com.alipay.ccrprod.biz.shared.vo.ChargeInfo;
import com.alipay.ccrprod.biz.shared.vo.ConfigInfo;
import com.alipay.ccrprod.biz.shared.vo.CreditCardInfo;

import java.io.Serializable;

/**
 * 获取信用卡详情的RPC响应对象
 */
public class GetCreditCardDetailRespVO extends BaseRespVO implements Serializable {

    /**
     * 信用卡的信息
     */
    public CreditCardInfo creditCardInfo;

    /**
     * 配置信息
     */
    public ConfigInfo configInfo;

    /**
     * 收费信息
     */
    public ChargeInfo chargeInfo;

}
