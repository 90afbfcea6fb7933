/*
 * Declares one login-checked, signature-checked remote operation that takes and returns Wire
 * protobuf message classes from the model package.
 */
package com.alipay.kabaoprod.biz.mwallet.manager.shop;

import com.alipay.kabaoprod.biz.mwallet.manager.shop.model.AvailableShopRequest;
import com.alipay.kabaoprod.biz.mwallet.manager.shop.model.AvailableShopResult;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

/**
 * 9.5版本使用PB二进制解析的接口
 * 
 */
public interface ShopManagerV95PB {
    /**
     * The request and result types here are the Wire message classes, not the result-package
     * AvailableShopResult.
     */
    @OperationType("alipay.kabao.shop.v95.queryAvailableShop")
    @CheckLogin
    @SignCheck
    AvailableShopResult queryAvailableShop(AvailableShopRequest request);
}
