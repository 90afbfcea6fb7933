package com.alipay.kbscprod.biz.client.rpc;

import com.alipay.kbscprod.biz.client.rpc.model.order.OrderCancelRequest;
import com.alipay.kbscprod.biz.client.rpc.model.order.OrderCancelResponse;
import com.alipay.kbscprod.biz.client.rpc.model.order.OrderConfirmRequest;
import com.alipay.kbscprod.biz.client.rpc.model.order.OrderConfirmResponse;
import com.alipay.kbscprod.biz.client.rpc.model.order.OrderSubmitRequest;
import com.alipay.kbscprod.biz.client.rpc.model.order.OrderSubmitResponse;
import com.alipay.kbscprod.biz.client.rpc.model.order.RequestOrderDetailQuery;
import com.alipay.kbscprod.biz.client.rpc.model.order.ResponseOrderDetailQuery;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

/**
 * @description: 下单Service
 */
public interface OrderService {

  /**
   * 确认单
   *
   * @param orderConfirmRequest
   * @return
   */
  @SignCheck
  @OperationType("lorrezo.kbscprod.order.orderConfirm")
  @CheckLogin
  OrderConfirmResponse orderConfirm(OrderConfirmRequest orderConfirmRequest);

  /**
   * 提交订单
   *
   * @param orderSubmitRequest
   * @return
   */
  @SignCheck
  @OperationType("lorrezo.kbscprod.order.orderSubmit")
  @CheckLogin
  OrderSubmitResponse orderSubmit(OrderSubmitRequest orderSubmitRequest);

  /**
   * 取消订单
   *
   * @param orderCancelRequest
   * @return
   */
  @SignCheck
  @OperationType("lorrezo.kbscprod.order.orderCancel")
  @CheckLogin
  OrderCancelResponse orderCancel(OrderCancelRequest orderCancelRequest);


  /**
   * 订单详情
   *
   * @param requestOrderDetailQuery
   * @return
   */
  @SignCheck
  @OperationType("lorrezo.kbscprod.order.orderDetailQuery")
  @CheckLogin
  ResponseOrderDetailQuery orderDetailQuery(RequestOrderDetailQuery requestOrderDetailQuery);
}
