package com.alipay.kabaoprod.biz.mwallet.pass.request;

import com.alipay.kabaoprod.service.facade.model.ToString;

import java.io.Serializable;

/**
 * @ClassName: KbPassInfo
 * @Description : 卡包查询
 */
public class KbPassInfo extends ToString implements Serializable {
    /**
     * passId
     */
    public String passId;

    /**
     * 模板ID
     */
    public String templateId;

    /**
     * 卡logo
     */
    public String logo;

    /**
     * logo旁的文案
     */
    public String logoText;

    /**
     * 背景颜色
     */
    public String bgColore;

    /**
     * 第二文案
     */
    public String secondLogoText;

    /**
     * 有效期
     */
    public String validText;

    /**
     * 卡描述
     */
    public String useLimite;

    /**
     * 跳转链接
     */
    public String goToUrl;
}
