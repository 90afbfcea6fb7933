/*
 * Batch form of the add-collection request, carrying a list of collection items plus the data
 * version from CollectionBaseRequest.
 */
package com.alipay.mobilechat.biz.outservice.rpc.request;

import com.alipay.mobilechat.biz.outservice.rpc.response.CollectionVO;

import java.io.Serializable;
import java.util.List;

public class BatchAddCollectionReq extends CollectionBaseRequest implements Serializable {

    public List<CollectionVO> collectionVOs;

}
