package com.alipay.secuprod.biz.service.gw.cnspush.api;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.secuprod.biz.service.gw.cnspush.request.PStockUrlRequest;
import com.alipay.secuprod.biz.service.gw.cnspush.result.PSharingUrlResult;

/**
 * Securities gateway of sharing: the link to share a stock.
 */
public interface SharingInfoGwManager {

    @OperationType("alipay.secuprod.sharing.genStockSharingUrl")
    PSharingUrlResult genStockSharingUrl(PStockUrlRequest request);
}
