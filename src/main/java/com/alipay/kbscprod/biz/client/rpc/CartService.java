package com.alipay.kbscprod.biz.client.rpc;

import com.alipay.kbscprod.biz.client.rpc.model.cart.AddCartRequest;
import com.alipay.kbscprod.biz.client.rpc.model.cart.BatchQueryCartRequest;
import com.alipay.kbscprod.biz.client.rpc.model.cart.CartResponse;
import com.alipay.kbscprod.biz.client.rpc.model.cart.ClearCartRequest;
import com.alipay.kbscprod.biz.client.rpc.model.cart.DeleteCartRequest;
import com.alipay.kbscprod.biz.client.rpc.model.cart.ReduceCartRequest;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

/**
 * Every call returns CartResponse and carries SignCheck and CheckLogin. Callers reach each method
 * by its lorrezo.kbscprod.cart operation type string, not the Java name. Renaming a method leaves
 * the string unchanged, but editing the string moves the call. Only queryCart takes a batch
 * request.
 */
public interface CartService {

    /**
     * 加购
     * @param addCartRequest
     * @return
     */
    @SignCheck
    @OperationType("lorrezo.kbscprod.cart.addCart")
    @CheckLogin
    CartResponse addCart(AddCartRequest addCartRequest);

    /**
     * 减购
     * @param reduceCartRequest
     * @return
     */
    @SignCheck
    @OperationType("lorrezo.kbscprod.cart.reduceCart")
    @CheckLogin
    CartResponse reduceCart(ReduceCartRequest reduceCartRequest);

    /**
     * 删除购物车
     * @param deleteCartRequest
     * @return
     */
    @SignCheck
    @OperationType("lorrezo.kbscprod.cart.deleteCart")
    @CheckLogin
    CartResponse deleteCart(DeleteCartRequest deleteCartRequest);

    /**
     * 清空购物车
     * @param clearCartRequest
     * @return
     */
    @SignCheck
    @OperationType("lorrezo.kbscprod.cart.clearCart")
    @CheckLogin
    CartResponse clearCart(ClearCartRequest clearCartRequest);

    /**
     * 查询购物车
     * @param queryCartRequest
     * @return
     */
    @SignCheck
    @OperationType("lorrezo.kbscprod.cart.queryCart")
    @CheckLogin
    CartResponse queryCart(BatchQueryCartRequest queryCartRequest);
}
