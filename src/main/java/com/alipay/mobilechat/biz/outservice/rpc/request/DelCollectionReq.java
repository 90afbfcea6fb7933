/*
 * Request to delete collection items, given only as object ids, along with the inherited data
 * version.
 */
package com.alipay.mobilechat.biz.outservice.rpc.request;

import java.io.Serializable;
import java.util.List;

public class DelCollectionReq extends CollectionBaseRequest implements Serializable {

    /**
     * 删除的对象id
     */
    public List<String> objIds;

}
