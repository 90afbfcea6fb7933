/*
 * Declares one RPC operation, named by the OperationType string, that sends a StockSchemaReqPB and
 * returns a StockSchemaResponsePB, with SignCheck and CheckLogin applied.
 */
package com.alipay.finscbff.stock.detailSchema;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

public abstract interface StockDetailSchema {

    @SignCheck
    @CheckLogin
    @OperationType("com.alipay.finscbff.stock.detailSchema.query")
    public abstract StockSchemaResponsePB query(StockSchemaReqPB request);
}
