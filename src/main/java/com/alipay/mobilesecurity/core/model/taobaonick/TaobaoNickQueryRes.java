/*
 * Result model that adds one field, the Taobao nickname, to the common result fields.
 */
package com.alipay.mobilesecurity.core.model.taobaonick;

import com.alipay.mobilesecurity.common.service.model.MobileSecurityResult;

import java.io.Serializable;

public class TaobaoNickQueryRes extends MobileSecurityResult implements Serializable{

    /**
     * 淘宝昵称
     */
    public String taobaoNick;
}
