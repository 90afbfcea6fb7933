package com.alipay.kabaoprod.biz.mwallet.manager.shop;

import com.alipay.kabaoprod.biz.mwallet.manager.shop.request.AvailableShopListRequest;
import com.alipay.kabaoprod.biz.mwallet.manager.shop.result.AvailableShopResult;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

/**
 * The shops where a pass can be used, a page of them at a time (the list interface beside
 * {@link ShopManagerV95PB}). The operation's name is taken from the method (the callers do not
 * show it).
 */
public interface ShopManager {

    @OperationType("alipay.kabao.shop.queryShopList")
    @CheckLogin
    @SignCheck
    AvailableShopResult queryShopList(AvailableShopListRequest request);
}
