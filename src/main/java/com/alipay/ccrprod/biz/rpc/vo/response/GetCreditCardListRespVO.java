package com.alipay.ccrprod.biz.rpc.vo.response;

import com.alipay.ccrprod.biz.rpc.vo.BaseRespVO;
import com.alipay.ccrprod.biz.shared.vo.ConfigInfo;
import com.alipay.ccrprod.biz.shared.vo.CreditCardInfo;
import com.alipay.ccrprod.biz.shared.vo.UnionCardEntrance;

import java.io.Serializable;
import java.util.List;

/**
 * 获取信用卡列表的RPC响应对象
 */
public class GetCreditCardListRespVO extends BaseRespVO implements Serializable {

    /**
     * 是否还有更多的信用卡
     */
    public boolean hasNext;

    /**
     * 信用卡列表
     */
    public List<CreditCardInfo> creditCardInfoList;

    /**
     * 已经暂存的信用卡列表
     */
    public List<CreditCardInfo> savedCardList;

    /**
     * 联名卡入口
     */
    public List<UnionCardEntrance> unionCardEntrancList;

    /**
     * <p/>
     * 信用卡配置信息
     */
    public ConfigInfo configInfo;
}
