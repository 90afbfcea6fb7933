/*
 * Returns a list of shops, using the core model's AvailableShopInfo, together with a search
 * radius.
 */
package com.alipay.kabaoprod.biz.mwallet.manager.shop.result;

import com.alipay.kabaoprod.biz.shared.result.KabaoCommonResult;
import com.alipay.kabaoprod.core.model.model.AvailableShopInfo;

import java.io.Serializable;
import java.util.List;

/***
 * 手机钱包返回给客户端的结果
 * 
 */
public class AvailableShopResult extends KabaoCommonResult implements Serializable {

    public List<AvailableShopInfo>       availableShopList;

    /**
     * Boxed, so it is null when not set.
     */
    public Double                        radius;
}
