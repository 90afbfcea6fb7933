/*
 * Remote query for a stock recommendation that takes no arguments and returns a
 * RecommendResponsePB, under the operation type string shown, marked CheckLogin and SignCheck.
 */
package com.alipay.finscbff.stock.stockRecommend;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

public interface StockStockRecommend {
    @OperationType("com.alipay.finscbff.stock.stockRecommend.query")
    @CheckLogin
    @SignCheck
    RecommendResponsePB query();
}
