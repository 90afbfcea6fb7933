package com.alipay.mobilecsa.common.service.rpc.service;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobilecsa.common.service.rpc.request.MallRequest;
import com.alipay.mobilecsa.common.service.rpc.request.MerchantDetailSubRequest;
import com.alipay.mobilecsa.common.service.rpc.request.MerchantHomeRequest;
import com.alipay.mobilecsa.common.service.rpc.request.ShopListQueryRequest;
import com.alipay.mobilecsa.common.service.rpc.request.ShopPhotoQueryRequest;
import com.alipay.mobilecsa.common.service.rpc.request.ShopRecommendGoodsRequest;
import com.alipay.mobilecsa.common.service.rpc.request.SuitShopQueryRequest;
import com.alipay.mobilecsa.common.service.rpc.request.VoucherTypeRequest;
import com.alipay.mobilecsa.common.service.rpc.response.ShopPhotoQueryByPageResponse;
import com.alipay.mobilecsa.common.service.rpc.response.ShopPhotoQueryResponse;
import com.alipay.mobilecsa.common.service.rpc.response.ShopRecommendGoodsResponse;
import com.alipay.mobilecsa.common.service.rpc.response.SuitShopQueryResponse;
import com.alipay.mobilecsa.common.service.rpc.response.merchant.MallMapResponse;
import com.alipay.mobilecsa.common.service.rpc.response.merchant.MerchantDetailSubResponse;
import com.alipay.mobilecsa.common.service.rpc.response.merchant.MerchantDynamicMainResponse;
import com.alipay.mobilecsa.common.service.rpc.response.share.BaseShopInfoListResponse;
import com.alipay.mobilecsa.common.service.rpc.response.share.MarketingListResponse;

/**
 * The shop facade: a shop's photos, recommended dishes, other shops, marketing list and mall map,
 * and the merchant page's main and later blocks.
 */
public interface ShopService {

    @OperationType("alipay.mobilecsa.queryShopPhoto")
    ShopPhotoQueryResponse queryShopPhoto(ShopPhotoQueryRequest request);

    @OperationType("alipay.mobilecsa.queryShopPhotoByPage")
    ShopPhotoQueryByPageResponse queryShopPhotoByPage(ShopPhotoQueryRequest request);

    @OperationType("alipay.mobilecsa.queryShopRecommendGoods")
    ShopRecommendGoodsResponse queryShopRecommendGoods(ShopRecommendGoodsRequest request);

    @OperationType("alipay.mobilecsa.querySuitShop")
    SuitShopQueryResponse querySuitShop(SuitShopQueryRequest request);

    @OperationType("alipay.mobilecsa.queryShopList")
    BaseShopInfoListResponse queryShopList(ShopListQueryRequest request);

    @OperationType("alipay.mobilecsa.queryMarketingList")
    MarketingListResponse queryMarketingList(VoucherTypeRequest request);

    @OperationType("alipay.mobilecsa.queryMallMap")
    MallMapResponse queryMallMap(MallRequest request);

    /** The merchant page's main answer (no operation type is known from the tree). */
    MerchantDynamicMainResponse queryMerchantHome(MerchantHomeRequest request);

    /** The merchant page's later blocks (no operation type is known from the tree). */
    MerchantDetailSubResponse queryMerchantSubBlocks(MerchantDetailSubRequest request);
}
