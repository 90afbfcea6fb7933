package com.alipay.kabaoprod.biz.mwallet.pass.request;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName: PassBaseInfoListReq
 * @Description : PassBaseInfoListService 卡列表查询 PassBaseInfoListReq
 */
public class PassBaseInfoListReq implements Serializable {
    /**
     * 单独查询卡分类 (PASS_INTF_TRP\PASS_INTF_CPN\PASS_INTF_AIRPORT)
     */
    public String passCategory;

    /**
     * 商户/渠道 订单号集合
     * 商户/渠道 订单号集合 (订单号) OR (机构号_订单号)
     */
    public List<String> productList;

    /**
     * 获取卡张数 (可进软圆角卡)
     */
    public String rowSize;

    /**
     * 场景 (ITEM_PASS_INFO_BOTTOM: 交易详情新增的卡包查询)
     */
    public String scene;

    /**
     * 用户id 场景为 ITEM_PASS_INFO_BOTTOM 时必传 ZA_USER_ID
     */
    public String customerId;

    /**
     * 上游机构号
     */
    public String partnerId;

    /**
     * 上游机构对应的卡模板对应的appid，
     * （当partnerId入参和appId同时不为空
     * 则以partnerId为准，非ZA渠道必填）
     */
    public String appId;
}
