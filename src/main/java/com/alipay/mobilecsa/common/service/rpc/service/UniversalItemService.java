/*
 * Declares the RPC operations for items: goods detail, item lists, following, collected items,
 * bound bank cards, benefits and shops that suit goods. Each method takes one request object,
 * returns one response object and is bound to an operation name by @OperationType. All ten methods
 * carry @SignCheck. All but queryUniversalItemDetailForExternal and queryUniversalItemMoreDetails
 * also carry @CheckLogin.
 */
package com.alipay.mobilecsa.common.service.rpc.service;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.alipay.mobilecsa.common.service.rpc.request.UniversalItemDetailExternalRequest;
import com.alipay.mobilecsa.common.service.rpc.request.UniversalItemDetailRequest;
import com.alipay.mobilecsa.common.service.rpc.request.UniversalItemFollowRequest;
import com.alipay.mobilecsa.common.service.rpc.request.UniversalItemMoreDetailRequest;
import com.alipay.mobilecsa.common.service.rpc.request.UniversalItemRequest;
import com.alipay.mobilecsa.common.service.rpc.request.item.BankCardBindRequest;
import com.alipay.mobilecsa.common.service.rpc.request.item.CollectedItemQueryRequest;
import com.alipay.mobilecsa.common.service.rpc.request.item.GoodsSuitShopQueryRequest;
import com.alipay.mobilecsa.common.service.rpc.request.item.MyBenefitsQueryRequest;
import com.alipay.mobilecsa.common.service.rpc.response.item.BankCardQueryResponse;
import com.alipay.mobilecsa.common.service.rpc.response.item.CollectedItemQueryResponse;
import com.alipay.mobilecsa.common.service.rpc.response.item.GoodsSuitShopQueryResponse;
import com.alipay.mobilecsa.common.service.rpc.response.item.MyBenefitsQueryResponse;
import com.alipay.mobilecsa.common.service.rpc.response.merchant.UniversalItemDetailResponse;
import com.alipay.mobilecsa.common.service.rpc.response.merchant.UniversalItemFollowResponse;
import com.alipay.mobilecsa.common.service.rpc.response.merchant.UniversalItemMoreDetailResponse;
import com.alipay.mobilecsa.common.service.rpc.response.merchant.UniversalItemResponse;

public interface UniversalItemService {

    @CheckLogin
    @SignCheck
    @OperationType("alipay.mobilecsa.queryGoodsSuitShop")
    public GoodsSuitShopQueryResponse queryGoodsSuitShop(GoodsSuitShopQueryRequest request);

    /**
     * 商品详情
     */
    @CheckLogin
    @SignCheck
    @OperationType("alipay.mobilecsa.getGoodsDetail")
    public UniversalItemDetailResponse queryUniversalItemDetail(UniversalItemDetailRequest request);

    /**
     * Takes the same request type and returns the same response type as queryUniversalItemDetail,
     * but is bound to a different operation name, so the two are separate operations.
     */
    @CheckLogin
    @SignCheck
    @OperationType("alipay.mobilecsa.queryItemInfor4ShoppingCar")
    public UniversalItemDetailResponse queryItemInfor4ShoppingCar(UniversalItemDetailRequest request);


    @SignCheck
    @OperationType("alipay.mobilecsa.getGoodsDetailForExternal")
    public UniversalItemDetailResponse queryUniversalItemDetailForExternal(UniversalItemDetailExternalRequest request);

    @SignCheck
    @OperationType("alipay.mobilecsa.queryItemMoreDetails")
    public UniversalItemMoreDetailResponse queryUniversalItemMoreDetails(UniversalItemMoreDetailRequest request);

    /**
     * 分页查询商品列表
     */
    @CheckLogin
    @SignCheck
    @OperationType("alipay.mobilecsa.getShopGoodsList")
    public UniversalItemResponse queryUniversalItems(UniversalItemRequest request);

    /**
     * Declared without public; interface methods are public anyway, so it matches the others.
     */
    @CheckLogin
    @SignCheck
    @OperationType("alipay.mobilecsa.followGoods")
    UniversalItemFollowResponse followUniversalItem(UniversalItemFollowRequest request);

    @SignCheck
    @CheckLogin
    @OperationType("alipay.mobilecsa.pageQueryCollectedItems")
    public CollectedItemQueryResponse pageQueryCollectedItems(CollectedItemQueryRequest request);

    @SignCheck
    @CheckLogin
    @OperationType("alipay.mobilecsa.queryBindBankCard")
    public BankCardQueryResponse queryBindBankCard(BankCardBindRequest request);

    @SignCheck
    @CheckLogin
    @OperationType("alipay.mobilecsa.queryMyBenefits")
    public MyBenefitsQueryResponse queryMyBenefits(MyBenefitsQueryRequest request);
}
