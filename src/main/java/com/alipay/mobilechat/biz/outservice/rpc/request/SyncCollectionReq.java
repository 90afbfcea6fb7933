/*
 * Sync request that batches collection changes into one call: full CollectionVO items to add and
 * to update, and CollectionTagReq entries for tags to delete and create.
 */
package com.alipay.mobilechat.biz.outservice.rpc.request;

import com.alipay.mobilechat.biz.outservice.rpc.response.CollectionVO;

import java.io.Serializable;
import java.util.List;

public class SyncCollectionReq extends CollectionBaseRequest implements Serializable {


    public List<CollectionVO> addCollections;

    public List<CollectionVO> updateCollections;

    /**
     * Items to delete are given by object id only, unlike the add and update lists, which carry
     * full CollectionVO objects.
     */
    public List<String> toDeleteCollections;

    public List<CollectionTagReq> delTags;

    public List<CollectionTagReq> newTags;

}
