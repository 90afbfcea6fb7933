/*
 * Plain serializable holder for one ad placed on an ad space, with public fields and no logic.
 * AdSpaceInfo carries a list of these in adList, and AdSpaceQueryResult returns a list of
 * AdSpaceInfo, so this is the innermost level of an ad-space query response. Field comments tie
 * promoType to which content field applies: for an image ad the changed content is a resId value,
 * and for a text ad it is raw text. The text form of the object comes from the ToString base
 * class.
 */
package com.alipay.mobilepromo.common.service.facade.ad.info;

import com.alipay.mobilepromo.common.service.facade.common.util.ToString;

import java.io.Serializable;

/**
 * 广告位投放广告定义
 *
 */
public class AdObjectInfo extends ToString implements Serializable{

    /**
     * 广告推广方式，1-图片类推广 2-文字内容推广
     */
    public int    promoType;
    /**
     * 广告ID
     */
    public String adId;

    /**
     * 原APP ID
     */
    public String appId;

    /**
     * 广告展现方式，如默认新开窗口
     */
    public String behavior;

    /**
     * 广告背景色，如#FF0000等
     */
    public String bgColor;

    /**
     * 广告切换后内容，切换方式为内容后，需变动时输出此字段（推广方式为图片时，输出resId 字段，文字类为rawInfo字段）；切换方式为其他时为空
     */
    public String changeContent;

    /**
     * 广告切换结束时间，切换方式为其他时为空
     */
    public long   changeEnd;

    /**
     * 广告切换开始时间，切换方式为其他时为空
     */
    public long   changeStart;

    /**
     * 广告前景色，如#FF0000，切换方式为其他时为空
     */
    public String fgColor;
    /**
     * 广告内容，切换方式为其他时为空
     */
    public String content;
    /**
     * 广告建议停留秒数
     */
    public int    hoverTime;
    /**
     * 广告点击后的url
     */
    public String hrefUrl;
    /**
     * 包名
     */
    public String packageName;
    /**
     * 优先级，目前来说顺序，1位最优先
     */
    public int    priority;
    /**
     * 资源ID
     */
    public String resId;

    /**
     * 资源版本
     */
    public String resVersion;

    /**
     * spaceCode 如zhijing_cert_resource
     */
    public String spaceCode;

    /**
     * 文字广告位类型，如TXT
     */
    public String type;

    /**
     * ViewID 如ew_replay_ad
     */
    public String viewId;

    /**
     * 广告中文字颜色
     */
    public String textColor;

    /**
     * 文本框背景颜色
     */
    public String widgetColor;

    /**
     * A plain long, held like changeStart and changeEnd; no check keeps it at or before gmtEnd.
     */
    public long gmtStart;//活动开始时间
    /**
     * Closes the span that gmtStart opens, with no check between them.
     */
    public long gmtEnd;//活动结束时间
}
