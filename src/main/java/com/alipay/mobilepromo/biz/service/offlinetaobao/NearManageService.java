/*
 * Declares three query operations, for nearby activities, topic item lists and nearby shop
 * recommendations. Each takes one request object and returns one result object. Every method
 * carries the same three annotations: @SignCheck, @CheckLogin and an @OperationType string that
 * names the operation.
 */
package com.alipay.mobilepromo.biz.service.offlinetaobao;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.alipay.mobilepromo.common.service.facade.offlinetaobao.req.ItemListReq;
import com.alipay.mobilepromo.common.service.facade.offlinetaobao.req.NearActivityReq;
import com.alipay.mobilepromo.common.service.facade.offlinetaobao.req.NearShopRecommendReq;
import com.alipay.mobilepromo.common.service.facade.offlinetaobao.result.ItemListResult;
import com.alipay.mobilepromo.common.service.facade.offlinetaobao.result.NearActivityResult;
import com.alipay.mobilepromo.common.service.facade.offlinetaobao.result.NearShopRecommendResult;

public interface NearManageService {

    @SignCheck
    @CheckLogin
    @OperationType(value = "alipay.mobilepromo.offlinetaobao.query.nearActivity")
    public NearActivityResult queryNearActivity(NearActivityReq nearActivityReq);

    @SignCheck
    @CheckLogin
    @OperationType(value = "alipay.mobilepromo.offlinetaobao.query.topicItemList")
    public ItemListResult getItemList(ItemListReq itemListReq);

    /**
     * The operation-type string ends in nearActivityList, although the method is named query and
     * returns a shop-recommendation result.
     */
    @SignCheck
    @CheckLogin
    @OperationType(value = "alipay.mobilepromo.offlinetaobao.query.nearActivityList")
    public NearShopRecommendResult query(NearShopRecommendReq req);
}
