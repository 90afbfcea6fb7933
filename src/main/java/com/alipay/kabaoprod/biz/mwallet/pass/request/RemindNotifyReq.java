/*
 * Names one pass by id and its category for a reminder notification request.
 */
package com.alipay.kabaoprod.biz.mwallet.pass.request;

import java.io.Serializable;

/**
 * @Description : RemindNotifyService.java
 */
public class RemindNotifyReq implements Serializable {

    public String passId;
    /**
     * 卡分类（行程，会员卡，卡券）
     */
    public String passCategory;
}
