/*
 * Contract for coupon views that fill themselves from a BaseModel.
 */
package com.alipay.android.phone.wallet.redenvelope.newyearstatic.view;

import com.alipay.android.phone.wallet.redenvelope.newyearstatic.model.BaseModel;

/**
 * ui view接口
 * 
 */
public interface BaseCouponView {

	void setModel(BaseModel model);

}
