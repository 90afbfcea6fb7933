package com.alipay.mobilewealth.biz.service.gw.request.mfund;

import com.alipay.mobilewealth.biz.service.gw.model.mfund.TrafficSwitchItemPB;

import java.io.Serializable;

/**
 * One page key and its switch item.
 */
public class EntryStringTrafficSwitchItemPB implements Serializable {
    public String key;
    public TrafficSwitchItemPB value;
}
