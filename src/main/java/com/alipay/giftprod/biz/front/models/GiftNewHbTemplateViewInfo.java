/*
 * Holds one red-packet template for display: id, memo, colours, product code, the download, form,
 * link, icon, thumbnail and templateUpUrl addresses, AR resource data and an extension map. Unlike
 * the shared GiftHbTemplateViewInfo it has no ORMLite annotations, does not extend ToString and is
 * not Serializable. Only extProperties starts non-null, as an empty map.
 */
package com.alipay.giftprod.biz.front.models;

import java.util.HashMap;
import java.util.Map;

public class GiftNewHbTemplateViewInfo {

    /**
     * 礼物模板编号
     */
    public String hbTemplateId;
    /**
     * 模板信息描述
     */
    public String memo;
    /**
     * 背景色
     */
    public String bgColor;
    /**
     * 字体颜色
     */
    public String fontColor;
    /**
     * 对应生活红包产品码
     */
    public String prodCode;

    /**
     * 模板下载路径
     */
    public String templateDownUrl;

    /**
     * 模板表单路径
     */
    public String templateFormUrl;

    /**
     * 模板链接
     */
    public String templateUrl;

    /**
     * 模板名称
     */
    public String templateName;

    /**
     * 模板ICON路径
     */
    public String templateIconUrl;

    /**
     * 模板缩略图
     */
    public String templateThumbnail;

    public String templateUpUrl;

    /**
     * 是否是ar模板
     */
    public boolean arTemplate;

    /**
     * ar资源对应的下载地址
     */
    public String arResourceUrl;

    /**
     * ar资源对应的MD5
     */
    public String arResourceMd5;

    /**
     * ar模板是否可用标识
     */
    public boolean arAvailableFlag;

    /**
     * 扩展信息参数
     */
    public Map<String, String> extProperties = new HashMap<String, String>();
}
