/*
 * Returns the nearest activity entry and a flag for whether to show the red dot, along with the
 * common success, code and description fields.
 */
package com.alipay.mobilepromo.common.service.facade.offlinetaobao.result;

import com.alipay.mobilepromo.common.service.facade.coupon.result.CommonResult;
import com.alipay.mobilepromo.common.service.facade.offlinetaobao.model.NearActivityInfo;

import java.io.Serializable;

public class NearActivityResult extends CommonResult implements Serializable {
    /**
     * 最近的活动商家
     */
    public NearActivityInfo nearActivityInfo;
    /**
     * 是否显示小红点
     */
    public boolean hasRedPoint;
}
