/*
 * Serializable holder for a pass-through string and a title bar image URL with its height and
 * width.
 */
package com.alipay.mobile.android.security.smarttest.model;

import java.io.Serializable;

public class FullChainInfoModel implements Serializable {
    /**
     * cdp服务需要透传的信息
     */
    public String fullChainTransmission;
    public String titlebarImgUrl;
    public int titlebarImgHeight;
    public int titlebarImgWidth;
}
