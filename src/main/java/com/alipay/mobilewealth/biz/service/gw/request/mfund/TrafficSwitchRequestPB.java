package com.alipay.mobilewealth.biz.service.gw.request.mfund;

import java.io.Serializable;

/**
 * Asks where the fund pages open; extraData names the scene and the installed page versions.
 */
public class TrafficSwitchRequestPB implements Serializable {
    public MapStringString extraData;
}
