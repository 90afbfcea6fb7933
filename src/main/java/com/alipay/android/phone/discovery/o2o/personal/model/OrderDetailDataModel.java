/*
 * Copies one O2OMyKoubeiOrderDetail from the RPC layer into a serializable view model, turning
 * null or empty strings into empty strings so callers can read them without null checks. The
 * numeric comment flag becomes a boolean, while the date, the extend info and the business type
 * are copied as given.
 */
package com.alipay.android.phone.discovery.o2o.personal.model;

import android.text.TextUtils;

import com.alipay.mobilecsa.common.service.rpc.model.O2OMyKoubeiOrderDetail;
import com.alipay.mobilecsa.common.service.rpc.model.OrderExtendInfo;

import java.io.Serializable;

public class OrderDetailDataModel implements Serializable {

	public String				orderId;
	public String				shopId;
	public String				shopLogo;
	public String				shopName;
	public String				orderConsumeAmountText;
	public String				orderSaveAmountText;
	public long					orderCreateDate;
	public boolean				isAlreadyComment;
	public String				orderDetailUrl;
	public OrderExtendInfo		orderExtendInfo;
	public String				orderBizType;

	/**
	 * orderDetail must be non-null, since every field is read from it.
	 */
	public OrderDetailDataModel(O2OMyKoubeiOrderDetail orderDetail) {
		this.orderId = TextUtils.isEmpty(orderDetail.orderId) ? "" : orderDetail.orderId;
		this.shopId = TextUtils.isEmpty(orderDetail.shopId) ? "" : orderDetail.shopId;
		this.shopLogo = TextUtils.isEmpty(orderDetail.shopLogo) ? "" : orderDetail.shopLogo;
		this.shopName = TextUtils.isEmpty(orderDetail.shopName) ? "" : orderDetail.shopName;
		this.orderConsumeAmountText = TextUtils.isEmpty(orderDetail.orderConsumeAmountText) ? ""
                : orderDetail.orderConsumeAmountText;
		this.orderSaveAmountText = TextUtils.isEmpty(orderDetail.orderSaveAmountText) ? "" : orderDetail.orderSaveAmountText;
		this.orderCreateDate = orderDetail.orderCreateDate;
		// Only a positive flag gives true: 0 gives false, and a negative value such as -1 takes
		// neither branch and keeps the default false.
		if (orderDetail.isAlreadyComment == 0) {
			this.isAlreadyComment = false;
		} else if (orderDetail.isAlreadyComment > 0) {
			this.isAlreadyComment = true;
		}
		this.orderDetailUrl = TextUtils.isEmpty(orderDetail.orderDetailUrl) ? "" : orderDetail.orderDetailUrl;
		// These two get no empty-string default, so they are null whenever the source fields are.
		this.orderExtendInfo = orderDetail.orderExtendInfo;
		this.orderBizType = orderDetail.orderBizType;
	}
}
