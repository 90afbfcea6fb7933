package com.alipay.kabaoprod.biz.mwallet.pass.request;

import java.io.Serializable;

/**
 * @Description : PassListPreloadService.java
 */
public class PassListPreloadReq implements Serializable {

    /**
     * 待券更新标识 timestamp
     */
    public String couponUpdateFlag;

    /**
     * 会员卡更新标识 timestamp
     */
    public String cardUpdateFlag;

    /**
     * 待取行程更新标识 timestamp
     */
    public String travelUpdateFlag;
}
