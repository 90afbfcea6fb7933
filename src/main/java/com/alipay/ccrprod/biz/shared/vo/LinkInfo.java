package com.alipay.ccrprod.biz.shared.vo;

import java.io.Serializable;

/**
 * 链接信息
 */
public class LinkInfo extends BaseModel implements Serializable {

    /**
     * 标示符
     */
    public String code;

    /**
     * 链接名称
     */
    public String name;

    /**
     * 链接地址
     */
    public String link;

    /**
     * 图标
     */
    public String icon;

}
