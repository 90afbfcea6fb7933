package com.alipay.mobilewealth.biz.service.gw.model.mfund;

import java.io.Serializable;

/**
 * A coupon the user may apply to a transfer into the money fund: its asset id, the name shown and
 * the amount it takes off.
 */
public class Coupon implements Serializable {
    public String assetId;
    public String displayName;
    public String amount;
}
