package com.alipay.ap.apshopcenter.common.service.dynamic.facade.model;

/**
 * Title bar button of a dynamic page, as the server sends it (the client's title buttons read the
 * same type, images, spm id and jump url).
 */
public class ButtonInfo {
    public String jumpUrl;
    public String normalImg;
    public String spmId;
    public String translucentImg;
    public String type;
}
