/*
 * Defines the read-only row contract of the deprecated search API: display text, price and
 * discount, a button, an action type with its parameter, and a template id.
 */
package com.alipay.android.phone.globalsearch.api;

/**
 * 数据model
 */
@Deprecated
public interface GlobalSearchDataInterface
{
    /**
     * Interface fields are implicitly static and final, and GlobalSearchModel uses this one as its
     * default templateId.
     */
    String clientTemplateId = "WALLET-SEARCH|DefaultCell";

    /**
     * 折扣信息
     */
    String getDiscount();


    /**
     * 价格信息
     */
    String getPrice();

    /**
     * 按钮名称
     */
    String getButtonName();


    String getShotword();

    /**
     * 行为类型.
     */
    String getActionType();

    /**
     * 行为参数.
     */
    String getActionParam();


    /**
     * 名称
     */
    String getName();

    /**
     * 描述
     */
    String getDesc();


    /**
     * icon地址
     */
    String getIcon();


    /**
     * 模板id.
     */
    String getClientTemplateId();

}
