/*
 * Request model that carries only the callback URL sent with the H5 URL query.
 */
package com.alipay.mobilesecurity.core.model.taobaonick;

import com.alipay.mobilesecurity.common.service.model.ToString;

import java.io.Serializable;

public class TaobaoNickH5UrlQueryReq extends ToString implements Serializable{

    /**
     * 回调url
     */
    public String callBackUrl;
    
}
