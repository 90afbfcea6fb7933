package com.alipay.ccrprod.biz.rpc.vo.request;

import com.alipay.ccrprod.biz.rpc.vo.BaseReqVO;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 消费者使用消费者服务的积分抵用请求对象
 */
public class UserServiceFeeConsultReqVO extends BaseReqVO implements Serializable {

    /**
     * 创建渠道,默认为 MOBILE
     */
    public String createChannel = "MOBILE";

    /**
     * 用户姓名
     */
    public String ownerName;
    /**
     * 交费场景
     */
    public String chargeInst;

    /**
     * 交费金额
     */
    public String payAmount;

    /**
     * 扩展字段
     */
    public Map<String,String> extendFields = new HashMap<String, String>();
}
