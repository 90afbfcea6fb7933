/*
 * Result model that adds one field, the H5 URL, to the common result fields.
 */
package com.alipay.mobilesecurity.core.model.taobaonick;

import com.alipay.mobilesecurity.common.service.model.MobileSecurityResult;

import java.io.Serializable;

public class TaobaoNickH5UrlQueryRes extends MobileSecurityResult implements Serializable{

    /**
     * h5 Url
     */
    public String h5Url;
  
}
