/*
 * Red-packet template view that is also an ORMLite entity mapped to the gift_hb_template_view_info
 * table. hbTemplateId is the primary key through id = true, and the @DatabaseField fields from
 * memo through templateUpUrl are its columns. The AR fields and extProperties carry no annotation,
 * so they travel with the object but are not written to or read from the table.
 */
package com.alipay.giftprod.biz.shared.gw.model;

import com.alipay.giftprod.common.service.facade.util.ToString;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 红包模板信息
 */
@DatabaseTable(tableName = "gift_hb_template_view_info")
public class GiftHbTemplateViewInfo extends ToString implements Serializable {

    /**
     * 礼物模板编号
     */
    @DatabaseField(id = true)
    public String             hbTemplateId;

    /**
     * 模板信息描述
     */
    @DatabaseField
    public String             memo;

    /**
     * 背景色
     */
    @DatabaseField
    public String             bgColor;
    /**
     * 字体颜色
     */
    @DatabaseField
    public String fontColor;
    /**
     * 对应生活红包产品码
     */
    @DatabaseField
    public String prodCode;
    
    /**
     * 模板下载路径
     */
    @DatabaseField
    public String templateDownUrl;

    /**
     * 模板表单路径
     */
    @DatabaseField
    public String templateFormUrl;

    /**
     * 模板链接
     */
    @DatabaseField
    public String templateUrl;
    
    /**
     * 模板名称
     */
    @DatabaseField
    public String templateName;
    
    /**
     * 模板ICON路径
     */
    @DatabaseField
    public String templateIconUrl;
    
    /**
     * 模板缩略图
     */
    @DatabaseField
    public String templateThumbnail;

    /**
     * templateUpUrl is the last stored column; a row read back leaves the fields below at their
     * defaults: AR flags false, AR strings null and extProperties an empty map.
     */
    @DatabaseField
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
    public Map<String, String> extProperties = new HashMap<String, String> ();
    
}
