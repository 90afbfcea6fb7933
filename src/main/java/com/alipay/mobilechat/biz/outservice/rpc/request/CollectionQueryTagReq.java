/*
 * Request to query the group tag of one collection object by its id.
 */
package com.alipay.mobilechat.biz.outservice.rpc.request;

import java.io.Serializable;

/**
 *查询分组对象tag
 */
public class CollectionQueryTagReq extends CollectionBaseRequest implements Serializable {

    public String objId;


}
