/*
 * Base for the collection request types, holding the data version that each subclass inherits; an
 * unset int version is 0.
 */
package com.alipay.mobilechat.biz.outservice.rpc.request;

import com.alipay.mobilechat.common.service.facade.model.ToStringObj;

import java.io.Serializable;

public class CollectionBaseRequest extends ToStringObj implements Serializable {

    public int version;    //数据版本号


}
