package com.alipay.ccrprod.biz.shared.vo;

import java.io.Serializable;

/**
 * 联名卡入口
 */
public class UnionCardEntrance extends BaseModel implements Serializable {

    /**
     * 图片链接
     */
    public String bgImgUrl;

    /**
     * 点击图片跳转的地址
     */
    public String actionUrl;
}
