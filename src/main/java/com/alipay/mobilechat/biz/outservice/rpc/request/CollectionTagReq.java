/*
 * Tag request with a tag id, tag text and covered object ids; SyncCollectionReq also nests it in
 * delTags and newTags.
 */
package com.alipay.mobilechat.biz.outservice.rpc.request;

import java.io.Serializable;
import java.util.List;

/**
 *分组管理
 */
public class CollectionTagReq extends CollectionBaseRequest implements Serializable {

    public String tagId;

    public String tag;

    public List<String> objIds;


}
