package com.alipay.mobilewealth.biz.service.gw.model.mfund;

import java.io.Serializable;

/**
 * Where one fund page opens: switchResult "native", "h5" or "appX", and the url for the last two.
 */
public class TrafficSwitchItemPB implements Serializable {
    public String switchResult;
    public String actionUrl;
}
