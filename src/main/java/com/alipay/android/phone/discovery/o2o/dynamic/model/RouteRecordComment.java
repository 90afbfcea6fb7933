/*
 * A BaseRouteMessage subtype that carries one CommentDetail through a plain getter and setter with
 * no checks, so the detail stays null until it is set.
 */
package com.alipay.android.phone.discovery.o2o.dynamic.model;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.o2o.o2ocommon.model.BaseRouteMessage;
import com.alipay.mobilecsa.common.service.rpc.model.CommentDetail;

public class RouteRecordComment extends BaseRouteMessage {

	private CommentDetail detail;

	public RouteRecordComment() {
		if (Boolean.FALSE) {
			ClassVerifier.class.toString();
		}
	}

	/**
	 * @return the detail
	 */
	public CommentDetail getDetail() {
		return detail;
	}

	/**
	 * @param detail
	 *            the detail to set
	 */
	public void setDetail(CommentDetail detail) {
		this.detail = detail;
	}

}
